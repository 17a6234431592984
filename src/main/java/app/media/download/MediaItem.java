/*
 * Describes one downloadable media file by url, file name, quality label and size. Equality and
 * hashing go by url alone, so sets and contains checks treat items with the same url as one.
 */
package app.media.download;

import android.util.Log;
import android.webkit.MimeTypeMap;

public class MediaItem {

    public String name;
    public String quality;
    // -1 until the content length is known
    public long size = -1L;
    public String url;

    public MediaItem() {
    }

    public MediaItem(String url, String pageUrl, String quality) {
        this.url = url;
        String fileName = com.drasavik.videosaver.freedownloaderapp.globalClass.Utils.getFileName(url);
        // For an m3u8 url, .mp4 is appended to the file name.
        if (MimeTypeMap.getFileExtensionFromUrl(this.url).equals("m3u8")) {
            fileName = fileName + ".mp4";
        }
        Log.e("video_linkkkkkkk", "f7677a: ...,.......a.......a.....a....." + fileName);
        this.name = fileName;
        Log.e("video_linkkkkkkk", "f7678b: ...,.......f7678b.....a....." + this.name);
        this.quality = quality;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MediaItem)) {
            // Any object that is not a MediaItem falls back to identity comparison.
            return super.equals(obj);
        }
        String str = ((MediaItem) obj).url;
        String str2 = this.url;
        // Two items are equal only when both urls are non-null and match.
        return (str == null || str2 == null) ? false : str2.equals(str);
    }

    @Override
    public int hashCode() {
        String str = this.url;
        return str != null ? str.hashCode() : 0;
    }
}
