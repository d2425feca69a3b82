/*
 * Checks that a token refresh in TokenService saves the Firebase instance token under fcm_token
 * with send_fcm_token set to true in the default preferences. It then checks that registerFCMToken
 * on the application, called once a uuid is stored, ends with the flag false and the saved token
 * removed.
 */
package in.renroto.eventapps;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;

import in.renroto.eventapps.notifications.TokenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest extends WithStandInServer {

    @Test
    public void refreshedTokenIsStoredThenPostedForThisUuid() throws Exception {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Robolectric.setupService(TokenService.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sp.getString("fcm_token", null));
        assertTrue(sp.getBoolean("send_fcm_token", false));

        // The uuid is written with commit, so it is already on disk when registerFCMToken runs
        // right after.
        sp.edit().putString("uuid", "device-1").commit();
        ((LeagueApplication) RuntimeEnvironment.getApplication()).registerFCMToken();
        // The condition reads true only once send_fcm_token is stored as false; the default of
        // true keeps it false while the key is absent.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sp.getBoolean("send_fcm_token", true);
            }
        });
        // The token entry itself is removed after sending, not just the flag.
        assertNull(sp.getString("fcm_token", null));
    }
}
