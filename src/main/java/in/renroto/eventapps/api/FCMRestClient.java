/*
 * Builds a fresh FCM REST adapter on every call, aimed at the FCM host plus "/index.php" with
 * logging off. saveToken therefore posts to host/index.php/registrations/save.
 */
package in.renroto.eventapps.api;

import android.content.Context;

import in.renroto.eventapps.R;

import retrofit.RestAdapter;

/**
 * Rest Adapter class for FCM services.
 */
public class FCMRestClient {

    private FCMRestClient() {}

    public static FCMApi getFCMApi(Context context) {
        return getInitializedRestAdapter(context).create(FCMApi.class);
    }

    private static RestAdapter getInitializedRestAdapter(Context context) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(
                context.getString(R.string.fcm_api_host_production) + "/index.php")
                .setErrorHandler(new RestErrorHandler())
                .setLogLevel(RestAdapter.LogLevel.NONE);
        return builder.build();
    }
}
