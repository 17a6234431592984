/*
 * First of the chained requests: a 200 token reply becomes a "Bearer " header, and the category
 * request is started with a CatCallback that holds this object and that header. The fragment and
 * appendData flag kept here are read by both later steps.
 */
package app.media.ui;

import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.models.Token;
import com.drasavik.videosaver.freedownloaderapp.models.cat_api;

import app.core.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenCallback implements Callback<Token> {
    public final CategoryVideoListFragment fragment;
    public final boolean appendData;

    public TokenCallback(CategoryVideoListFragment fragment, boolean appendData) {
        this.fragment = fragment;
        this.appendData = appendData;
    }

    public void onResponse(Call<Token> call, Response<Token> response) {
        if (response.code() == 200) {
            Token token = response.body();
            String bearerHeader = "Bearer " + token.getToken();


            Call<cat_api> cat_call = ApiService.get().getVideoStatus();

            cat_call.enqueue(new CatCallback(this, bearerHeader));
            return;
        }
        // Any status other than 200 is treated like a network failure.
        onFailure(call, null);
    }

    /** A failed token, category or page request: the page counts as not loaded and loading stops. */
    public void onFailure(Call<Token> call, Throwable t) {
        // The page number drops by one, e.g. from 3 to 2, so the page that failed counts as not
        // loaded.
        fragment.currentPage--;
        fragment.isLoading = false;
        fragment.loadingIndicator.setVisibility(View.GONE);
    }
}
