package in.renroto.eventapps;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStoresUuidThenOpensMainActivityOnTheFirstItem() throws Exception {
        Intent next = Start.launchSplashScreen();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("uuid", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("About", main.getSupportActionBar().getTitle());
    }
}
