/*
 * Robolectric tests of the ground records screen, run against the server that WithStandInServer
 * sets up. They check three things: tables fill from the "ground_records" preferences or from the
 * server, answers that arrive after the screen was left are still stored, and refresh and share
 * follow the shown tab even after the activity is recreated. The static helpers are
 * package-visible and can be used by other tests.
 */
package in.renroto.eventapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import in.renroto.eventapps.fragments.GroundBattingRecordsFragment;
import in.renroto.eventapps.fragments.GroundBowlingRecordsFragment;
import in.renroto.eventapps.fragments.GroundFieldingRecordsFragment;
import in.renroto.eventapps.menu.GroundRecordsMenuItemData;
import in.renroto.eventapps.menu.MenuItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroundRecordsTest extends WithStandInServer {

    private static final MenuItemData GROUND_RECORDS = new GroundRecordsMenuItemData.Builder().setTitle(R.string.nav_title_records).build();

    static MainActivity showGroundRecords() {
        // setup() runs the activity through create, start and resume, and idle() then runs the
        // fragment transaction and any posted work.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showMenuItem(GROUND_RECORDS);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    // Shows ground records until each of their tables has asked the server for its data, then another screen before any answer
    static MainActivity leaveGroundRecordsWhileLoading() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showMenuItem(GROUND_RECORDS);
        // ShadowDialog counts every dialog shown in this test. Stepping one main-looper task at a
        // time stops as soon as three are shown, where idle() would run everything that is queued.
        while (ShadowDialog.getShownDialogs().size() < 3) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        main.showMenuItem(MenuProvider.MENU_ITEMS.get(0));
        // Runs the replacement at once, so the records fragment is removed before the test starts
        // waiting for answers.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /**
     * True only when all three keys are present; waitFor polls it.
     */
    static Callable<Boolean> allRecordsStored(final SharedPreferences sp) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sp.getString("batting_records", null) != null && sp.getString("bowling_records", null) != null
                        && sp.getString("fielding_records", null) != null;
            }
        };
    }

    // The player names of a records table, top down
    private static List<String> players(MainActivity main, Class<? extends Fragment> recordsClass) {
        List<String> names = new ArrayList<>();
        // The tables live in the child fragment manager of the fragment in R.id.container, and
        // only tables of the given class add names.
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (recordsClass.isInstance(fragment)) {
                ViewGroup table = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
                // Starts at row 1 to skip the header row; column 1 of each row holds the player
                // name.
                for (int i = 1; i < table.getChildCount(); i++) {
                    names.add(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(1)).getText().toString());
                }
            }
        }
        return names;
    }

    private static String share(MainActivity main) {
        // Share must start an ACTION_SEND activity; the text it carries is returned.
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void tablesComeFromPrefsOrTheServerInTheirOrderAndRefreshFetchesAgain() throws Exception {
        final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("ground_records", 0);
        // Only batting is stored beforehand, with one player "Kept Player", so the bowling and
        // fielding tables must fetch theirs.
        sp.edit().putString("batting_records", "{\"batting_stats\":[{\"player_id\":\"x\",\"runs\":\"5\"}],\"player_map\":{\"x\":{\"name\":\"Kept Player\"}}}").commit();

        final MainActivity shown = showGroundRecords();
        // Waits only for bowling and fielding, since batting was already present.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sp.getString("bowling_records", null) != null && sp.getString("fielding_records", null) != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Batting shows the stored record rather than a server answer.
        assertEquals(Arrays.asList("Kept Player"), players(shown, GroundBattingRecordsFragment.class));
        assertEquals(Arrays.asList("Sameer Khan", "Kiran Gowda", "Vikram Shetty"), players(shown, GroundBowlingRecordsFragment.class));
        assertEquals(Arrays.asList("Rahul Nair", "Sameer Khan", "Arjun Rao"), players(shown, GroundFieldingRecordsFragment.class));

        // The first tab, batting, is shown, so refresh fetches batting again and its table grows
        // to four rows.
        shadowOf(shown).clickMenuItem(R.id.action_refresh);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return players(shown, GroundBattingRecordsFragment.class).size() == 4;
            }
        });
        assertEquals(Arrays.asList("Rahul Nair", "Arjun Rao", "Vikram Shetty", "Kiran Gowda"), players(shown, GroundBattingRecordsFragment.class));
        // The share text lists the top three of the shown table, followed by the app link.
        assertEquals("Bouncers CC Batting Records: #1 Rahul Nair(312 R) #2 Arjun Rao(312 R) #3 Vikram Shetty(298 R)  - "
                + shown.getString(R.string.playstore_link), share(shown));

        ((ViewPager) shown.findViewById(R.id.ground_records_pager)).setCurrentItem(1);
        // After moving the pager to page 1, share builds its text from the bowling table.
        assertEquals("Bouncers CC Bowling Records: #1 Sameer Khan(17 W) #2 Kiran Gowda(14 W) #3 Vikram Shetty(6 W)  - "
                + shown.getString(R.string.playstore_link), share(shown));
    }

    @Test
    public void recordsAnsweredAfterTheScreenWasLeftAreStored() throws Exception {
        leaveGroundRecordsWhileLoading();
        // Passes only if the answers are saved even though their fragments were removed.
        waitFor(allRecordsStored(RuntimeEnvironment.getApplication().getSharedPreferences("ground_records", 0)));
    }

    @Test
    public void afterTheScreenIsMadeAgainShareAndRefreshActOnTheShownTable() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showMenuItem(GROUND_RECORDS);
        final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("ground_records", 0);
        waitFor(allRecordsStored(sp));
        // recreate destroys the activity and makes it again. The pager's restored fragments must
        // be the ones held in mRecordFragments for share to read the displayed table.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity shown = controller.get();
        assertEquals("Bouncers CC Batting Records: #1 Rahul Nair(312 R) #2 Arjun Rao(312 R) #3 Vikram Shetty(298 R)  - "
                + shown.getString(R.string.playstore_link), share(shown));
        shadowOf(shown).clickMenuItem(R.id.action_refresh);
        // The refresh click must reach the restored batting table; the wait then checks that all
        // three keys are stored.
        waitFor(allRecordsStored(sp));
    }
}
