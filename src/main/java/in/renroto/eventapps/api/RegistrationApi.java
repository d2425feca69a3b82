/*
 * Asynchronous form POST of name, email and profession; the raw response is left to the caller to
 * parse.
 */
package in.renroto.eventapps.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RegistrationApi {

    @FormUrlEncoded
    @POST("/data/register")
    void register(@Field("name") String name, @Field("email") String email, @Field("profession") String profession, Callback<Response> callback);
}
