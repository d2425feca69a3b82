package in.renroto.eventapps.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;

public class NotificationUtil {
    // Puts the message into a notification and post it.
    public static void sendNotification(Notification notification, Context context) {

        Intent newIntent = new Intent(context, MainActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MainActivity reads this id to find the saved record.
        newIntent.putExtra("notificationId", notification.getId());

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent. A newer push replaces its extras, so an older tap carries the latest id.
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, newIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //Small icon of the notification is from a white "alpha" layer for Lollipop onwards
        Log.d("EventApp", "sendNotification: will use: " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "ic_notification" : "ic_launcher"));
        // Small icon choice matches CustomParsePushBroadcastReceiver.getSmallIconId, though with a
        // different drawable name for Lollipop and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        R.drawable.ic_notification : R.mipmap.ic_launcher)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getAlert())
                .setAutoCancel(false) //don't auto cancel notification
                .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1 means each new notification replaces the previous one in the bar instead
        // of stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * When we receive a Push, send it as a local broadcast message so the
     * Notification Activity can get the new Push just sent.
     */
    public static void sendLocalMessage(Context context, long notification_id) {
        // The action string must match the filter the listening receivers register. It is the same
        // one CustomParsePushBroadcastReceiver sends.
        Intent intent = new Intent("broadcast_notification");

        //Add the notification's id into the intent
        intent.putExtra("notificationId", notification_id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
