/*
 * Tests the live matches screen against the server set up by WithStandInServer. Per league it
 * lists each match's teams, ground and time. Clicking a match opens GenericFragmentHolderActivity
 * with the match URL, and its share button sends a text. Answers that come after the screen was
 * left must not make the test fail.
 */
package in.renroto.eventapps;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.renroto.eventapps.menu.LiveMatchesMenuItemData;
import in.renroto.eventapps.menu.MenuItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveMatchesTest extends WithStandInServer {

    /**
     * Uses the built-in league arrays for ids, names and embed codes.
     */
    private static final MenuItemData LIVE_MATCHES = new LiveMatchesMenuItemData.Builder().setTitle(R.string.nav_title_schedule)
            .setLeagueIds(R.array.dropdown_leagues_ids).setLeagueNames(R.array.dropdown_leagues_names)
            .setLeagueEmbedCodes(R.array.dropdown_leagues_embed_codes).build();

    static MainActivity showLiveMatches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showMenuItem(LIVE_MATCHES);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    // Waits until the texts shown on the screen, top down, are the expected ones
    static void waitForTexts(final View view, final List<String> expected) throws Exception {
        // The finally assertion runs whether or not waitFor returns normally, so a failed wait
        // still reports the expected and actual texts.
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(texts(view, new ArrayList<String>()));
                }
            });
        } finally {
            assertEquals(expected, texts(view, new ArrayList<String>()));
        }
    }

    /**
     * Depth-first, with children in index order, collecting the text of every TextView; other leaf
     * views add nothing.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void onlyLiveMatchesShowPerLeagueAndOpenOrShareTheirLink() throws Exception {
        MainActivity main = showLiveMatches();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.live_matches_container);
        // The expected order is the league name, then for each match the two teams, the ground and
        // the time; the second league has two matches.
        waitForTexts(container, Arrays.asList(
                "Bouncers Corporate League", "Code Strikers", "Data Warriors", "Bouncers Ground", "10 Dec 2026 09:30",
                "Bouncers Box Cricket", "Cloud Chasers", "Code Strikers", "City Oval", "10 Dec 2026 11:00",
                "Data Warriors", "Byte Bashers", "City Oval", "10 Dec 2026 12:15"));

        // Child 1 of the first league's group is taken as its first match.
        View firstMatch = ((ViewGroup) container.getChildAt(0)).getChildAt(1);
        firstMatch.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GenericFragmentHolderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("fragmentIdentification", -1));
        // The URL is the one of the first listed match.
        assertEquals("http://www.renroto.com/match/m101", opened.getStringExtra("url"));

        firstMatch.findViewById(R.id.match_row_share_button).performClick();
        // The share text is the teams, time and "LIVE", then the match URL and the app link.
        assertEquals("Code Strikers vs. Data Warriors - 10 Dec 2026 09:30 LIVE: http://www.renroto.com/match/m101 (download app: "
                + main.getString(R.string.playstore_link) + ")", shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    // Shows live matches, and another screen before their leagues are known, or once their matches are asked for
    private static void leaveLiveMatches(MainActivity main, boolean leaguesKnown) throws Exception {
        main.showMenuItem(LIVE_MATCHES);
        main.getSupportFragmentManager().executePendingTransactions();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.live_matches_container);
        // one message at a time, until the leagues are known and their matches asked for
        while (leaguesKnown && container.getChildCount() == 0) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        main.showMenuItem(MenuProvider.MENU_ITEMS.get(0));
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void answersAfterTheScreenWasLeftAreDropped() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first call leaves before the leagues are known and the second once matches are asked
        // for, so both kinds of late answer occur.
        leaveLiveMatches(main, false);
        leaveLiveMatches(main, true);

        // Waits one second by the clock so the late answers have time to arrive; the test checks
        // only that nothing fails meanwhile.
        final long answered = System.currentTimeMillis() + 1000;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > answered;
            }
        });
    }
}
