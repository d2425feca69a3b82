/*
 * Tests the league pages with no server, using two leagues that @Before writes to default
 * preferences. Each test shows a menu item, then reads the league name shown and the URL the
 * WebView's shadow last loaded. The tests cover the default first league, a stored position, a URL
 * built from league ids, picking in the dialog, the dialog after process death, and share text.
 */
package in.renroto.eventapps;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import in.renroto.eventapps.menu.MenuItemData;
import in.renroto.eventapps.menu.SelectLeagueMenuItemData;
import in.renroto.eventapps.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaguePagesTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    // The leagues as LeagueApplication stores them from the leagues API (a server may answer its fetch or not)
    @Before
    public void storeLeagues() {
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("leagues_array", "["
                + "{\"LeagueId\":\"101\",\"LeagueName\":\"Bouncers Premier League\",\"LeagueEmbedCode\":\"bpl\"},"
                + "{\"LeagueId\":\"102\",\"LeagueName\":\"Bouncers T20 Cup\",\"LeagueEmbedCode\":\"t20cup\"}]").commit();
    }

    private void show(MenuItemData item) {
        main.showMenuItem(item);
        // idle() runs the fragment transaction and posted work, so the page's views exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String loadedUrl() {
        // The WebView shadow records the last URL passed to it.
        return shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private String leagueName() {
        return ((TextView) main.findViewById(R.id.select_league_name)).getText().toString();
    }

    private Dialog openLeagueDialog() {
        // Clicking the league name opens the league dialog; getLatestDialog returns the most
        // recently shown one.
        main.findViewById(R.id.select_league_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void leaguePagesShowTheFirstLeagueByDefault() {
        String[] pages = {"schedule", "records", "teams"};
        for (int i = 0; i < pages.length; i++) {
            // Menu items 1, 2 and 3 are the schedule, records and teams pages, in the order of the
            // pages array.
            show(MenuProvider.MENU_ITEMS.get(i + 1));
            assertEquals("Bouncers Premier League", leagueName());
            // The URL uses the first stored league's embed code, "bpl".
            assertEquals("http://www.renroto.com/league/bpl/" + pages[i], loadedUrl());
        }
    }

    @Test
    public void pageIsOfTheStoredLeagueFromTheRowTheItemNames() {
        // Position 1 picks the second stored league, "Bouncers T20 Cup", whose embed code is
        // "t20cup".
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("selectedLeaguePosition", 1).commit();
        show(MenuProvider.MENU_ITEMS.get(3));
        assertEquals("Bouncers T20 Cup", leagueName());
        assertEquals("http://www.renroto.com/league/t20cup/teams", loadedUrl());

        // This item is built with INDEX_LEAGUE_ID, and the URL then carries league id 102 instead
        // of the embed code.
        show(new SelectLeagueMenuItemData.Builder()
                .setTitle(R.string.nav_title_teams)
                .setLoadURL(R.string.share_url_teams)
                .setWebViewOpenFrom(Constants.INDEX_LEAGUE_ID)
                .setLeagueNames(R.array.dropdown_leagues_names)
                .setLeagueIds(R.array.dropdown_leagues_ids)
                .setLeagueEmbedCodes(R.array.dropdown_leagues_embed_codes)
                .build());
        assertEquals("http://www.renroto.com/league/102/teams", loadedUrl());
    }

    @Test
    public void pickingALeagueStoresAndLoadsItAndDoneCloses() {
        show(MenuProvider.MENU_ITEMS.get(1));
        Dialog dialog = openLeagueDialog();
        ListView leagues = (ListView) dialog.findViewById(R.id.custom_dialog_list_view);
        // Clicking position 1 must close the dialog, store 1 as the position and load the second
        // league's schedule.
        leagues.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("selectedLeaguePosition", 0));
        assertEquals("Bouncers T20 Cup", leagueName());
        assertEquals("http://www.renroto.com/league/t20cup/schedule", loadedUrl());

        dialog = openLeagueDialog();
        // Done closes the dialog without picking a league.
        dialog.findViewById(R.id.custom_dialog_done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLeaguePickedInTheDialogAfterTheScreenIsMadeAgainLoadsOnTheNewScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showMenuItem(MenuProvider.MENU_ITEMS.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.select_league_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The state passes through a Parcel, the dialog comes back under tag "dialog", and a pick
        // in it must update the new activity's league name.
        MainActivity restored = NavigationTest.restoredAfterProcessDeath(controller);
        DialogFragment dialog = (DialogFragment) restored.getSupportFragmentManager().findFragmentByTag("dialog");
        ((ListView) dialog.getView().findViewById(R.id.custom_dialog_list_view)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bouncers T20 Cup", ((TextView) restored.findViewById(R.id.select_league_name)).getText().toString());
    }

    @Test
    public void shareSendsTheLeaguePage() {
        show(MenuProvider.MENU_ITEMS.get(2));
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is the league name, the page title, the page URL and the app link.
        assertEquals("Bouncers Premier League Records: http://www.renroto.com/league/bpl/records (download Bouncers CC app: "
                + "https://play.google.com/store/apps/details?id=in.renroto.eventapps.bouncerscc)", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
