package app.core;

import com.drasavik.videosaver.freedownloaderapp.models.All_datagetmodel;
import com.drasavik.videosaver.freedownloaderapp.models.Category_item;
import com.drasavik.videosaver.freedownloaderapp.models.Token;
import com.drasavik.videosaver.freedownloaderapp.models.cat_api;

import w.j0.k;
import w.j0.t_2;

/**
 * Each call returns a w.d typed by its model. The token is passed under the name Authorization
 * exactly as given.
 */
public interface ApiService {

    @k("token")
    w.d<Token> getToken();

    @k("catlist")
    w.d<Category_item> getCategories(@w.j0.g("Authorization") String token);

    /**
     * The annotation carries no path; the url argument goes with the request.
     */
    @k
    w.d<All_datagetmodel> getAllData(@t_2 String url,@w.j0.g("Authorization") String token, @w.j0.g("currentpage") String currentpage,@w.j0.g("indexnumber") String indexnumber);

    @w.j0.d("videostatusprovider")
    w.d<cat_api> getVideoStatus();

}
