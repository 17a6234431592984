package app.media.download;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

import app.ui.listener.VideoListFragment;

/**
 * Builds a new request queue on every load and queues a GET for the url with /config appended.
 */
public class VimeoLoader extends MediaLoader {
    public VimeoLoader() {
    }

    @Override
    public void load(VideoListFragment fragment, String str, MediaLoader.LoadListener loadListener) {
        Log.e("lll....", "..................vimeo_videolink..................");
        String str2 = str;
        Log.e("lll....", "...........str2............." + str2);
        // VideoListFragment.instance must be attached to an activity here.
        Context activity = VideoListFragment.instance.getActivity();
        o.b.b.x.b network = new o.b.b.x.b(new o.b.b.x.f());
        Context applicationContext = activity.getApplicationContext();
        o.b.b.x.m_2 osDiskCache = new o.b.b.x.m_2(applicationContext);
        o.b.b.p_2 requestQueue = new o.b.b.p_2(new o.b.b.x.d(osDiskCache), network);

        // Stop any running dispatchers, then start the cache and network dispatchers
        if (requestQueue.i != null) {
            requestQueue.i.f = true;
            requestQueue.i.interrupt();
        }
        o.b.b.j[] dispatchers = requestQueue.h;
        int length = dispatchers.length;

        for (int i = 0; i < length; ++i) {
            o.b.b.j dispatcher = dispatchers[i];
            if (dispatcher != null) {
                dispatcher.f = true;
                dispatcher.interrupt();
            }
        }
        // One cache dispatcher is started, plus one network dispatcher per slot in h, so h's
        // length sets the count.
        requestQueue.i = new o.b.b.d(requestQueue.c, requestQueue.d, requestQueue.e, requestQueue.g);
        requestQueue.i.start();
        for (int i = 0; i < requestQueue.h.length; ++i) {
            o.b.b.j dispatcher = new o.b.b.j(requestQueue.d, requestQueue.f, requestQueue.e, requestQueue.g);
            requestQueue.h[i] = dispatcher;
            dispatcher.start();
        }


        StringBuilder configUrl;
        configUrl = new StringBuilder();
        configUrl.append(str2);
        // For example, a url u becomes u/config.
        configUrl.append("/config");

        Log.e("lll....", "...........sb............." + configUrl.toString());
        ArrayList listWithValue = new ArrayList<>();
        Log.e("lll....", "...........c3507a............." + loadListener);
        Log.e("lll....", "...........newRequestQueue............." + requestQueue);


        // Method 0 with no body. The response and error listeners define no handling.
        o.b.b.o_2 request = new o.b.b.x.g(
                0,
                configUrl.toString(),
                null,
                new o.b.b.q_2.b<JSONObject>() {
                },
                new o.b.b.q_2.a() {
                }
        );
        request.i = requestQueue;
        synchronized (requestQueue.b) {
            requestQueue.b.add(request);
        }
        // The sequence number is taken after the request joins the queue's set.
        request.h = requestQueue.a.incrementAndGet();
        request.d("add-to-queue");
        requestQueue.a(request, 0);
        if (!request.j) {
            requestQueue.d.add(request);
        } else {
            requestQueue.c.add(request);
        }
    }
}
