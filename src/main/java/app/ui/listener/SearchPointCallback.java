/*
 * Retrofit callback for the search-point request that logs the status from the response body. Its
 * failure handler has an empty body.
 */
package app.ui.listener;

import android.util.Log;

import com.drasavik.videosaver.freedownloaderapp.models.SearchPoint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPointCallback implements Callback<SearchPoint> {
    public SearchPointCallback(BrowserTabDecorator fragment) {
    }

    @Override
    public void onResponse(Call<SearchPoint> call, Response<SearchPoint> response) {
        Log.d("searchPoint", response.body().getStatus());
    }

    @Override
    public void onFailure(Call<SearchPoint> call, Throwable t) {
    }
}
