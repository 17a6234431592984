/*
 * Exercises MainActivity's in-progress downloads page and the status player's download and share
 * buttons, using real downloads through MyApp.fetch served by a TestServer. setUp grants storage
 * permissions, builds MainActivity, resets the static share flag and FileProvider's root cache,
 * and waits until the download tab's decorator exists, because every download is started through
 * it. tearDown removes each download in the group and detaches the app's Fetch listener, so the
 * next test begins with an empty group. Helpers read state both from Fetch (group, record) and
 * from the page's adapter and rows (find, row, icon), and stallServer keeps one download held in
 * DOWNLOADING.
 */
package app.media.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.TestServer;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;
import com.google.gson.Gson;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.media.adapter.DownloadAdapter;
import app.media.download.MediaItem;
import app.ui.listener.BrowserTabDecorator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's in-progress page over MyApp.fetch, with downloads served by TestServer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    MyApp app;
    TestServer server;
    ActivityController<MainActivity> mainController;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Granting both storage permissions up front keeps permission prompts out of the download
        // paths.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = new TestServer();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // a share asked for by an earlier test (the flag is static) must not carry over
        StatusVideoPlayerActivity.shareWhenDownloaded = false;
        // as on a device, the public Download folder lies in the external storage dir (FileProvider's
        // external-path root); FileProvider keeps its roots for the process, and each test has new dirs
        ShadowEnvironment.setExternalStorageDirectory(new File(MyApp.folderPath).getParentFile().getParentFile().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // download() calls into tabDecorator, so it must exist before any test starts a download.
        TestServer.waitFor(() -> main.downloadTabFragment.tabDecorator != null);
    }

    @After
    public void tearDown() {
        for (Download d : group()) {
            // Every download in the group is removed, whatever its status, so a failed or paused
            // record cannot show up in the next test's list.
            MyApp.fetch.remove(d.getId());
        }
        // Lets the removal callbacks reach the main looper before the listener is detached.
        idle();
        MyApp.fetch.removeListener(app.fetchListener);
        server.close();
    }

    static void idle() {
        // Advances the main looper's clock by 200 ms, long enough for posted Fetch callbacks and
        // dialog actions to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The app's download group as Fetch holds it now. */
    static List<Download> group() {
        AtomicReference<List<Download>> got = new AtomicReference<>();
        // Fetch delivers the list through a callback; the reference is polled until that callback
        // has fired.
        MyApp.fetch.getDownloadsInGroup(BrowserTabDecorator.DOWNLOAD_GROUP, got::set);
        TestServer.waitFor(() -> got.get() != null);
        return got.get();
    }

    static Download record(String name) {
        for (Download d : group()) {
            // Matching on "/" plus the name avoids matching a longer file name that merely ends
            // the same way.
            if (d.getFile().endsWith("/" + name)) return d;
        }
        return null;
    }

    void download(String path) {
        // Starts one download of the server URL through the same entry point the browser tab uses;
        // the two empty strings are passed as they stand.
        BrowserTabDecorator.startDownloads(main.downloadTabFragment.tabDecorator, Collections.singletonList(new MediaItem(server.url(path), "", "")));
    }

    static DownloadAdapter.DownloadItem find(ProgressFragment page, String name) {
        // Looks a download up in the page's own list, which can differ from Fetch's group until
        // the page has processed the callbacks.
        for (DownloadAdapter.DownloadItem item : page.adapter.downloads) {
            if (item.info.getFile().endsWith("/" + name)) return item;
        }
        return null;
    }

    static DownloadAdapter.DownloadViewHolder row(ProgressFragment page, String name) {
        return (DownloadAdapter.DownloadViewHolder) page.recyclerView.findViewHolderForAdapterPosition(page.adapter.downloads.indexOf(find(page, name)));
    }

    static int icon(DownloadAdapter.DownloadViewHolder row) {
        // The icon is identified by the drawable resource it was created from.
        return shadowOf(row.actionButton.getDrawable()).getCreatedFromResId();
    }

    /** Holds TestServer's one handler thread on a large body nobody reads, so Fetch's request waits (a running download). */
    Socket stallServer() throws Exception {
        // 32 << 20 is a 32 MiB body, far more than socket buffers hold, so the server thread
        // blocks writing it.
        server.serve("/stall", "application/octet-stream", new byte[32 << 20]);
        URI uri = URI.create(server.url("/"));
        Socket socket = new Socket(uri.getHost(), uri.getPort());
        OutputStream out = socket.getOutputStream();
        // The raw request is written by hand so that nothing ever reads the response body.
        out.write("GET /stall HTTP/1.1\r\nHost: x\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
        InputStream in = socket.getInputStream();
        // Reading one byte shows the server has begun answering, so its handler is now busy; the
        // socket stays open until the caller closes it.
        assertTrue(in.read() >= 0);
        return socket;
    }

    @Test
    public void progressPageListsTheGroupUpdatesLiveAndItsButtonsPauseResumeRetryAndRemove() throws Exception {
        download("/gone.mp4");
        // Nothing is served at /gone.mp4 yet, so this download ends as FAILED.
        TestServer.waitFor(() -> record("gone.mp4") != null && record("gone.mp4").getStatus() == Status.FAILED);
        ProgressFragment page = main.progressTabFragment;
        try (Socket stall = stallServer()) {
            download("/clip.mp4");
            // With the server's handler held, clip.mp4 connects but gets no data, so it stays in
            // DOWNLOADING.
            TestServer.waitFor(() -> record("clip.mp4").getStatus() == Status.DOWNLOADING);

            main.progressLayout.performClick();
            idle();
            // Opening the page registers the fragment as the app's progressFragment, which the
            // app's listener updates.
            assertSame(page, app.progressFragment);
            // back from another screen, the page listens again
            mainController.pause().resume();
            assertSame(page, app.progressFragment);
            // The page lists the failed and the running download together, so it holds 2 rows.
            assertEquals(2, page.adapter.getItemCount());
            DownloadAdapter.DownloadViewHolder clip = row(page, "clip.mp4");
            assertEquals("clip.mp4", clip.titleView.getText().toString());
            assertEquals(R.drawable.ic_pause, icon(clip));
            assertEquals(R.drawable.ic_retry, icon(row(page, "gone.mp4")));

            // Fetch reports progress: the row shows percent and speed
            DownloadInfo progress = ((DownloadInfo) record("clip.mp4")).copy();
            // A copy of Fetch's record with 500 of 1000 bytes downloaded gives 50 percent.
            progress.total = 1000;
            progress.downloaded = 500;
            // onProgress takes an ETA of 1000 ms and 2,500,000 bytes per second, which the row
            // shows as 2.5 MB/s.
            app.fetchListener.onProgress(progress, 1000, 2_500_000);
            idle();
            // The row is looked up again because updating the adapter can rebind the position to
            // another holder.
            clip = row(page, "clip.mp4");
            assertEquals("50%", clip.progressText.getText().toString());
            assertEquals(50, clip.progressBar.getProgress());
            assertEquals("2.5 MB/s", clip.speedText.getText().toString());

            // pause the running one, then resume it
            clip.actionButton.performClick();
            idle();
            assertEquals(Status.PAUSED, record("clip.mp4").getStatus());
            assertEquals(R.drawable.ic_play, icon(row(page, "clip.mp4")));
            row(page, "clip.mp4").actionButton.performClick();
            idle();
            // A resumed download goes back to QUEUED until Fetch picks it up again.
            assertEquals(Status.QUEUED, find(page, "clip.mp4").info.getStatus());
            assertEquals(R.drawable.ic_pause, icon(row(page, "clip.mp4")));

            // x asks, and removes only when confirmed
            row(page, "clip.mp4").closeButton.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertNotNull(record("clip.mp4"));
            row(page, "clip.mp4").closeButton.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertNull(record("clip.mp4"));
            assertNull(find(page, "clip.mp4"));
        }

        // retry the failed one once the file is there: it finishes and leaves the page
        server.serve("/gone.mp4", "video/mp4", "movie");
        // With the file now served, retry finishes the download, and a finished download leaves
        // the page.
        row(page, "gone.mp4").actionButton.performClick();
        TestServer.waitFor(() -> page.adapter.getItemCount() == 0);
        assertEquals("movie", new String(Files.readAllBytes(new File(MyApp.folderPath, "gone.mp4").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void finishedDownloadIsScannedDroppedAnnouncedAndSharedOnlyWhenAsked_evenWithMainScreenPaused() throws Exception {
        server.serve("/status.mp4", "video/mp4", "status video");
        // the status player comes on top of the main screen, which pauses it (and its pages)
        mainController.pause();
        All_data item = new All_data();
        item.title = "status";
        item.video = server.url("/status.mp4");
        // The player takes its list from the "list" preference, here a single item pointing at the
        // server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("list", new Gson().toJson(Collections.singletonList(item))).commit();
        MainActivity.viewMode = 1;
        // Only the position is passed; the other extras the grid normally sends are left out.
        StatusVideoPlayerActivity player = Robolectric.buildActivity(StatusVideoPlayerActivity.class, new Intent().putExtra("position", 0)).setup().get();
        idle();
        File file = new File(MyApp.folderPath, "status.mp4");

        player.downloadButton.performClick();
        TestServer.waitFor(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("status video", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The finished file is handed to the media scanner by its path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        // A completed download is removed from Fetch's group.
        assertNull(record("status.mp4"));
        idle();
        // A plain download must not open a share chooser.
        assertNull(shadowOf(player).getNextStartedActivity());

        // Deleting the file makes share download it again before sharing.
        assertTrue(file.delete());
        ShadowToast.reset();
        player.shareButton.performClick();
        TestServer.waitFor(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.drasavik.videosaver.freedownloaderapp.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/status.mp4"));
        // The share flag is cleared once the chooser has been opened, so the next finished
        // download is not shared as well.
        assertFalse(StatusVideoPlayerActivity.shareWhenDownloaded);
    }

}
