package app.media.ui;

import com.drasavik.videosaver.freedownloaderapp.models.Token;
import com.drasavik.videosaver.freedownloaderapp.models.cat_api;

import app.core.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenCallback implements Callback<Token> {
    public final VideoListFragment fragment;
    public final boolean appendData;

    public TokenCallback(VideoListFragment fragment, boolean appendData) {
        this.fragment = fragment;
        this.appendData = appendData;
    }

    public void onResponse(Call<Token> call, Response<Token> response) {
        if (response.code() == 200) {
            Token token = response.body();
            String APIKEY_BEARER = "Bearer " + token.getToken();


            Call<cat_api> cat_call = ApiService.get().getVideoStatus();

            cat_call.enqueue(new CatCallback(this, APIKEY_BEARER));
        }
    }

    public void onFailure(Call<Token> call, Throwable t) {
    }
}
