/*
 * Asks a server for the byte size of one media url with an HTTP HEAD request. The result goes to
 * the tab decorator's onContentLengthLoaded, together with the tab's open dialog, the item list
 * and the item. run blocks on the network, so it belongs off the main thread.
 */
package app.media.download;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.media.ui.DownloadSource;
import app.ui.listener.BrowserTabDecorator;

public final class ContentLengthTask implements Runnable {
    public final BrowserTabDecorator browserTabDecorator;
    public final String url;
    public final List items;
    public final MediaItem item;

    public ContentLengthTask(DownloadSource downloadSource, String url, BrowserTabDecorator browserTabDecorator, List list, MediaItem mediaItem) {
        this.url = url;
        this.browserTabDecorator = browserTabDecorator;
        this.items = list;
        this.item = mediaItem;
    }

    @Override
    public final void run() {
        BrowserTabDecorator browserTabDecorator = this.browserTabDecorator;
        String str = url;
        List list = this.items;
        MediaItem mediaItem = this.item;

        // Starts null so that the finally block disconnects only a connection that was actually
        // opened.
        HttpURLConnection httpURLConnection = null;
        try {
            // The cast holds only for http and https urls. Any other scheme throws, as a malformed
            // url does, and lands in the catch below.
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setRequestMethod("HEAD");
            // Opening the stream sends the request. getContentLength gives -1 when no length is
            // sent, which is handed on as 0, the size the sheet shows as unknown (as for playlists).
            httpURLConnection.getInputStream();
            browserTabDecorator.onContentLengthLoaded(browserTabDecorator, browserTabDecorator.activeDialog, list, mediaItem, str, Math.max(httpURLConnection.getContentLength(), 0));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
