/*
 * Declares two Retrofit GET endpoints. The custom search call sends an API key, engine id, query
 * text and result start index. The search-point call sends a keyword, an IP address and a user id.
 */
package app.search.api;

import com.drasavik.videosaver.freedownloaderapp.models.GoogleSearchModel;
import com.drasavik.videosaver.freedownloaderapp.models.SearchPoint;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {
        /**
         * The leading slash resolves this path from the host root and drops any path in the base
         * URL, whereas the relative path of searchPoints is appended to the base URL's path.
         */
        @GET("/customsearch/v1")
        Call<GoogleSearchModel> searchGoogle(
                @Query("key") String apiKey,
                @Query("cx") String cx,
                @Query("q") String query,
                @Query("start") int start
        );

        @GET("search-point-api")
        Call<SearchPoint> searchPoints(@Query("search_keyword") String searchKeyword, @Query("ip_address") String ipAddress, @Query("user_id") int userId);
}
