/*
 * Downloads the league list asynchronously and saves its "leagues" array as a JSON string under
 * "leagues_array" in the default preferences. The caller's listener is then notified. The save
 * happens before onSuccess, so the listener can read the stored copy. A network error, or a reply
 * with no "leagues" array, calls onFailure instead and leaves any earlier stored list untouched.
 */
package in.renroto.eventapps.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import in.renroto.eventapps.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class LeaguesDataFetcher {

    public interface LeaguesDataFetchListener {
        void onSuccess(JSONArray leaguesArray);
        void onFailure();
    }

    private LeaguesDataFetchListener mListener;

    public LeaguesDataFetcher(LeaguesDataFetchListener listener) {
        mListener = listener;
    }

    public void fetchLeagues(final Context context) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        // Full logging writes whole requests and responses to the log, unlike the other REST
        // clients here, which log nothing.
        builder.setEndpoint(context.getString(R.string.leagues_api))
                .setErrorHandler(new RestErrorHandler())
                .setLogLevel(RestAdapter.LogLevel.FULL);

        LeaguesApi api = builder.build().create(LeaguesApi.class);

        api.getLeagues(System.currentTimeMillis(), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    JSONObject leagueResponse = new JSONObject(responseString);
                    JSONArray jArray = leagueResponse.getJSONArray("leagues");
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    // commit writes synchronously, so the value is on disk before the listener
                    // runs.
                    sp.edit().putString("leagues_array", jArray.toString()).commit();
                    mListener.onSuccess(jArray);
                } catch (JSONException e) {
                    Log.e("EventApp", "LeaguesDataFetcher: fetchLeagues: Failed to parse leagues api response to json", e);
                    mListener.onFailure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("EventApp", "LeaguesDataFetcher: failure fetching leagues: "+error);
                mListener.onFailure();
            }
        });
    }
}
