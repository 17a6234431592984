/*
 * Application subclass that sets up shared download and playback services when the process starts
 * and publishes them through static fields. onCreate sets the static instance, analytics, a
 * disk-backed media cache, OkGo's HTTP client, and a Fetch downloader. The Fetch downloader's
 * FetchDownloadListener sends each state change to whichever progressFragment is attached. It then
 * derives downloadPath and videoPath, creates the public download folder, records a download root
 * on first run, and calls updateDownloadPaths, which reads those paths. A completed download goes
 * from the listener to scanMediaFile, and on to shareFile when
 * StatusVideoPlayerActivity.shareWhenDownloaded is set.
 */
package com.drasavik.videosaver.freedownloaderapp.globalClass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import app.media.ui.ProgressFragment;

import okhttp3.OkHttpClient;

public class MyApp extends Application {
    /**
     * Folder named after the app under public Downloads. It is set in onCreate and chosen as the
     * target whenever external storage reports "mounted".
     */
    public static String downloadPath = null;
    public static MyApp instance;
    /**
     * Internal fallback, filesDir plus "/video", used when external storage is not mounted.
     */
    public static String videoPath = null;
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * A single empty Bundle, created in onCreate and passed with every completion event, so
     * anything put into it rides along on later events.
     */
    public static Bundle analyticsBundle;

    /**
     * Same directory as downloadPath, but built as a File and turned into a String.
     */
    public static String folderPath;
    /**
     * Assigned in onCreate only after the listener is attached. The listener's callbacks call
     * MyApp.fetch directly.
     */
    public static Fetch fetch;
    public AppCompatActivity hostActivity = null;
    /**
     * Assigned from outside. Each callback reads it fresh, so setting it to null stops UI updates
     * while the fetch calls in the callbacks keep running.
     */
    public ProgressFragment progressFragment;
    /**
     * One listener per application instance, registered with Fetch in onCreate.
     */
    public final com.tonyodev.fetch2.FetchListener fetchListener = new FetchDownloadListener();
    public LeastRecentlyUsedCacheEvictor cache = null;
    public ExoDatabaseProvider databaseProvider = null;
    /**
     * Static, so it outlives any one MyApp instance. onCreate only builds it when it is still
     * null.
     */
    public static SimpleCache simpleCache;
    /**
     * 1 << 30 is 1,073,741,824 bytes (1 GiB). It is the only argument given to the cache evictor built in
     * onCreate.
     */
    public int cacheSize = 1 << 30;

    /**
     * Static entry point used by the listener; it delegates to scanMediaFile on the given
     * instance.
     */
    public static void notifyMediaScanner(MyApp app, String path) {
        app.scanMediaFile(path);
    }

    public void applyStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = activity.getWindow().getDecorView();
            // 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. XOR flips the flag rather than setting
            // it, so a second call on the same window undoes the first. Below API 23 nothing is
            // changed.
            int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility() ^ 8192;
            decorView.setSystemUiVisibility(systemUiVisibility);
            activity.getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Nothing happens while Utils.isMigrated() is true. Otherwise each entry passing Utils.needsFolderReset
     * gets its folder set to the current root and is saved, and then Utils.setMigrated() runs.
     */
    public final void updateDownloadPaths() {
        String str;
        if (!Utils.isMigrated()) {
            Iterator it = com.lzy.okgo.db.DownloadManager.getInstance().getAll().iterator();
            while (it.hasNext()) {
                com.lzy.okgo.model.Progress progress = (com.lzy.okgo.model.Progress) it.next();
                if (Utils.needsFolderReset(progress)) {
                    // The choice is made again for each entry from the current storage state. When
                    // called from onCreate, both paths have already been assigned.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        str = downloadPath;
                    } else {
                        str = videoPath;
                    }
                    progress.folder = str;
                    com.lzy.okgo.db.DownloadManager.getInstance().update(progress);
                }
            }
            Utils.setMigrated();
        }
    }

    public final void scanMediaFile(String path) {
        try {
            // The MIME type is fixed at video/mp4 for every path. Any exception is printed and
            // swallowed, and MediaScanListener ignores the result, so callers learn nothing about
            // the outcome.
            MediaScannerConnection.scanFile(this, new String[]{path}, new String[]{"video/mp4"}, new MediaScanListener());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a SEND intent whose subject is the app name and whose text is the share message plus
     * an address built from the package name. The file is attached as a content URI. The chooser
     * is started from StatusVideoPlayerActivity.instance rather than from this Application
     * context.
     */
    public void shareFile(String path) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.sharemsg) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        Log.e("kkk....", "........share.........str........" + path);
        Log.e("kkk...", ".............str..............." + path);
        // The authority is the package name plus ".fileprovider". FileProvider.getUriForFile
        // throws IllegalArgumentException when the path is outside the roots that provider is
        // configured for.
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)));
        StatusVideoPlayerActivity.instance.startActivity(Intent.createChooser(intent, "Share Using"));
        Log.e("kkk....", ".........share.......str........" + path);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Set first so that code run by the later steps can already reach the application through
        // the static field.
        MyApp.instance = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();


        // Must precede the Utils calls further down (getDownloadRoot, setDownloadRoot and, inside
        // updateDownloadPaths, isMigrated).
        Utils.init(this);

        // cache and databaseProvider are built first because SimpleCache takes both. simpleCache is
        // static, so at most one SimpleCache is created per process.
        if (cache == null) {
            cache = new LeastRecentlyUsedCacheEvictor(cacheSize);
        }

        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }

        if (simpleCache == null) {
            simpleCache = new SimpleCache(getApplicationContext().getCacheDir(), cache, databaseProvider);
        }

        // Installs a VM policy with no detections or penalties, replacing whatever VM policy was
        // active before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        com.lzy.okgo.OkGo httpManager = com.lzy.okgo.OkGo.getInstance();
        httpManager.init(this);
        // The current client is copied into a builder and given 15-second connect, read and write timeouts. The
        // rebuilt client is then handed back through setOkHttpClient.
        OkHttpClient.Builder clientBuilder = httpManager.getOkHttpClient().newBuilder();
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(15, TimeUnit.SECONDS);
        httpManager.setOkHttpClient(clientBuilder.build());
        // The download server's core pool size, 3 (its default).
        com.lzy.okserver.OkDownload.getInstance().getThreadPool().setCorePoolSize(3);

        FetchConfiguration.Builder configBuilder = new FetchConfiguration.Builder(this);
        // At most 4 Fetch downloads run at once. The PARALLEL downloader type lets each file be
        // fetched in several parts.
        configBuilder.setDownloadConcurrentLimit(4);
        configBuilder.setHttpDownloader(new com.tonyodev.fetch2okhttp.OkHttpDownloader(com.tonyodev.fetch2core.Downloader.FileDownloaderType.PARALLEL));
        // Fetch keeps its download records per namespace, so a Fetch built with a different
        // namespace would not see these downloads.
        configBuilder.setNamespace("DownloadActivity");
        FetchConfiguration fetchConfig = configBuilder.build();

        Fetch fetchObj = Fetch.Impl.getInstance(fetchConfig);

        // The listener is attached before the instance is published in the static field.
        fetchObj.addListener(this.fetchListener);

        fetch = fetchObj;
        // File's string form joined with "/" and the app name, giving the same path as
        // downloadFolder below.
        downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getResources().getString(R.string.app_name);
        videoPath = getFilesDir() + "/video";

        File downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.app_name));
        Log.e("kkk...", "..............file............." + downloadFolder);
        Log.e("kkk...", "..............file.exists()............." + downloadFolder.exists());
        // mkdirs runs only when the folder is absent and also creates any missing parents.
        if (!downloadFolder.exists()) {
            Log.e("kkk...", "..............file.exists()......11......." + downloadFolder.exists());
            downloadFolder.mkdirs();
        }
        folderPath = String.valueOf(downloadFolder);

        // Written only while empty, so the storage state on the first run decides the root and
        // later runs keep it.
        if (TextUtils.isEmpty(Utils.getDownloadRoot())) {
            Utils.setDownloadRoot(Environment.getExternalStorageState().equals("mounted") ? downloadPath : videoPath);
        }
        // Runs last because it reads downloadPath and videoPath, which are assigned just above.
        updateDownloadPaths();
    }

    /**
     * Each callback refreshes progressFragment when one is attached. Without one, the fetch calls
     * (remove, delete) still run. Only onProgress passes a real eta and speed; the others pass -1 and 0.
     */
    public class FetchDownloadListener extends com.tonyodev.fetch2.AbstractFetchListener {

        @Override
        public void onStarted(Download download, List<? extends com.tonyodev.fetch2core.DownloadBlock> list, int blockCount) {
            super.onStarted(download, list, blockCount);
        }

        @Override
        public void onError(Download downloadInfo, Error error, Throwable throwable) {
            // An error clears the eta and speed in the UI by passing -1 and 0.
            super.onError(downloadInfo, error, throwable);
            ProgressFragment progressFragment = MyApp.this.progressFragment;
            if (progressFragment != null) {
                progressFragment.updateProgress(downloadInfo, -1, 0);
            }
        }

        @Override
        public void onProgress(Download download, long eta, long speed) {
            Log.e("kkk...", "...............j............" + eta);
            Log.e("kkk...", "...............j2............" + speed);
            ProgressFragment progressFragment = MyApp.this.progressFragment;
            if (progressFragment != null) {
                progressFragment.updateProgress(download, eta, speed);
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onAdded(Download download) {
            new StringBuilder().append("onAdded: ").append(download.getId());
        }

        @Override
        public void onCancelled(Download download) {
            StringBuilder logMessage = new StringBuilder().append("onCancelled: ");
            logMessage.append(download.getId());
            // Fetch's delete drops the download record and its file, so a cancelled download
            // leaves nothing on disk.
            MyApp.fetch.delete(download.getId());
            ProgressFragment progressFragment = MyApp.this.progressFragment;
            if (progressFragment != null) {
                progressFragment.updateProgress(download, -1, 0);
            }
        }

        @Override
        public void onPaused(Download downloadInfo) {
            ProgressFragment progressFragment = MyApp.this.progressFragment;
            if (progressFragment != null) {
                progressFragment.updateProgress(downloadInfo, -1, 0);
            }
        }

        @Override
        public void onRemoved(Download downloadInfo) {
            // Fetch's remove drops only the database record and leaves the file in place.
            MyApp.fetch.remove(downloadInfo.getId());
            ProgressFragment progressFragment = MyApp.this.progressFragment;
            if (progressFragment != null) {
                progressFragment.updateProgress(downloadInfo, -1, 0);
            }
        }

        @Override
        public void onResumed(Download downloadInfo) {
            ProgressFragment progressFragment = MyApp.this.progressFragment;
            if (progressFragment != null) {
                progressFragment.updateProgress(downloadInfo, -1, 0);
            }
        }

        @Override
        public void onDeleted(Download downloadInfo) {
            ProgressFragment progressFragment = MyApp.this.progressFragment;
            if (progressFragment != null) {
                progressFragment.updateProgress(downloadInfo, -1, 0);
            }
        }

        @Override
        public void onCompleted(Download download) {


            Log.e("kkk...", ".............download.getFile()......." + download.getFile());
            // The scan is requested before the record is removed. Fetch's remove keeps the file,
            // so the downloaded video stays on disk and gets indexed.
            MyApp.notifyMediaScanner(MyApp.this, download.getFile());
            MyApp.fetch.remove(download.getId());

            ProgressFragment progressFragment = MyApp.this.progressFragment;
            if (progressFragment != null) {
                progressFragment.updateProgress(download, -1, 0);
            }

            // The analytics event and toast are wrapped so that a failure there does not stop the
            // share step below.
            try {

                Log.d(">>>>", " -- video_Download_Completed--   ----------------01");
                MyApp.firebaseAnalytics.logEvent("video_Download_Completed", analyticsBundle);

                Toast.makeText(MyApp.this, "Download Completed", Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (StatusVideoPlayerActivity.shareWhenDownloaded) {
                // The flag is cleared before sharing, so one setting of the flag triggers at most
                // one share, for the first completion that follows.
                StatusVideoPlayerActivity.shareWhenDownloaded = false;
                MyApp.this.shareFile(download.getFile());
            }
        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
            ProgressFragment progressFragment = MyApp.this.progressFragment;
            if (progressFragment != null) {
                progressFragment.updateProgress(download, -1, 0);
            }
        }
    }

    /**
     * Scan completion is ignored; the callback body is empty.
     */
    public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }
}
