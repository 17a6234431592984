package app.search.api;

import com.drasavik.videosaver.freedownloaderapp.models.GoogleSearchModel;
import com.drasavik.videosaver.freedownloaderapp.models.SearchPoint;

import w.j0.d;
import w.j0.p_2;

public interface SearchApi {
        @d("/customsearch/v1")
        w.d<GoogleSearchModel> searchGoogle(
                @p_2("key") String apiKey,
                @p_2("cx") String cx,
                @p_2("q") String query,
                @p_2("start") int page
        );

        @d("search-point-api")
        w.d<SearchPoint> searchPoints(@p_2("search_keyword") String searchKeyword, @p_2("ip_address") String ipAddress, @p_2("user_id") int userId);
}
