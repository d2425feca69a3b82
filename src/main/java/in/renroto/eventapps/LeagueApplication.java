/*
 * Application entry point that sets up Parse and, when the league-select web view is used, fetches
 * the league list at launch. It also keeps one lazily built Analytics tracker. It sends a stored
 * FCM token to the server in the background when the "send_fcm_token" flag in the default
 * preferences is set.
 */
package in.renroto.eventapps;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.orm.SugarApp;
import com.parse.Parse;

import in.renroto.eventapps.api.FCMApi;
import in.renroto.eventapps.api.FCMRestClient;
import in.renroto.eventapps.api.LeaguesDataFetcher;
import in.renroto.eventapps.utils.Utils;

import org.json.JSONArray;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeagueApplication extends SugarApp {

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Parse reads com.parse.APPLICATION_ID and com.parse.CLIENT_KEY from the manifest
        Parse.initialize(new Parse.Configuration.Builder(this).server(getString(R.string.parse_server)).build());
        if (Utils.isLeagueSelectWebviewUsed()) {
            // Fetch and store all leagues on start
            LeaguesDataFetcher leaguesDataFetcher = new LeaguesDataFetcher(new LeaguesDataFetcher.LeaguesDataFetchListener() {
                @Override
                public void onSuccess(JSONArray leaguesArray) {}
                @Override
                public void onFailure() {}
            });
            leaguesDataFetcher.fetchLeagues(this);
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot each build a tracker; later calls return
     * the cached one.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // To enable debug logging use: adb shell setprop log.tag.GAv4 DEBUG
            mTracker = analytics.newTracker(R.xml.analytics);
        }
        return mTracker;
    }

    /**
     * Sends the token only when the flag is true and both "uuid" and "fcm_token" are stored;
     * otherwise it does nothing. The flag and the token stay set after a failure, so a later call
     * retries.
     */
    public void registerFCMToken() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean needToSendToken = sp.getBoolean("send_fcm_token", false);
        if (needToSendToken) {
            final String uuid = sp.getString("uuid", null);
            final String token = sp.getString("fcm_token", null);
            if (uuid != null && token != null) {
                // FCMApi.saveToken is synchronous, so it runs on its own thread rather than
                // blocking the caller.
                Thread registerFCMTokenThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FCMApi api = FCMRestClient.getFCMApi(LeagueApplication.this);
                            Response response = api.saveToken(getApplicationContext().getPackageName(), "android", uuid, token);
                            // Only HTTP 200 counts as done; it then clears the flag and the token
                            // so they are not sent again.
                            if (response.getStatus() == 200) {
                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LeagueApplication.this);
                                sp.edit().putBoolean("send_fcm_token", false).putString("fcm_token", null).apply();
                            }
                        } catch (RetrofitError error) {
                            Log.e("EventApp", "LeagueApplication: encountered RetrofitError in run: ", error);
                        }
                    }
                });
                registerFCMTokenThread.start();
            }
        }
    }
}
