/*
 * Tests notifications end to end. FCM messages and Parse pushes are stored as Notification rows,
 * broadcast locally as "broadcast_notification" with the row id, and posted as system
 * notifications whose intent carries that id. The notifications screen lists rows newest first and
 * opens the dialog of a given or broadcast id; the dialog's buttons delete, open links and share.
 * A receiver registered in @Before collects the broadcast ids, and @After unregisters it and
 * pauses any screen shown.
 */
package in.renroto.eventapps;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParseInstallation;

import in.renroto.eventapps.menu.NotificationMenuItemData;
import in.renroto.eventapps.notifications.FCMMessageReceiverService;
import in.renroto.eventapps.notifications.Notification;
import in.renroto.eventapps.notifications.NotificationUtil;

import org.junit.After;
import org.junit.Before;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Application app;
    private ActivityController<MainActivity> screen;
    /**
     * Ids in the order they were broadcast; -1 is stored when the extra is missing.
     */
    private final List<Long> broadcastIds = new ArrayList<Long>();
    private final BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcastIds.add(intent.getLongExtra("notificationId", -1));
        }
    };

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(listener, new IntentFilter("broadcast_notification"));
    }

    // The LocalBroadcastManager is one per process: a screen left resumed would still refresh (and cancel all
    // system notifications) on the next test's broadcasts
    @After
    public void stopListening() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(listener);
        if (screen != null) {
            screen.pause();
        }
    }

    @Test
    public void fcmMessageIsStoredBroadcastAndPostedAndOpensMainActivityOnItsFirstScreen() {
        Bundle data = new Bundle();
        data.putString("message", "Final at noon");
        data.putString("title", "Final");
        data.putString("action", Notification.ACTION_OPEN_LINK_OUTSIDE);
        data.putString("link", "http://example.com/final");
        // The service is made through Robolectric so its lifecycle runs; the bundle carries the
        // keys message, title, action and link.
        Robolectric.setupService(FCMMessageReceiverService.class).onMessageReceived(new RemoteMessage(data));
        idle();

        Notification row = Notification.listAll(Notification.class).get(0);
        // Fields are compared as alert|title|action|link.
        assertEquals("Final at noon|Final|open_link_outside|http://example.com/final", fields(row));
        assertEquals(Arrays.asList(row.getId()), broadcastIds);
        android.app.Notification posted = posted();
        assertEquals("Final", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        // Opening the posted notification carries the stored row's id.
        assertEquals(row.getId().longValue(), open.getLongExtra("notificationId", -1));

        // This flavor's MENU_ITEMS has no notifications item: MainActivity shows its first screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // With no notifications item in the menu, the opened activity falls back to menu item 0's
        // fragment.
        assertEquals(MenuProvider.MENU_ITEMS.get(0).getFragment(), main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());

        // a newer message's notification opens the newer one
        data.putString("message", "Final moved to one");
        Robolectric.setupService(FCMMessageReceiverService.class).onMessageReceived(new RemoteMessage(data));
        idle();
        // The second broadcast id is the newer row's id, and the first notification the manager
        // holds must now carry it.
        assertEquals(broadcastIds.get(1).longValue(), shadowOf(posted().contentIntent).getSavedIntent().getLongExtra("notificationId", -1));
    }

    @Test
    public void parsePushIsStoredBroadcastAndPostedAndOpeningItStartsMainActivityWithItsId() throws Exception {
        // The Parse payload's alert becomes the row's alert, and its link comes from action_data.
        pushParse("{\"alert\":\"Rain delay\",\"title\":\"Final\",\"action\":\"open_link_inside\",\"action_data\":{\"link\":\"http://example.com/rain\"}}");

        Notification row = Notification.listAll(Notification.class).get(0);
        assertEquals("Rain delay|Final|open_link_inside|http://example.com/rain", fields(row));
        assertEquals(Arrays.asList(row.getId()), broadcastIds);
        // send() fires the PendingIntent, and the application shadow records the activity it
        // starts.
        posted().contentIntent.send();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(row.getId().longValue(), started.getLongExtra("notificationId", -1));
    }

    @Test
    public void parseIsInitialisedWhenTheAppStarts() {
        // No test code starts Parse, so an installation id exists only if the app did it on start.
        assertNotNull(ParseInstallation.getCurrentInstallation().getInstallationId());
    }

    @Test
    public void parsePushWithoutActionDataIsStoredWithoutLink() {
        pushParse("{\"alert\":\"Nets at six\",\"title\":\"Practice\"}");
        // A push with no action and no action_data is stored with an empty action and a null link.
        assertEquals("Nets at six|Practice||null", fields(Notification.listAll(Notification.class).get(0)));
    }

    @Test
    public void screenShowsTheEmptyViewThenOnTheBroadcastRowsNewestFirstAndTheDialogOfTheNewRow() {
        MainActivity main = showNotifications(-1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.notifications_empty_view).getVisibility());

        save("old", Notification.ACTION_NONE, 1000);
        Notification newer = save("new", Notification.ACTION_NONE, 2000);
        // Both rows are saved before the broadcast; the screen reloads on it and opens the dialog
        // of the broadcast row.
        NotificationUtil.sendLocalMessage(main, newer.getId());
        idle();

        assertEquals(View.GONE, main.findViewById(R.id.notifications_empty_view).getVisibility());
        // Timestamp 2000 sorts before 1000, so the newest row comes first.
        assertEquals("new old", rowAlert(main, 0) + " " + rowAlert(main, 1));
        assertEquals("Title new new", text(dialog().findViewById(R.id.alertTitle)) + " " + text(dialog().findViewById(R.id.notification_dialog_body_text)));
    }

    @Test
    public void notificationIdOpensThatRowsDialogWhoseDeleteRemovesTheRowAfterTheConfirm() {
        Notification old = save("old", Notification.ACTION_NONE, 1000);
        save("new", Notification.ACTION_NONE, 2000);
        MainActivity main = showNotifications(old.getId());
        assertEquals("Title old", text(dialog().findViewById(R.id.alertTitle)));

        // The negative button leaves both rows in place; the latest dialog is then the confirm,
        // whose positive button removes the old row.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, Notification.listAll(Notification.class).size());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<Notification> left = Notification.listAll(Notification.class);
        // Only "new" is left, one row, and the list shows one item too.
        assertEquals("new 1", left.get(0).getAlert() + " " + left.size());
        assertEquals(1, rows(main).getAdapter().getItemCount());
    }

    @Test
    public void openLinkStartsGenericFragmentHolderActivityInsideAndAViewIntentOutside() {
        Notification inside = save("in", Notification.ACTION_OPEN_LINK_INSIDE, 1000);
        save("out", Notification.ACTION_OPEN_LINK_OUTSIDE, 2000);
        MainActivity main = showNotifications(inside.getId());
        // The neutral button opens the link; for ACTION_OPEN_LINK_INSIDE this starts
        // GenericFragmentHolderActivity with the link as "url".
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GenericFragmentHolderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://example.com/in", started.getStringExtra("url"));

        // Position 0 is the newer "out" row (timestamp 2000), whose link must open through an
        // ACTION_VIEW intent.
        rows(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://example.com/out", started.getAction() + " " + started.getDataString());
    }

    @Test
    public void shareSharesTheAlertAndLink() {
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = "com.example.share";
        share.activityInfo.name = "com.example.share.Share";
        // Registers a target for plain-text ACTION_SEND; the started intent wraps the send intent
        // in EXTRA_INTENT, as a chooser does.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
        showNotifications(save("toss", Notification.ACTION_NONE, 1000).getId());

        dialog().findViewById(R.id.notification_dialog_share_text).performClick();
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Compares the first 38 characters: "toss " (5) plus the 23-character link plus "
        // (download" (10).
        assertEquals("toss http://example.com/toss (download", shared.getStringExtra(Intent.EXTRA_TEXT).substring(0, 38));
    }

    private void pushParse(String data) {
        // setPackage directs the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data).setPackage(app.getPackageName()));
        idle();
    }

    private MainActivity showNotifications(long notificationId) {
        // Kept in the field so @After can pause it.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.showMenuItem(new NotificationMenuItemData.Builder().setTitle(R.string.app_name).setNotificationId(notificationId).build());
        idle();
        return main;
    }

    private static Notification save(String alert, String action, long timestamp) {
        // Title is "Title " plus the alert and the link is example.com plus the alert, so fields
        // can be checked from the alert alone.
        Notification notification = new Notification(alert, "Title " + alert, action, "http://example.com/" + alert, timestamp);
        notification.save();
        return notification;
    }

    private static String fields(Notification row) {
        return row.getAlert() + "|" + row.getTitle() + "|" + row.getAction() + "|" + row.getLink();
    }

    private android.app.Notification posted() {
        // Takes the first notification the manager holds.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    private static RecyclerView rows(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.notifications_rv);
    }

    private static String rowAlert(MainActivity main, int position) {
        return text(rows(main).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.notification_row_alert));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
