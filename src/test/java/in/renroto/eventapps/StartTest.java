package in.renroto.eventapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithStandInServer {

    @Test
    public void startFetchesLeaguesAndSplashStoresUuidThenOpensMainActivityOnTheFirstItem() throws Exception {
        // These are the same default preferences the app writes, so the test can read what the
        // splash and MainActivity stored.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Intent next = Start.launchSplashScreen();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The uuid must already be stored by the time the splash has started MainActivity.
        assertNotNull(sp.getString("uuid", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("About", main.getSupportActionBar().getTitle());

        // The leagues arrive by an asynchronous call, so waitFor keeps running the main looper
        // until "leagues_array" exists or 10 seconds pass.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sp.getString("leagues_array", null) != null;
            }
        });
        // The stored value is the leagues' JSON array as text.
        JSONArray leagues = new JSONArray(sp.getString("leagues_array", null));
        assertEquals("Bouncers Corporate League", leagues.getJSONObject(0).getString("LeagueName"));
        assertEquals(3, leagues.length());
    }
}
