/*
 * Fetches the leagues JSON; the current-time query parameter gives each request a distinct URL.
 */
package in.renroto.eventapps.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public interface LeaguesApi {

    @GET("/data/leagues.json")
    void getLeagues(@Query("random") long timeStamp, Callback<Response> callback);

}
