/*
 * Last of the chained requests: it copies the page count, page size and items from a 200 reply
 * into the fragment. It then either replaces the adapter's list or appends to it, depending on
 * TokenCallback.appendData. Any other status code, a null body or a network failure goes back
 * through CatCallback to TokenCallback, which rolls the page number back.
 */
package app.media.ui;

import android.util.Log;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.models.All_datagetmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataCallback implements Callback<All_datagetmodel> {
    public final CatCallback catCallback;

    public DataCallback(CatCallback catCallback) {
        this.catCallback = catCallback;
    }

    @Override
    public void onFailure(Call<All_datagetmodel> call, Throwable t) {
        // The call is cancelled before the failure is passed up the chain to the token step.
        call.cancel();
        catCallback.onFailure(null, t);
    }

    @Override
    public void onResponse(Call<All_datagetmodel> call, Response<All_datagetmodel> response) {
        Log.e("kkkk.....", ".................2222..........."+"response :: "+response);
        if (response.code() == 200) {
            All_datagetmodel dataGetModel = response.body();
            if (dataGetModel != null) {
                // Update fields in the fragment using the values from the API response
                catCallback.tokenCallback.fragment.totalPages = dataGetModel.getTotalPages();
                catCallback.tokenCallback.fragment.pageSize = dataGetModel.getRecordsPage();
                catCallback.tokenCallback.fragment.pageData = dataGetModel.getData();
                // allData collects the items of every page loaded so far, and pageData holds only
                // this reply's items.
                catCallback.tokenCallback.fragment.allData.addAll(catCallback.tokenCallback.fragment.pageData);
                    Log.e("kkkk.....", ".................alldataList..........."+"alldataList :: "+catCallback.tokenCallback.fragment.pageData);
                if (!catCallback.tokenCallback.appendData) {
                    // In replace mode the adapter is handed the fragment's allData list object
                    // itself and redrawn in full.
                    catCallback.tokenCallback.fragment.adapter.items = catCallback.tokenCallback.fragment.allData;
                    catCallback.tokenCallback.fragment.adapter.notifyDataSetChanged();
                } else {
                    // The size is read before addAll, so it is the start index of the new range;
                    // with 20 items and a 10-item page, positions 20 to 29 are reported as
                    // inserted.
                    int currentSize = catCallback.tokenCallback.fragment.adapter.items.size();
                    catCallback.tokenCallback.fragment.adapter.items.addAll(catCallback.tokenCallback.fragment.pageData);
                    catCallback.tokenCallback.fragment.adapter.notifyItemRangeInserted(currentSize, catCallback.tokenCallback.fragment.pageData.size());
                }
                catCallback.tokenCallback.fragment.isLoading = false;
                // The last page is reached when the server's page count equals the fragment's page
                // number; for example, totalPages 5 and currentPage 5 stops further paging.
                catCallback.tokenCallback.fragment.isLastPage = catCallback.tokenCallback.fragment.totalPages == catCallback.tokenCallback.fragment.currentPage;
                catCallback.tokenCallback.fragment.loadingIndicator.setVisibility(View.GONE);
                return;
            }
        }
        catCallback.onFailure(null, null);
    }
}
