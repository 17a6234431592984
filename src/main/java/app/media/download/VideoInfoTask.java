/*
 * Fetches a JSON description of one video page and turns its stream url fields into a
 * quality-to-url map plus a title, delivered to a callback on the main thread. onPreExecute
 * rejects urls without video. doInBackground builds the info url, then downloads and parses it.
 * onPostExecute delivers depending on fromDownloadManager and on whether any links were found.
 */
package app.media.download;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import app.ui.listener.DownloadLinkCallback;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class VideoInfoTask extends AsyncTask<Void, Void, Void> {
    /**
     * Keys are labels such as Download, 240p and 1080p; values are stream urls.
     */
    public HashMap<String, String> qualityUrls;
    public VideoInfoCallback callback;
    public String title = "";
    /**
     * When set, the callback is called only if at least one link was found.
     */
    public boolean fromDownloadManager;
    public String url = "";

    public VideoInfoTask(String str, boolean z, VideoInfoCallback videoInfoCallback) {
        Log.e(" hhhh ", "dddd....))))))z ::: " + str);
        this.url = str;
        this.fromDownloadManager = z;
        this.callback = videoInfoCallback;
        this.qualityUrls = new HashMap<>();
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        Log.e(" hhhh ", "dddd.....doInBackground :::  ");
        // A playlist url loses its query, so .../playlist/x?p=1 becomes .../playlist/x.
        if (this.url.contains("playlist") && this.url.contains("?")) {
            Log.e(" hhhh ", "dddd.....mUrl :::  " + this.url);
            this.url = this.url.substring(0, this.url.indexOf("?"));
        }
        StringBuilder infoUrl = new StringBuilder(this.url);
        // The offset 27 is fixed, so the url must be at least 27 characters long. A shorter url
        // makes insert throw StringIndexOutOfBoundsException, which this method does not catch.
        infoUrl.insert(27, "/json/");
        infoUrl.append("?fields=title,stream_h264_sd_url,stream_h264_ld_url,stream_h264_hq_url,stream_h264_url,stream_h264_hd_url,stream_h264_hd1080_url");
        String str = new String(infoUrl);
        String infoJson = null;
        try {
            // Any network failure leaves infoJson null, which leads to the else branch below.
            infoJson = EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(str)).getEntity(), "UTF-8");
        } catch (Exception fetchError) {
            Log.e(" hhhh ", "videourl" + fetchError);
        }
        Log.e(" hhhh ", "videourl" + infoJson);
        Log.e(" hhhh ", "dddd.....remoteContent :::  " + infoJson);
        // A missing or empty body skips parsing and leaves the map empty.
        if (infoJson != null && !infoJson.isEmpty()) {
            try {
                JSONObject jSONObject = new JSONObject(infoJson);
                Log.e(" hhhh ", "dddd.....jSONObject :::  " + jSONObject);
                // org.json's getString returns the text null for a JSON null, so each check skips
                // fields that are absent or null.
                if (jSONObject.has("stream_h264_sd_url") && !jSONObject.getString("stream_h264_sd_url").equalsIgnoreCase("null")) {
                    // The sd stream is stored under the label Download rather than under a
                    // resolution.
                    this.qualityUrls.put("Download", jSONObject.getString("stream_h264_sd_url"));
                    Log.e(" hhhh ", "dddd.....mVideosList :::  " + this.qualityUrls);
                }
                if (jSONObject.has("stream_h264_ld_url") && !jSONObject.getString("stream_h264_ld_url").equalsIgnoreCase("null")) {
                    this.qualityUrls.put("240p", jSONObject.getString("stream_h264_ld_url"));
                }
                if (jSONObject.has("stream_h264_url") && !jSONObject.getString("stream_h264_url").equalsIgnoreCase("null")) {
                    this.qualityUrls.put("380p", jSONObject.getString("stream_h264_url"));
                }
                if (jSONObject.has("stream_h264_hq_url") && !jSONObject.getString("stream_h264_hq_url").equalsIgnoreCase("null")) {
                    this.qualityUrls.put("480p", jSONObject.getString("stream_h264_hq_url"));
                }
                if (jSONObject.has("stream_h264_hd_url") && !jSONObject.getString("stream_h264_hd_url").equalsIgnoreCase("null")) {
                    this.qualityUrls.put("720p", jSONObject.getString("stream_h264_hd_url"));
                }
                if (jSONObject.has("stream_h264_hd1080_url") && !jSONObject.getString("stream_h264_hd1080_url").equalsIgnoreCase("null")) {
                    this.qualityUrls.put("1080p", jSONObject.getString("stream_h264_hd1080_url"));
                }
                // Read last, so a missing title throws only after the links are stored; they are
                // kept and title stays empty.
                this.title = jSONObject.getString("title");
            } catch (Exception parseError) {
                parseError.printStackTrace();
            }
        } else {
            Log.e(" hhhh ", "videourlnull");
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        Log.e(" hhhh ", "dddd....DownloadFronDM----onPostExecute 0 ");
        // Outside the download manager, the map and title are delivered even when the map is
        // empty.
        if (!this.fromDownloadManager) {
            Log.e(" hhhh ", "dddd....DownloadFronDM----onPostExecute 1 ");
            VideoInfoCallback videoInfoCallback = this.callback;
            HashMap<String, String> hashMap = this.qualityUrls;
            String str = this.title;
            ((DownloadLinkCallback) videoInfoCallback).onLinksLoaded(hashMap, str);
            return;
        }
        if (this.qualityUrls != null && this.qualityUrls.size() > 0) {
            Log.e(" hhhh ", "dddd....DownloadFronDM----onPostExecute 3 ");
            VideoInfoCallback videoInfoCallback = this.callback;
            HashMap<String, String> hashMap = this.qualityUrls;
            String str = this.title;
            ((DownloadLinkCallback) videoInfoCallback).onLinksLoaded(hashMap, str);
            return;
        }
        // From the download manager with no links found, nothing is delivered.
        Log.e(" hhhh ", "dddd....DownloadFronDM----onPostExecute 2 ");
        VideoInfoCallback videoInfoCallback = this.callback;
        if (((DownloadLinkCallback) videoInfoCallback) == null) {
            throw null;
        }
    }

    @Override
    public void onPreExecute() {
        // A cancelled task gets onCancelled from AsyncTask instead of onPostExecute, so the
        // callback hears nothing.
        if (!this.url.contains("video")) {
            cancel(true);
        } else {
            // Empties the map before doInBackground fills it.
            this.qualityUrls.clear();
            super.onPreExecute();
        }
    }

    /**
     * Receives the quality-to-url map and the title. onPostExecute casts it to DownloadLinkCallback.
     */
    public interface VideoInfoCallback {
        /**
         * Called on the main thread from onPostExecute.
         */
        void onLinksLoaded(HashMap<String, String> links, String title);
    }
}
