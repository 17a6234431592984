package com.drasavik.videosaver.freedownloaderapp.globalClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import com.lzy.okgo.model.Progress;

import java.util.Locale;

/**
 * App-wide static helpers: the download-root preferences, url file names and file-size text.
 */
public class Utils {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getDownloadRoot() {
        return prefs.getString("DEFAULT_FOLDER_PATH", "");
    }

    public static void setDownloadRoot(String path) {
        prefs.edit().putString("DEFAULT_FOLDER_PATH", path).apply();
    }

    public static boolean isMigrated() {
        return prefs.getBoolean("DOWNLOAD_PATHS_MIGRATED", false);
    }

    public static void setMigrated() {
        prefs.edit().putBoolean("DOWNLOAD_PATHS_MIGRATED", true).apply();
    }

    /**
     * True when the record's folder does not lie under the current download root.
     */
    public static boolean needsFolderReset(Progress progress) {
        String root = getDownloadRoot();
        return progress.folder == null || !progress.folder.startsWith(root);
    }

    /**
     * The last path segment of the url, without query or fragment.
     */
    public static String getFileName(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        String path = url.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * True when the url's extension maps to a video or audio MIME type.
     */
    public static boolean isWebMedia(Context context, String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return mimeType != null && (mimeType.startsWith("video/") || mimeType.startsWith("audio/"));
    }

    /**
     * Human-readable size, e.g. 512 B, 1.5 KB, 20.3 MB, 1.2 GB.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
