/*
 * First screen: it waits for the configured splash time on a background thread and makes sure a
 * device UUID is stored. It then opens either registration or the main screen. Registration is
 * chosen only when login is required and "is_logged_in" is false. A notification id received in
 * the intent is forwarded only to the main screen. Leaving the splash early finishes it, and the
 * thread then skips starting the next screen.
 */
package in.renroto.eventapps;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * SplashScreen activity - represents the first page when the app is launched
 */
public class SplashScreen extends Activity {

    private SharedPreferences sp;

    /**
     * -1 means no notification opened the app.
     */
    long notificationId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        notificationId = getIntent().getLongExtra("notificationId", -1);

        // start main activity and finish this activity after SPLASH_TIME_OUT milliseconds
        Thread timerThread = new Thread(){
            public void run(){
                try{
                    // If the sleep is interrupted, the UUID step is skipped but the finally block
                    // still picks and opens the next screen.
                    sleep(getResources().getInteger(R.integer.splash_time_out));
                    initializeUUIDForCloudMessaging();
                } catch(InterruptedException e){
                    e.printStackTrace();
                }finally{
                    Intent intent;
                    if (getResources().getBoolean(R.bool.login_required) &&
                            !sp.getBoolean("is_logged_in", false)) {
                        intent = new Intent(SplashScreen.this, RegisterActivity.class);
                    } else {
                        intent = new Intent(SplashScreen.this, MainActivity.class);
                        if (notificationId != -1) {
                            intent.putExtra("notificationId", notificationId);
                        }
                    }
                    if (!isFinishing()) { // left while waiting: the next screen is not pulled up
                        startActivity(intent);
                    }
                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause makes isFinishing true, which stops the timer thread from launching
        // the next screen after the user has left.
        finish();
    }

    // Generate and store a UUID for this device/app uniquely
    private void initializeUUIDForCloudMessaging() {
        String uniqueId = sp.getString("uuid", null);
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uniqueId).commit();
        }
    }
}
