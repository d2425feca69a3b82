package in.renroto.eventapps;

import com.parse.Parse;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric makes this in place of LeagueApplication (it looks for "Test" + the manifest's class name). Parse may
 * be initialised once a process, but Robolectric makes a new application for every test in one class loader:
 * Parse's own reset for tests (package-private Parse.destroy()) clears it first. That fails unless
 * ACCESS_NETWORK_STATE is granted, as a device grants it from the manifest.
 */
public class TestLeagueApplication extends LeagueApplication {

    @Override
    public void onCreate() {
        // The grant has to come before destroy(), which otherwise fails.
        shadowOf(this).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        try {
            Method destroy = Parse.class.getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            // null is passed because destroy() is static.
            destroy.invoke(null);
        } catch (Exception e) {
            // A failed reset stops the test instead of letting it run on a Parse left from the
            // previous test.
            throw new RuntimeException(e);
        }
        // Called last, so LeagueApplication starts on a cleared Parse.
        super.onCreate();
    }
}
