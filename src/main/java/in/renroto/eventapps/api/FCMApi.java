/*
 * Synchronous form POST of the package name, platform, device UUID and FCM token; it blocks the
 * calling thread until the server replies.
 */
package in.renroto.eventapps.api;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Api class for FCM requests.
 */
public interface FCMApi {

    @FormUrlEncoded
    @POST("/registrations/save")
    Response saveToken(@Field("package_name") String packageName, @Field("platform") String
            platform, @Field("uuid") String uuid, @Field("token") String token);

}
