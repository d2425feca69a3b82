/*
 * Builds a new adapter for each API request, aimed at the main host plus "/index.php/api" with
 * logging off. Registration and records calls therefore resolve under that path.
 */
package in.renroto.eventapps.api;

import android.content.Context;

import in.renroto.eventapps.R;

import retrofit.RestAdapter;

public class RestClient {

    private RestClient() {}

    public static RegistrationApi getRegistrationsApi(Context context) {
        return getInitializedRestAdapter(context).create(RegistrationApi.class);
    }

    private static RestAdapter getInitializedRestAdapter(Context context) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(context.getString(R.string.api_host_production) + "/index.php/api")
                .setErrorHandler(new RestErrorHandler())
                .setLogLevel(RestAdapter.LogLevel.NONE);
        return builder.build();
    }

    public static RecordsApi getRecordsApi(Context context) {
        return getInitializedRestAdapter(context).create(RecordsApi.class);
    }
}
