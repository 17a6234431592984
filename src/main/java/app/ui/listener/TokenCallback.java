/*
 * Loads one page of status videos through a chain of three requests. The token reply supplies a
 * bearer token, the category request supplies the data link, and the data request returns the
 * page. Items go into the static allDataList that the adapter shows, and the append flag picks
 * between a full refresh and announcing an inserted range. Every failure in the chain, including
 * an empty category list and any non-200 reply, ends in onFailure.
 */
package app.ui.listener;

import android.util.Log;
import android.view.View;

import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;
import com.drasavik.videosaver.freedownloaderapp.models.All_datagetmodel;
import com.drasavik.videosaver.freedownloaderapp.models.Token;
import com.drasavik.videosaver.freedownloaderapp.models.cat_api;

import java.util.ArrayList;

import app.core.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenCallback implements Callback<Token> {
    public final StatusVideoPlayerActivity activity;
    /**
     * When false, the adapter is pointed at allDataList and fully refreshed; when true, only the
     * newly added range is announced.
     */
    public final boolean append;

    public TokenCallback(StatusVideoPlayerActivity statusVideoPlayerActivity, boolean append) {
        this.activity = statusVideoPlayerActivity;
        this.append = append;
    }

    @Override
    public void onResponse(Call<Token> call, Response<Token> response) {

        // Only status 200 counts as success. Any other code, including other 2xx codes, goes to
        // onFailure.
        if (response.code() == 200) {
            Log.e("KKKKKKKKKK", "response bbb...0000..." + response);
            Token tokanmodal = response.body();
            Log.e("KKKKKKKKKK", "alldata..size.....");
            Log.e("KKKKKKKKKK", "response.body()   ..." + response.body());
            Log.e("KKKKKKKKKK", "tokanmodal.........." + (tokanmodal.getToken() != null));
            String token = tokanmodal.getToken();
            // The prefixed token is captured by the nested callbacks and passed to getAllData.
            String bearerToken = "Bearer " + token;
            ApiService service = ApiService.get();
            Call<cat_api> queue = service.getVideoStatus();
            queue.enqueue(new Callback<cat_api>() {
                @Override
                public void onResponse(Call<cat_api> call, Response<cat_api> response) {
                    Log.e("vvvvvvvvvvvvvvvvv", "response bbb.url ..0000..." + response);
                    cat_api providerList = response.body();
                    // A missing or empty category list is treated as failure, because the first
                    // entry's link is needed next.
                    if (providerList == null || providerList.getData() == null || providerList.getData().isEmpty()) {
                        TokenCallback.this.onFailure(null, null);
                        return;
                    }
                    // Only the first category's link is used; it is kept on the activity for the
                    // data call.
                    activity.allDataLink = providerList.getData().get(0).link;
                    ApiService service = ApiService.get();
                    service.getAllData(activity.allDataLink, bearerToken,
                            String.valueOf(activity.currentPage), activity.catId).enqueue(new Callback<All_datagetmodel>() {
                        @Override
                        public void onResponse(Call<All_datagetmodel> call, Response<All_datagetmodel> response) {
                            if (response.code() == 200) {
                                Log.e("KKKKKKKKKK", "Alldataresponce......" + response);
                                // A 200 reply without a body runs none of the branches below, so
                                // isLoading stays set and the indicator stays visible.
                                if (response.body() != null) {
                                    All_datagetmodel cur_All_data = response.body();
                                    activity.arrayList = cur_All_data.getData();
                                    Log.e("KKKKKKKKKK", "Alldata.....0000......getTotalRecords ::: " + cur_All_data.getTotalRecords());
                                    Log.e("KKKKKKKKKK", "Alldata......0000.......totalpage111 ::: " + activity.totalPages);
                                    Log.e("KKKKKKKKKK", "Alldata......0000.......pageSize ::: " + activity.pageSize);
                                    // The page is added to the static list before the adapter is
                                    // told, so both branches below see it already included.
                                    StatusVideoPlayerActivity.allDataList.addAll(activity.arrayList);
                                    Log.e("KKKKKKKKKK", "Alldata size .........Alldatalist....  Alldatalist  " + StatusVideoPlayerActivity.allDataList.size());
                                    Log.e("KKKKKKKKKK", "Alldata size .............  cur_All_data   " + activity.arrayList.size());

                                    // A full refresh hands the shared list itself to the adapter,
                                    // so later addAll calls change what the adapter holds.
                                    if (!append) {
                                        StatusVideoPlayerActivity.VideoAdapter adapter = activity.adapter;
                                        adapter.items = StatusVideoPlayerActivity.allDataList;
                                        Log.e("llll....", "setList...0000......list :: " + adapter.items.size());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        StatusVideoPlayerActivity.VideoAdapter adapter = activity.adapter;
                                        // The adapter holds allDataList, which already got the new page above.
                                        ArrayList<All_data> newItems = activity.arrayList;
                                        // For example, 20 items before and a page of 10 gives a
                                        // size of 30, so the insert starts at 20 with a count of
                                        // 10.
                                        int start = adapter.items.size() - newItems.size();
                                        adapter.notifyItemRangeInserted(start, newItems.size());
                                        Log.e("llll....", "addAll...0000......list :: " + adapter.items.size());
                                    }

                                    activity.isLoading = false;
                                    // The last page is detected by exact equality: totalPages 5
                                    // and currentPage 5 mark it. totalPages is read as already
                                    // set, since this response's record total is only logged.
                                    activity.isLastPage = activity.totalPages == activity.currentPage;
                                    activity.loadingIndicator.setVisibility(View.GONE);

                                }
                            } else {
                                Log.e("KKKKKKKKKK", "fail");
                                Log.e("KKKKKKKKKK", "response......" + response);
                                // The outer onFailure reads neither its call nor its throwable, so
                                // nulls are passed.
                                TokenCallback.this.onFailure(null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<All_datagetmodel> call, Throwable t) {
                            TokenCallback.this.onFailure(null, t);
                        }
                    });
                }

                @Override
                public void onFailure(Call<cat_api> d, Throwable t) {
                    TokenCallback.this.onFailure(null, t);
                }
            });
        } else {
            onFailure(call, null);
        }
    }

    /** A failed token, category or page request: the page counts as not loaded and loading stops. */
    @Override
    public void onFailure(Call<Token> call, Throwable t) {
        // For example, a failed page 3 sets currentPage back to 2, so the next load asks for page
        // 3 again.
        activity.currentPage--;
        activity.isLoading = false;
        activity.loadingIndicator.setVisibility(View.GONE);
    }
}
