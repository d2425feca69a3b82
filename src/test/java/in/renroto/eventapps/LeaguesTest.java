/*
 * Tests that the leagues fetched from the server at app start, stored as "leagues_array" in
 * default preferences, drive the league pages. With none stored, the two built-in leagues show
 * until the dialog's refresh button fetches three and stores them.
 */
package in.renroto.eventapps;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaguesTest extends WithStandInServer {

    /**
     * The application's default preferences, the store the league pages read.
     */
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private MainActivity showSchedule() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showMenuItem(MenuProvider.MENU_ITEMS.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Polls until the fetch made at app start has stored the leagues array.
     */
    private void waitForStartFetch() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sp.getString("leagues_array", null) != null;
            }
        });
    }

    @Test
    public void leaguePagesShowTheLeaguesFetchedAtStart() throws Exception {
        // Waiting first makes the page read the fetched leagues rather than the built-in ones.
        waitForStartFetch();
        MainActivity main = showSchedule();

        assertEquals("Bouncers Corporate League", ((TextView) main.findViewById(R.id.select_league_name)).getText().toString());
        assertEquals("http://www.renroto.com/league/bcl/schedule", shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void withNoneFetchedTheBuiltInLeaguesShowUntilTheDialogRefreshesThem() throws Exception {
        waitForStartFetch();
        // Removing the key after the start fetch has stored it forces the built-in leagues, and
        // that fetch has already written, so it cannot put the key back.
        sp.edit().remove("leagues_array").commit();
        final MainActivity main = showSchedule();
        assertEquals("http://www.renroto.com/league/bpl/schedule", shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl());

        main.findViewById(R.id.select_league_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        final ListView leagues = (ListView) dialog.getView().findViewById(R.id.custom_dialog_list_view);
        // Two rows, the built-in leagues.
        assertEquals(2, leagues.getAdapter().getCount());

        dialog.getView().findViewById(R.id.custom_dialog_header_refresh_button).performClick();
        // The refresh answer arrives asynchronously, so the adapter is polled until it holds three
        // leagues.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return leagues.getAdapter().getCount() == 3;
            }
        });
        assertEquals("Bouncers Women's League", leagues.getAdapter().getItem(2));
        assertEquals(3, new JSONArray(sp.getString("leagues_array", null)).length());
    }
}
