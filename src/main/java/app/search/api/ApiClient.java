/*
 * Caches one Retrofit client with a Gson converter in static fields shared by all callers. It
 * builds a new client when none exists yet or when the requested base URL differs from the cached
 * client's URL as a string.
 */
package app.search.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit client;
    /**
     * Settings added to this shared builder only take effect in the next client built.
     */
    public static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

    public static Retrofit getClient(String url) {
        // rebuild the client when the base url changes
        if (client == null || !client.baseUrl().toString().equals(url)) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(httpClientBuilder.build());
            builder.baseUrl(url);
            builder.addConverterFactory(GsonConverterFactory.create());
            client = builder.build();
        }
        return client;
    }

}
