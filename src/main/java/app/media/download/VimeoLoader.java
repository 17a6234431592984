/*
 * Fetches a video's player config as JSON with Volley, using the given url with /config appended.
 * Each entry of request.files.progressive becomes a media item with that entry's url and quality.
 * The items replace the registry set for the page that was current when load was called; then
 * downloads are enabled and the tab is told through the listener.
 */
package app.media.download;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.listener.BrowserTabDecorator;

public class VimeoLoader extends MediaLoader {
    public VimeoLoader() {
    }

    @Override
    public void load(BrowserTabDecorator fragment, String str, MediaLoader.LoadListener loadListener) {
        Log.e("lll....", "..................vimeo_videolink..................");
        String str2 = str;
        Log.e("lll....", "...........str2............." + str2);
        // BrowserTabDecorator.hostFragment must be attached to an activity here.
        Context activity = BrowserTabDecorator.hostFragment.getActivity();
        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);


        StringBuilder configUrl;
        configUrl = new StringBuilder();
        // A url u is requested as u/config, so any query on u ends up before /config.
        configUrl.append(str2);
        configUrl.append("/config");

        Log.e("lll....", "...........sb............." + configUrl.toString());
        ArrayList<MediaItem> listWithValue = new ArrayList<>();
        // Captured now, so the items are filed and reported under this page even if the tab
        // navigates before the response arrives.
        String url = fragment.getCurrentUrl();
        Log.e("lll....", "...........c3507a............." + loadListener);
        Log.e("lll....", "...........newRequestQueue............." + requestQueue);


        // GET with no body. Each progressive file of the config becomes an item filed under the
        // current page url. An error is not handled.
        Request<JSONObject> request = new JsonObjectRequest(
                Request.Method.GET,
                configUrl.toString(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers onResponse on the main thread.
                        try {
                            JSONArray progressive = response.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
                            for (int i = 0; i < progressive.length(); i++) {
                                JSONObject file = progressive.getJSONObject(i);
                                listWithValue.add(new MediaItem(file.getString("url"), url, file.getString("quality")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        MediaRegistry.putItems(fragment, url, listWithValue);
                        BrowserTabDecorator.enableDownload();
                        ((MediaLoadListener) loadListener).browserTabDecorator.onMediaLoaded(fragment, url);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        requestQueue.add(request);
    }
}
