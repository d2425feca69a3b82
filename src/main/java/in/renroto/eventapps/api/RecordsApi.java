/*
 * Asynchronous GET of records, passing the record name, filters and values as query strings.
 */
package in.renroto.eventapps.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public interface RecordsApi {
    @GET("/records")
    void getRecords(@Query("record") String record, @Query("filters") String filters, @Query("values") String values, Callback<Response> callback);
}
