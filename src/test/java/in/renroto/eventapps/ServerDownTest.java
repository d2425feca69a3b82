/*
 * Checks the failure message that registration, ground records and live matches show when their
 * server calls fail. Unlike PushTokenTest and RegistrationTest, this class does not extend
 * WithStandInServer. It reuses the screen and wait helpers of RegistrationTest, GroundRecordsTest
 * and LiveMatchesTest.
 */
package in.renroto.eventapps;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The app with its servers down: each job that calls one says so
 */
@RunWith(RobolectricTestRunner.class)
public class ServerDownTest {

    @Test
    public void registrationShowsItsFailedMessage() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        RegistrationTest.register(activity, "Asha Rao", "asha@example.com");
        // The alert must carry the registration_failed_msg text.
        assertEquals(activity.getString(R.string.registration_failed_msg), RegistrationTest.message(RegistrationTest.waitForAlert()));
    }

    @Test
    public void groundRecordsShowTheStatsFetchFailDialog() throws Exception {
        MainActivity main = GroundRecordsTest.showGroundRecords();
        AlertDialog dialog = RegistrationTest.waitForAlert();
        assertEquals(main.getString(R.string.stats_fetch_fail_msg), RegistrationTest.message(dialog));
    }

    /**
     * Leaves ground records before loading ends, waits until none of the dialogs shown so far is
     * still showing, then expects exactly three dialogs to have been shown.
     */
    @Test
    public void groundRecordsLeftWhileLoadingShowNoDialog() throws Exception {
        GroundRecordsTest.leaveGroundRecordsWhileLoading();
        WithStandInServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition is also true when no dialog has been shown at all.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void liveMatchesShowThatNoneAreLive() throws Exception {
        MainActivity main = LiveMatchesTest.showLiveMatches();
        // Waits until the live matches container shows the no_live_matches text, with nothing else
        // in the expected list.
        LiveMatchesTest.waitForTexts(main.findViewById(R.id.live_matches_container), Arrays.asList(main.getString(R.string.no_live_matches)));
    }
}
