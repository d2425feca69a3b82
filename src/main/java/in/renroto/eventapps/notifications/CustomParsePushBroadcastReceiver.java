/*
 * Receives Parse push payloads, stores each one as a Notification record, announces it through a
 * local broadcast and then lets the Parse base class handle the push. The stored record's id is
 * put on the push intent under notificationId. onPushOpen reads that key and starts MainActivity
 * in a new task carrying the id. The two icon overrides choose the images for the shown
 * notification.
 */
package in.renroto.eventapps.notifications;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;

import in.renroto.eventapps.MainActivity;
import in.renroto.eventapps.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {
	
	private final static String PARSE_DATA_KEY = "com.parse.Data";
	
	private final static String PARSE_KEY_ALERT      = "alert";
	private final static String PARSE_KEY_TITLE      = "title";
	private final static String PARSE_KEY_ACTION     = "action";
	private final static String PARSE_KEY_ACTION_DATA_OBJECT = "action_data";
	private final static String PARSE_KEY_LINK		 = "link";

	@Override
	protected void onPushReceive(Context context, Intent intent) {
		try {
			// The payload is a JSON string stored under com.parse.Data. Alert and title are
			// required: if either is absent, getString throws JSONException and nothing is saved
			// or broadcast. A missing action becomes an empty string, and the link stays null
			// unless an action_data object is present.
			JSONObject data = new JSONObject(intent.getExtras().getString(PARSE_DATA_KEY));

			Notification notification = new Notification(data.getString(PARSE_KEY_ALERT),
														 data.getString(PARSE_KEY_TITLE),
														 data.optString(PARSE_KEY_ACTION),
														 data.optJSONObject(PARSE_KEY_ACTION_DATA_OBJECT) != null ?
																 data.getJSONObject(PARSE_KEY_ACTION_DATA_OBJECT).optString(PARSE_KEY_LINK) :
																 null,
														 System.currentTimeMillis());
			// Saving first gives the record its id, which both the intent extra and the broadcast
			// rely on.
			notification.save();
			intent.putExtra("notificationId", notification.getId());
			sendMessage(context, notification.getId());
		} catch (JSONException e) {
			Log.e("EventApp", "CustomParsePushBroadcastReceiver: onPushReceive: JSONException: " + e);
		}
		//If this is not called, there is no notification and onPushOpen is not called either
		super.onPushReceive(context, intent);
	}

	@Override
	protected void onPushOpen(Context context, Intent intent) {
		Intent newIntent = new Intent(context, MainActivity.class);
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The value -1 stands for a push that has no stored id, for example when parsing the
		// payload failed.
		newIntent.putExtra("notificationId", intent.getLongExtra("notificationId", -1));	
		context.startActivity(newIntent);
	}
	
	@Override
	protected int getSmallIconId(Context context, Intent intent) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
				R.drawable.notification_icon: R.mipmap.ic_launcher;
	}
	
	@Override
	protected Bitmap getLargeIcon(Context context, Intent intent) {
		return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
	}
	
	private void sendMessage(Context context, long notification_id) {
		Intent intent = new Intent("broadcast_notification");		
		intent.putExtra("notificationId", notification_id);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

}
