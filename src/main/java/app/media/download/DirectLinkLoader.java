/*
 * Handles a media url found directly in a page. An m3u8 playlist is downloaded and parsed into one
 * item per variant. Any other url is registered at once as a single item under the tab's current
 * page url.
 */
package app.media.download;

import android.util.Log;
import android.webkit.MimeTypeMap;

import app.ui.listener.BrowserTabDecorator;

public class DirectLinkLoader extends MediaLoader {
    public DirectLinkLoader() {
    }

    @Override
    public void load(BrowserTabDecorator fragment, String str, LoadListener loadListener) {
        String url = fragment.getCurrentUrl();
        Log.e("C3133rs", "f7677a: ...,MimeTypeMap.getFileExtensionFromUrl(str)......" + MimeTypeMap.getFileExtensionFromUrl(str));
        Log.e("C3133rs", "f7677a: ...str....." + str);
        // The extension check is exact, so only a url whose path ends in .m3u8 goes to the
        // playlist parser. That parser files its items under the page url rather than the playlist
        // url.
        if (MimeTypeMap.getFileExtensionFromUrl(str).equals("m3u8")) {
            Log.e("C3133rs", "f7677a: ...,........twitter_video_link...........twitter_video_link.....");
            Log.e("C3133rs", "f7677a: ...,.......GG....." + url);
            com.lzy.okgo.OkGo.<String>get(str).tag(fragment).execute(new TwitterPlaylistParser(url, fragment, loadListener));
        } else {
            Log.e("C3133rs", "f7677a: ...,........333333333...........f7677a.....");
            Log.e("C3133rs", "f7677a: ...,........instagramvideolink...........f7677a....." + str);
            // The item gets a null quality. loadListener must be a MediaLoadListener, or the cast
            // below throws ClassCastException.
            MediaRegistry.addItem(fragment, url, new MediaItem(str, url, (String) null));
            BrowserTabDecorator.enableDownload();
            ((MediaLoadListener) loadListener).browserTabDecorator.onMediaLoaded(fragment, url);

        }
    }
}
