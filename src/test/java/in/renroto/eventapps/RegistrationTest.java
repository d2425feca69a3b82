/*
 * Drives the registration form through Robolectric, both in RegisterActivity and in the fantasy
 * screen of MainActivity, and checks success, refusal of an already used email, dialog cleanup
 * after a rebuild and local validation. The static helpers register, waitForAlert and message are
 * also used by ServerDownTest. Together they fill the fields, pick a profession from the dialog
 * fragment, press register, then wait for the latest showing AlertDialog and read its text. The
 * helpers idle the main looper after clicks whose effects are queued, because fragment
 * transactions and list clicks take effect only once those messages run.
 */
package in.renroto.eventapps;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import in.renroto.eventapps.fragments.WebViewFragment;
import in.renroto.eventapps.menu.FantasyMenuItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends WithStandInServer {

    // Fills the registration form of the activity (RegisterActivity, or MainActivity showing FantasyFragment) and sends it
    static void register(FragmentActivity activity, String name, String email) {
        ((TextView) activity.findViewById(R.id.edit_text_fantasy_name)).setText(name);
        ((TextView) activity.findViewById(R.id.edit_text_fantasy_email)).setText(email);
        activity.findViewById(R.id.text_view_fantasy_profession).performClick();
        // Showing a DialogFragment commits its transaction on the looper, so without this idle
        // findFragmentByTag("dialog") could still return null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment professions = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // The professions dialog is expected to show no refresh button in its header.
        assertEquals(View.GONE, professions.getView().findViewById(R.id.custom_dialog_header_refresh_button).getVisibility());
        ((ListView) professions.getView().findViewById(R.id.custom_dialog_list_view)).performItemClick(null, 1, 1);
        // Position 1 is the second list entry; the first test reads it back as "IT professional"
        // in the profession text view.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fantasy_register).performClick();
    }

    /**
     * Blocks until the latest dialog is a showing support AlertDialog and returns it; instanceof
     * is false for null, so having no dialog yet keeps the wait going.
     */
    static AlertDialog waitForAlert() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the standard android.R.id.message view of the dialog, the view that holds the alert's
     * message text.
     */
    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * A valid form must finish the activity, start MainActivity, store a positive
     * user_registration_id in the "registration" preferences and set is_logged_in in the default
     * preferences.
     */
    @Test
    public void aValidFormRegistersStoresTheUserIdAndOpensMainActivity() throws Exception {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register(activity, "Asha Rao", "asha@example.com");
        assertEquals("IT professional", ((TextView) activity.findViewById(R.id.text_view_fantasy_profession)).getText().toString());

        // The started intent and stored values are read only after the activity starts finishing,
        // so the post-registration steps have all run first.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 fails the > 0 check, so a missing id fails the test.
        assertTrue(activity.getSharedPreferences("registration", 0).getInt("user_registration_id", 0) > 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_logged_in", false));
    }

    /**
     * Registers from the fantasy screen, confirms the alert and expects a WebViewFragment that
     * loads load_url_after_registration followed by the user id, again after a rebuild. A second
     * registration whose email differs only in case must then be refused.
     */
    @Test
    public void fantasyRegistrationOpensTheUsersFantasyPageAndARegisteredEmailIsRefused() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.showMenuItem(new FantasyMenuItemData.Builder().setTitle(R.string.nav_title_fantasy).setFanOfArray(R.array.professions).build());
        shadowOf(Looper.getMainLooper()).idle();
        register(main, "Ravi Kumar", "ravi@example.com");
        // The positive button moves on to the user's page; the idle that follows commits the
        // fragment replacement before the container is inspected.
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WebViewFragment);
        int userId = main.getSharedPreferences("registration", 0).getInt("user_registration_id", 0);
        // The expected URL is the string resource with the id appended; a stored id of 42 gives
        // that string followed by "42".
        assertEquals(main.getString(R.string.load_url_after_registration) + userId,
                shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl());
        MainActivity restored = NavigationTest.restoredAfterProcessDeath(controller);
        assertEquals(main.getString(R.string.load_url_after_registration) + userId,
                shadowOf((WebView) restored.findViewById(R.id.web_view)).getLastLoadedUrl());

        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register(activity, "Ravi K", "RAVI@example.com");
        assertEquals("The email RAVI@example.com is already registered", message(waitForAlert()));
        // A refused registration leaves the activity open.
        assertFalse(activity.isFinishing());
    }

    /**
     * The professions dialog is opened and the activity rebuilt; no fragment tagged "dialog" may
     * survive into the new activity.
     */
    @Test
    public void theProfessionDialogLeftOpenIsClosedWhenTheScreenIsMadeAgain() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        controller.get().findViewById(R.id.text_view_fantasy_profession).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RegisterActivity restored = NavigationTest.restoredAfterProcessDeath(controller);
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /**
     * Name empty, email malformed and no profession chosen: each of the three error texts must
     * show, and no dialog of any kind may appear.
     */
    @Test
    public void harmlessMistakesShowTheirErrorsAndSendNothing() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edit_text_fantasy_email)).setText("not-an-email");
        // No looper idle follows the click, so the error views must already be set by the click
        // handler itself.
        activity.findViewById(R.id.fantasy_register).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fantasy_name_error_text).getVisibility());
        TextView emailError = (TextView) activity.findViewById(R.id.fantasy_email_error_text);
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals(activity.getString(R.string.register_email_validate_error_label), emailError.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fantasy_profession_error_text).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
