/*
 * Asynchronous form POST requesting live and recent matches for one league, authenticated by an
 * api key field.
 */
package in.renroto.eventapps.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RenrotoLeagueApis {

    @FormUrlEncoded
    @POST("/matches/live_and_recent")
    void getLiveAndRecentMatches(@Field("api_key") String api_key, @Field("league_id") String
            league_id, Callback<Response> callback);
}
