package app.core;

import com.drasavik.videosaver.freedownloaderapp.models.All_datagetmodel;
import com.drasavik.videosaver.freedownloaderapp.models.Category_item;
import com.drasavik.videosaver.freedownloaderapp.models.Token;
import com.drasavik.videosaver.freedownloaderapp.models.cat_api;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Each call returns a Call typed by its model. The token is passed under the name Authorization
 * exactly as given.
 */
public interface ApiService {

    @POST("token")
    Call<Token> getToken();

    @POST("catlist")
    Call<Category_item> getCategories(@Header("Authorization") String token);

    /**
     * The annotation carries no path; the url argument goes with the request.
     */
    @POST
    Call<All_datagetmodel> getAllData(@Url String url,@Header("Authorization") String token, @Header("currentpage") String currentpage,@Header("indexnumber") String indexnumber);

    @GET("videostatusprovider")
    Call<cat_api> getVideoStatus();

    /**
     * The catalogue server's base URL: the one setting for all catalogue calls (tests point it at
     * their own server). SplashActivity stores the Retrofit it builds in retrofit.
     */
    class Client {
        public static String baseUrl = "http://127.0.0.1:8089/";
        public static Retrofit retrofit;
    }

    /**
     * The app's one accessor for the catalogue API. The Retrofit is built again when baseUrl has
     * changed since it was built.
     */
    static ApiService get() {
        if (Client.retrofit == null || !Client.retrofit.baseUrl().toString().equals(Client.baseUrl)) {
            Client.retrofit = new Retrofit.Builder().baseUrl(Client.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient.Builder().addInterceptor(new BodyLogInterceptor()).build()).build();
        }
        return Client.retrofit.create(ApiService.class);
    }

}
