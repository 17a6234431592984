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

import o.d.b.c.e.a.yk;

import w.d;

public class TokenCallback implements w.f<Token> {
    public final StatusVideoPlayerActivity activity;
    public final boolean append;

    public TokenCallback(StatusVideoPlayerActivity statusVideoPlayerActivity, boolean append) {
        this.activity = statusVideoPlayerActivity;
        this.append = append;
    }

    @Override
    public void b(d<Token> call, w.c0<Token> response) {

        if (response.a.e == 200) {
            Log.e("KKKKKKKKKK", "response bbb...0000..." + response);
            Token tokanmodal = response.b;
            Log.e("KKKKKKKKKK", "alldata..size.....");
            Log.e("KKKKKKKKKK", "response.body()   ..." + response.b);
            Log.e("KKKKKKKKKK", "tokanmodal.........." + (tokanmodal.getToken() != null));
            String token = tokanmodal.getToken();
            String bearerToken = "Bearer " + token;
            w.d0.b retrofitBuilder = new w.d0.b();
            retrofitBuilder.b("http://203.0.113.10:1133/");
            retrofitBuilder.a(w.i0.a.a.c());
            w.d0 retrofit = retrofitBuilder.d();
            ApiService myInterface = retrofit.a(ApiService.class);
            w.d<cat_api> queue = myInterface.getCategoryApi();
            queue.a0(new w.f<cat_api>() {
                @Override
                public void b(w.d<cat_api> call, w.c0<cat_api> response) {
                    Log.e("vvvvvvvvvvvvvvvvv", "response bbb.url ..0000..." + response);
                    cat_api barrierList = response.b;
                    activity.currentTitle = barrierList.getData().get(0).link;
                    ApiService myInterface = yk.B0();
                    myInterface.getAllData(activity.currentTitle, bearerToken,
                            String.valueOf(activity.currentPage), activity.catId).a0(new w.f<All_datagetmodel>() {
                        @Override
                        public void b(w.d<All_datagetmodel> call, w.c0<All_datagetmodel> response) {
                            if (response.a.e == 200) {
                                Log.e("KKKKKKKKKK", "Alldataresponce......" + response);
                                if (response.b != null) {
                                    All_datagetmodel cur_All_data = response.b;
                                    activity.itemList = cur_All_data.getData();
                                    Log.e("KKKKKKKKKK", "Alldata.....0000......getTotalRecords ::: " + cur_All_data.getTotalRecords());
                                    Log.e("KKKKKKKKKK", "Alldata......0000.......totalpage111 ::: " + activity.totalPages);
                                    Log.e("KKKKKKKKKK", "Alldata......0000.......pageSize ::: " + activity.pageSize);
                                    StatusVideoPlayerActivity.allDataList.addAll(activity.itemList);
                                    Log.e("KKKKKKKKKK", "Alldata size .........Alldatalist....  Alldatalist  " + StatusVideoPlayerActivity.allDataList.size());
                                    Log.e("KKKKKKKKKK", "Alldata size .............  cur_All_data   " + activity.itemList.size());

                                    if (!append) {
                                        StatusVideoPlayerActivity.VideoAdapter adapter = activity.adapter;
                                        adapter.list = StatusVideoPlayerActivity.allDataList;
                                        Log.e("llll....", "setList...0000......list :: " + adapter.list.size());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        StatusVideoPlayerActivity.VideoAdapter adapter = activity.adapter;
                                        ArrayList<All_data> newItems = StatusVideoPlayerActivity.allDataList;
                                        int start = adapter.list.size() - 1;
                                        adapter.list.addAll(newItems);
                                        adapter.notifyItemRangeInserted(start, newItems.size());
                                        Log.e("llll....", "addAll...0000......list :: " + adapter.list.size());
                                    }

                                    activity.isLoading = false;
                                    activity.isLastPage = activity.totalPages == activity.currentPage;
                                    activity.loadingIndicator.setVisibility(View.GONE);

                                }
                            } else {
                                Log.e("KKKKKKKKKK", "fail");
                                Log.e("KKKKKKKKKK", "response......" + response);
                            }
                        }

                        @Override
                        public void a(w.d<All_datagetmodel> call, Throwable t) {

                        }
                    });
                }

                @Override
                public void a(w.d<cat_api> d, Throwable t) {
                }
            });
        }
    }

    @Override
    public void a(d<Token> call, Throwable t) {
    }
}
