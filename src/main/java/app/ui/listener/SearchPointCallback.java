package app.ui.listener;

import android.util.Log;

import com.drasavik.videosaver.freedownloaderapp.models.SearchPoint;

import w.d;

public class SearchPointCallback implements w.f<SearchPoint> {
    public SearchPointCallback(VideoListFragment fragment) {
    }

    @Override
    public void b(d<SearchPoint> call, w.c0<SearchPoint> response) {
        Log.d("searchPoint", response.b.getStatus());
    }

    @Override
    public void a(d<SearchPoint> call, Throwable t) {
    }
}
