/*
 * Parses the text of a master playlist fetched for a page and turns its progressive-download
 * variants into media items. A NAME attribute on a line sets the current quality label. A
 * PROGRESSIVE-URI at the end of a line adds an item with that url and the latest quality, skipping
 * qualities already added in this response. The items replace the registry set for sourceUrl,
 * downloads are enabled, and the tab is told through the listener that media loaded.
 */
package app.media.download;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.listener.BrowserTabDecorator;

public class PlaylistParser extends com.lzy.okgo.callback.StringCallback {
    /**
     * Static lists. addedQualities is cleared at the start of each response, so only a quality
     * repeated within one response is suppressed. qualityList is never cleared.
     */
    public static ArrayList<String> addedQualities = new ArrayList();
    public  static ArrayList<String> qualityList= new ArrayList();
    /**
     * Collects every progressive url seen, including those whose quality was skipped.
     */
    public ArrayList<String> progressiveUrls =new ArrayList<>();
    public final MediaLoader.LoadListener callback;
    public final String sourceUrl;
    public final BrowserTabDecorator video;

    public PlaylistParser(String sourceUrl, BrowserTabDecorator video, MediaLoader.LoadListener loadListener) {
        this.sourceUrl = sourceUrl;
        Log.e("C3133rs", "f8184a: ........f8184a...........f8184a....." + this.sourceUrl);
        this.video = video;
        this.callback = loadListener;
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        String str = response.body();
        // A body without RESOLUTION is ignored: nothing is registered and the listener is not
        // called.
        if (str.contains("RESOLUTION")) {
            addedQualities.clear();
            boolean found = false;
            // Quality carries over between lines. A url takes the label from the latest NAME line
            // before it or on its own line, or keeps an empty label if none came first.
            String quality = "";
            ArrayList<MediaItem> arrayList = new ArrayList<>();
            str.split("\n");
            String trim;
            int fieldsLength;
            for (String line : str.split("\n")) {
                // Holds the text after the last comma, or the whole line when there is no comma. A
                // PROGRESSIVE-URI is therefore found only when it is the last attribute on its
                // line.
                String lastField = line.substring(line.lastIndexOf(",") + 1, line.length());
                trim = line.trim();
                if (trim.contains("NAME")) {
                    String[] fields = trim.split(",");
                    fieldsLength = fields.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= fieldsLength) {
                            break;
                        }
                        String field = fields[i2];
                        // All non-digits are stripped, so NAME="720" gives 720 and the label 720p.
                        // A name with no digits gives just p.
                        String replaceAll = field.replaceAll("[^0-9]", "");
                        if (field.contains("NAME")) {
                            quality = replaceAll.trim() + "p";
                            break;
                        }
                        i2++;
                    }
                }
                if (lastField.contains("PROGRESSIVE-URI")) {
                    trim = (lastField.replace("PROGRESSIVE-URI=", " ").trim()).replace("\"", "");
                    this.progressiveUrls.add(trim);
                    Log.e("kkk...", "..... jhgk j....." + trim);
                    Log.e("kkk...", ".....urll....." + this.progressiveUrls);
                    Log.e("kkk...", ".....quality....." + qualityList);
                    Log.e("kkk...", ".....var14....." + quality);
                    // A quality already seen in this response is skipped, so the first url for
                    // each quality wins.
                    if (!addedQualities.isEmpty()) {
                        ArrayList<String> seenQualities = addedQualities;
                        Log.e("fff....", "..LoadAlbum....................words ::: " + seenQualities.size());
                        Iterator<String> it = seenQualities.iterator();
                        // This loop is a linear contains check: found ends true only if the
                        // quality was already added.
                        while (true) {
                            if (it.hasNext()) {
                                if (quality.equals(it.next())) {
                                    found = true;
                                    break;
                                }
                            } else {
                                found = false;
                                break;
                            }
                        }
                        if (!found) {
                            addedQualities.add(quality);
                            Log.e("kkk...", "..... jhgk .......................true................................");
                            qualityList.add(quality);
                            arrayList.add(new MediaItem(trim, this.sourceUrl, quality));
                        }
                    } else {
                        addedQualities.add(quality);
                        qualityList.add(quality);
                        arrayList.add(new MediaItem(trim, this.sourceUrl, quality));
                    }
                    Log.e("kkk...", "................download_enable....................");
                    // Runs for each progressive url, including those whose quality was skipped.
                    BrowserTabDecorator.enableDownload();
                }
            }
            Log.e("kkkkkkkk.....", ".....var4.size()......." + arrayList.size());
            // Called even when no item was found, in which case any earlier set for this page is
            // emptied.
            MediaRegistry.putItems(this.video, this.sourceUrl, arrayList);
            if (this.callback != null) {
                MediaLoader.LoadListener loadListener = this.callback;
                Log.e("kkkkkkkk.....", ".....111111....f8184a.........." + this.sourceUrl);
                BrowserTabDecorator fragment = this.video;
                String url = this.sourceUrl;
                ((MediaLoadListener) loadListener).browserTabDecorator.onMediaLoaded(fragment, url);
            }
        }
    }
}
