package app.media.ui;

import android.util.Log;

import com.drasavik.videosaver.freedownloaderapp.models.All_datagetmodel;
import com.drasavik.videosaver.freedownloaderapp.models.cat_api;

import o.d.b.c.e.a.yk;

import w.c0;

public class CatCallback implements w.f<cat_api> {
    public final TokenCallback tokenCallback;
    public final String bearerToken;

    public CatCallback(TokenCallback tokenCallback, String bearerToken) {
        this.tokenCallback = tokenCallback;
        this.bearerToken = bearerToken;
    }

    @Override
    public void b(w.d<cat_api> call, c0<cat_api> response) {
        Log.e("kkk..", "........."+"response...rerere...."+response.b);
        cat_api catApi = response.b;

        Log.e("kkk..", "........."+"response...123...."+catApi.getData().get(0).link);
                VideoListFragment.currentLink= catApi.getData().get(0).link;


        w.d<All_datagetmodel> data_call = yk.B0().getCategoryData(VideoListFragment.currentLink, bearerToken, String.valueOf(tokenCallback.fragment.currentPage), tokenCallback.fragment.categoryId);
        data_call.a0(new DataCallback(this));
    }

    @Override
    public void a(w.d<cat_api> call, Throwable t) {
    }
}
