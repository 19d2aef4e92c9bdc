/*
 * Declares the Retrofit endpoints for search, suggestions, trending, lookup by ids and raw
 * download. The list endpoints return a Response and the suggest endpoint returns a
 * SuggestResponse.
 */
package com.tools.gifapp.datasource.remote;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface TenorService {
    /**
     * The API address; the system property tenor.api.url points the app at another server.
     */
    String BASE_URL = System.getProperty("tenor.api.url", "https://api.tenor.co");

    @GET("/v1/search?key=YOUR_TENOR_API_KEY")
    Call<Response> search(@Query("tag") String tag);

    @GET("/v1/suggest?key=YOUR_TENOR_API_KEY")
    Call<SuggestResponse> getSuggest(@Query("tag") String tag);

    @GET("/v1/search?key=YOUR_TENOR_API_KEY")
    Call<Response> search(@Query("tag") String tag, @Query("pos") String pos);

    @GET
    Call<ResponseBody> getDownload(@Url String url);

    @GET("/v1/trending?key=YOUR_TENOR_API_KEY")
    Call<Response> getTrending(@Query("pos") String pos);

    @GET("/v1/gifs?key=YOUR_TENOR_API_KEY")
    Call<Response> getIds(@Query("ids") String ids);

    /**
     * Extends BaseResponse so CallbackWrapper can check its error field.
     */
    class SuggestResponse extends BaseResponse {
        List<String> results;
    }
}
