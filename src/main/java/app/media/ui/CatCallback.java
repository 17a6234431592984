/*
 * Second of three chained requests: it takes the category response, stores the first entry's link
 * in the static CategoryVideoListFragment.currentLink, and asks for one page of data from that
 * link. The request carries the bearer header from the token step and the fragment's page number
 * and category id, and DataCallback handles the reply.
 */
package app.media.ui;

import android.util.Log;

import com.drasavik.videosaver.freedownloaderapp.models.All_datagetmodel;
import com.drasavik.videosaver.freedownloaderapp.models.cat_api;

import app.core.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatCallback implements Callback<cat_api> {
    public final TokenCallback tokenCallback;
    public final String bearerToken;

    public CatCallback(TokenCallback tokenCallback, String bearerToken) {
        this.tokenCallback = tokenCallback;
        this.bearerToken = bearerToken;
    }

    @Override
    public void onResponse(Call<cat_api> call, Response<cat_api> response) {
        Log.e("kkk..", "........."+"response...rerere...."+response.body());
        cat_api catApi = response.body();
        // A null body or a missing or empty data list goes through onFailure to TokenCallback's
        // rollback, so the get(0) below never meets an empty list.
        if (catApi == null || catApi.getData() == null || catApi.getData().isEmpty()) {
            onFailure(call, null);
            return;
        }

        Log.e("kkk..", "........."+"response...123...."+catApi.getData().get(0).link);
                // Only the first category entry is used, and it replaces whatever link an earlier
                // request stored in this static field.
                CategoryVideoListFragment.currentLink= catApi.getData().get(0).link;


        Call<All_datagetmodel> data_call = ApiService.get().getAllData(CategoryVideoListFragment.currentLink, bearerToken, String.valueOf(tokenCallback.fragment.currentPage), tokenCallback.fragment.categoryId);
        data_call.enqueue(new DataCallback(this));
    }

    @Override
    public void onFailure(Call<cat_api> call, Throwable t) {
        // The page is not loaded: it can be asked for again.
        tokenCallback.onFailure(null, t);
    }
}
