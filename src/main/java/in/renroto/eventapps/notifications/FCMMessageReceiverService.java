/*
 * Handles FCM data messages by storing each one as a Notification, announcing its id by local
 * broadcast and posting a system notification. Keys missing from the data map become null fields.
 * save runs first so that getId holds the stored row id for the two calls that follow.
 */
package in.renroto.eventapps.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FCMMessageReceiverService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> dataMap = remoteMessage.getData();

        //Store in the DB
        Notification newNotification = new Notification(dataMap.get("message"),
                dataMap.get("title"),
                dataMap.get("action"),
                dataMap.get("link"),
                System.currentTimeMillis());
        newNotification.save();

        //Send as local broadcast
        NotificationUtil.sendLocalMessage(FCMMessageReceiverService.this, newNotification.getId());

        //Send notification to show in the notification bar
        NotificationUtil.sendNotification(newNotification, FCMMessageReceiverService.this);
    }

}
