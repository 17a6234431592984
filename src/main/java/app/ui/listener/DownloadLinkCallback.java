/*
 * Receives links extracted for the current tab's page. When the map holds a Download link that
 * does not contain "proxy", it registers that link as a media item keyed by the tab's URL and
 * enables the download control.
 */
package app.ui.listener;

import android.util.Log;

import java.util.HashMap;

import app.media.download.MediaItem;
import app.media.download.MediaRegistry;
import app.media.download.VideoInfoTask;

public class DownloadLinkCallback implements VideoInfoTask.VideoInfoCallback {
    public final BrowserTabDecorator fragment;

    public DownloadLinkCallback(BrowserTabDecorator fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinksLoaded(HashMap<String, String> map, String duration) {
        if (map != null && !map.isEmpty()) {
            String link = map.get("Download");
            // A non-empty map must carry a Download entry, because a null link would throw at this
            // contains call.
            if (!link.contains("proxy")) {
                Log.e(" hhhh ", "dddd.... link: " + link);
                MediaRegistry.addItem(fragment, fragment.currentWebView.getUrl(), new MediaItem(link, fragment.currentWebView.getUrl(), null));
                BrowserTabDecorator.enableDownload();
            }
        }
    }
}
