package app.media.download;

import android.util.Log;

import java.util.ArrayList;

import app.ui.listener.BrowserTabDecorator;

public class TwitterPlaylistParser extends com.lzy.okgo.callback.StringCallback {
    public final MediaLoader.LoadListener callback;
    public final String playlistUrl;
    public final BrowserTabDecorator video;

    public TwitterPlaylistParser(String playlistUrl, BrowserTabDecorator video, MediaLoader.LoadListener loadListener) {
        this.playlistUrl = playlistUrl;
        this.video = video;
        this.callback = loadListener;
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        Log.e("C3133rs", "f7677a: ...,........444444444444...........f7677a.....");
        try {
            String body = response.body();
            ArrayList<MediaItem> arrayList = new ArrayList<>();
            String[] lines = body.split("\n");
            int lineCount = lines.length;
            // Reset to empty after each item, so a path with no RESOLUTION line before it gets an
            // empty label.
            String resolution = "";
            int i = 0;
            while (i < lineCount) {
                String trim = lines[i].trim();
                if (trim.contains("RESOLUTION")) {
                    Log.e("kkk....", "onSuccess: .......trim2...............trim2.........." + trim);
                    String[] fields = trim.split(",");
                    Log.e("kkk....", "...............split................." + fields);
                    int fieldCount = fields.length;
                    Log.e("kkk....", "...............length................." + fieldCount);
                    int i2 = 0;
                    while (i2 < fieldCount) {
                        String field = fields[i2];
                        Log.e("kkk....", "...............str5................." + field);
                        if (field.contains("RESOLUTION")) {
                            // Takes the text after the last equals sign, so RESOLUTION=1280x720
                            // gives 1280x720.
                            resolution = field.substring(field.lastIndexOf("=") + 1);
                            Log.e("kkk....", "...............str4................." + resolution);
                            break;
                        }
                        i2++;
                    }
                } else {
                    // Other #EXT lines are skipped. Any remaining line, blank ones included, is
                    // treated as a path and prefixed with the host, so a path has to begin with a
                    // slash.
                    if (!trim.startsWith("#EXT")) {
                        Log.e("kkk....", "onSuccess: ..https://video.twimg.com.....trim2........ https://video.twimg.com" + trim);
                        Log.e("kkk....", "onSuccess: .trim2..............222......." + trim);
                        Log.e("kkk....", "onSuccess: .f8764a............33333....." + this.playlistUrl);
                        Log.e("kkk....", "onSuccess: .str4............str4....." + resolution);
                        Log.e("kkk....", "..............twitter...limk.............. https://video.twimg.com" + trim);
                        arrayList.add(new MediaItem("https://video.twimg.com" + trim, this.playlistUrl, resolution));
                        BrowserTabDecorator.enableDownload();
                        resolution = "";
                    }
                }
                i++;
            }
            // An empty list still replaces any earlier set for this page.
            MediaRegistry.putItems(this.video, this.playlistUrl, arrayList);
            if (this.callback != null) {
                MediaLoader.LoadListener loadListener = this.callback;
                BrowserTabDecorator fragment = this.video;
                String url = this.playlistUrl;
                ((MediaLoadListener) loadListener).browserTabDecorator.onMediaLoaded(fragment, url);
            }
        } catch (Exception e) {
            // A failure while parsing or registering drops the whole result and skips the
            // listener.
            e.printStackTrace();
        }
    }
}
