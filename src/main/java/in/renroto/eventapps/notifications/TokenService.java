/*
 * Runs when FCM issues a new instance token. It saves the token in the default shared preferences
 * under fcm_token, sets the send_fcm_token flag, and registers the token with the application only
 * if the notifications item is enabled. The stored token and flag remain even when registration is
 * skipped.
 */
package in.renroto.eventapps.notifications;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import in.renroto.eventapps.LeagueApplication;
import in.renroto.eventapps.utils.Utils;

public class TokenService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Save the FCM Token for Subscribing for FCM
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putBoolean("send_fcm_token", true).putString("fcm_token", refreshedToken).apply();

        //Subscribe to Notifications only if the user wants them
        if (Utils.isNotificationsItemEnabled()) {
            ((LeagueApplication) getApplication()).registerFCMToken();
        }
    }
}
