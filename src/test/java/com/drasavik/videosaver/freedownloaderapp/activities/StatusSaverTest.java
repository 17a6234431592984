/*
 * Robolectric tests that drive the WhatsApp status saver from the status grid through to the video
 * player and the image viewer. makeStatuses runs first in each test. It points external storage at
 * the grandparent of MyApp.folderPath and writes a video, an image and a text file into
 * WhatsApp/Media/.Statuses. A test opens WhatsAppVideoActivity, picks a tab, taps a cell and reads
 * the intent the tap records. It then builds the player or viewer activity from that intent by
 * hand. Static state is reset between tests: the player's static ExoPlayer and share flags in
 * @After, and FileProvider's static root cache in makeStatuses. The tests then idle the main
 * looper so posted work is done before each assert.
 */
package com.drasavik.videosaver.freedownloaderapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.videosaver.freedownloaderapp.TestServer;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.nio.file.Files;

import app.media.adapter.CategoryAdapter;
import app.media.ui.ImageDisplayFragment;
import app.media.ui.ImageListFragment;
import app.media.ui.StatusMediaFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The WhatsApp status saver (grid, status player, image viewer) and the viewer-mode flag MainActivity.viewMode. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * These bytes are only ever compared byte for byte with what the app writes, so no real media
     * format is needed; IMAGE also fills notes.txt.
     */
    private static final byte[] VIDEO = "not really a video".getBytes();
    private static final byte[] IMAGE = "not really an image".getBytes();

    /**
     * Since mkdirs must return true, the .Statuses folder must not exist yet when a test starts.
     * With notes.txt present, the tab counts of 1 show that a .txt file lands in neither tab.
     */
    private static File makeStatuses() throws Exception {
        // as on a device: the public Download folder (MyApp.folderPath's parent) lies under external storage
        ShadowEnvironment.setExternalStorageDirectory(new File(MyApp.folderPath).getParentFile().getParentFile().toPath());
        // FileProvider keeps its roots in a static cache; drop the previous test's (temporary) folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        assertTrue(statuses.mkdirs());
        Files.write(new File(statuses, "clip.mp4").toPath(), VIDEO);
        Files.write(new File(statuses, "photo.jpg").toPath(), IMAGE);
        Files.write(new File(statuses, "notes.txt").toPath(), IMAGE);
        return statuses;
    }

    /**
     * Runs every task queued on the main looper, so posted fragment transactions, pager changes
     * and list loads finish before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView makes no holders until it is measured and laid out, so this forces an exact
     * 480x1600 pass first; a position that does not fit on screen still gives null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The status grid of the given tab ("Video" or "Image"). */
    private static StatusMediaFragment tab(WhatsAppVideoActivity activity, int index) {
        // The new page's fragment is only created and resumed once the looper is idled.
        activity.viewPager.setCurrentItem(index);
        idle();
        // Index 0 maps to "Video" and any other index to "Image", matched against the fragment's
        // "param1" argument.
        String type = index == 0 ? "Video" : "Image";
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The pager can hold fragments of both tabs at once, so only the resumed one of the
            // wanted type counts.
            if (f instanceof StatusMediaFragment && type.equals(f.getArguments().getString("param1")) && f.isResumed()) {
                return (StatusMediaFragment) f;
            }
        }
        throw new AssertionError("no " + type + " tab");
    }

    /** Taps a grid cell and returns the intent it starts. */
    private static Intent tapCell(WhatsAppVideoActivity activity, StatusMediaFragment tab, int position) {
        ((CategoryAdapter.CategoryHolder) row(tab.recyclerView, position)).imageView.performClick();
        // The tap only records the intent on the shadow activity, and this pops it; no activity is
        // actually started, which is why openPlayer and openViewer build it.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * setup() runs create, start and resume on the intent; a null downloadButton after idling
     * means the player page never built its views.
     */
    private static StatusVideoPlayerActivity openPlayer(Intent intent) {
        StatusVideoPlayerActivity player = Robolectric.buildActivity(StatusVideoPlayerActivity.class, intent).setup().get();
        idle();
        assertNotNull("the page's player is built", player.downloadButton);
        return player;
    }

    /**
     * Returns the first ImageDisplayFragment the viewer holds; the test then reads its buttons and
     * target file.
     */
    private static ImageDisplayFragment openViewer(Intent intent) {
        ImageDisplayActivity viewer = Robolectric.buildActivity(ImageDisplayActivity.class, intent).setup().get();
        idle();
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageDisplayFragment) return (ImageDisplayFragment) f;
        }
        throw new AssertionError("no image page");
    }

    /**
     * Release comes before nulling so the player's resources are freed, not just dropped.
     */
    @After
    public void releasePlayer() {
        // the player and the share flags are static: leave none for the next test
        if (StatusVideoPlayerActivity.simpleExoPlayer != null) {
            StatusVideoPlayerActivity.simpleExoPlayer.release();
            StatusVideoPlayerActivity.simpleExoPlayer = null;
        }
        StatusVideoPlayerActivity.shareWhenDownloaded = false;
        StatusVideoPlayerActivity.sharePending = false;
    }

    @Test
    public void statusGridPlaysDownloadsAndSharesVideoAndOpensImage() throws Exception {
        // The returned folder is used later to delete and restore the status file.
        File statuses = makeStatuses();
        ActivityController<WhatsAppVideoActivity> controller = Robolectric.buildActivity(WhatsAppVideoActivity.class).setup();
        WhatsAppVideoActivity activity = controller.get();
        idle();

        StatusMediaFragment videos = tab(activity, 0);
        // Of clip.mp4, photo.jpg and notes.txt, only the video reaches this tab.
        assertEquals(1, videos.mediaAdapter.getItemCount());
        assertEquals("clip.mp4", videos.dow_video_list.get(0).getTitle());
        Intent play = tapCell(activity, videos, 0);
        assertEquals(StatusVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The tapped cell's adapter position goes in the "position" extra, here 0.
        assertEquals(0, play.getIntExtra("position", -1));

        StatusVideoPlayerActivity player = openPlayer(play);
        assertEquals("clip.mp4", player.titleView.getText().toString());
        File saved = new File(MyApp.folderPath, "clip.mp4");
        assertFalse(saved.exists());
        // the first save, with no download folder yet, saves at once
        assertTrue(saved.getParentFile().delete());
        // With the folder deleted just before, this click must create it and copy clip.mp4's bytes
        // into it.
        player.downloadButton.performClick();
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());

        player.shareButton.performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("clip.mp4"));
        // a status gone from its folder is not reported as saved
        File status = new File(statuses, "clip.mp4");
        // Both the saved copy and the source status are removed, so the next click has nothing to
        // copy.
        assertTrue(saved.delete() && status.delete());
        player.downloadButton.performClick();
        // A failed save reports "Download Failed" and must leave no file behind.
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
        // The status is written back so the tab reload after pause/resume still finds clip.mp4.
        Files.write(status.toPath(), VIDEO);
        player.finish();

        // Switching to index 1 resumes the image page.
        StatusMediaFragment images = tab(activity, 1);
        assertEquals(1, images.mediaAdapter.getItemCount());
        assertEquals("photo.jpg", images.dow_video_list.get(0).getTitle());
        Intent view = tapCell(activity, images, 0);
        assertEquals(ImageDisplayActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(0, view.getIntExtra("position", -1));

        // back on the screen, each tab lists its own kind again
        controller.pause().resume();
        assertEquals("clip.mp4", videos.dow_video_list.get(0).getTitle());
        assertEquals("photo.jpg", images.dow_video_list.get(0).getTitle());
    }

    @Test
    public void eachWriterSetsTheModeItsViewerShows() throws Exception {
        File statuses = makeStatuses();
        // The file sits in the download folder, so ImageListFragment lists it below.
        Files.write(new File(MyApp.folderPath, "saved.jpg").toPath(), IMAGE);
        WhatsAppVideoActivity activity = Robolectric.buildActivity(WhatsAppVideoActivity.class).setup().get();
        idle();

        // status video (mode 3): the player offers Download, not Delete
        StatusVideoPlayerActivity player = openPlayer(tapCell(activity, tab(activity, 0), 0));
        assertEquals(View.VISIBLE, player.downloadButton.getVisibility());
        assertEquals(View.GONE, player.deleteButton.getVisibility());
        player.finish();

        // status image (mode 2): the viewer offers Download (a copy into the folder), not Delete
        ImageDisplayFragment status = openViewer(tapCell(activity, tab(activity, 1), 0));
        assertEquals(View.VISIBLE, status.downloadButton.getVisibility());
        assertEquals(View.GONE, status.deleteButton.getVisibility());
        assertEquals(new File(MyApp.folderPath, "photo.jpg"), status.file);

        // a finished image (mode 1): the viewer offers Delete of the file itself, not Download
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageListFragment finished = new ImageListFragment();
        // commitNow adds the fragment synchronously, and idle then lets its list load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, finished).commitNow();
        idle();
        assertEquals("saved.jpg", finished.mediaList.get(0).getTitle());
        row(finished.recyclerView, 0).itemView.performClick();
        ImageDisplayFragment own = openViewer(shadowOf(host).getNextStartedActivity());
        assertEquals(View.VISIBLE, own.deleteButton.getVisibility());
        assertEquals(View.GONE, own.downloadButton.getVisibility());
        assertEquals(new File(MyApp.folderPath, "saved.jpg"), own.file);
        // Opening the viewers leaves the status image in place.
        assertTrue(new File(statuses, "photo.jpg").exists());
    }

    @Test
    public void onlineVideoInModeOneDownloadsThroughFetch() throws Exception {
        makeStatuses();
        // try-with-resources closes the server even when an assert fails.
        try (TestServer server = new TestServer()) {
            server.serve("/v/clip.mp4", "video/mp4", VIDEO);
            All_data online = new All_data();
            online.setTitle("Online clip");
            online.setVideo(server.url("/v/clip.mp4"));
            // what CategoryVideoListFragment's row click stores before it opens the player
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("list", new Gson().toJson(Collections.singletonList(online))).commit();
            // viewMode is static, so this must be set before the player is built, which reads it.
            MainActivity.viewMode = 1;
            // Position 0 selects the first entry of the "list" JSON stored just above.
            StatusVideoPlayerActivity player = openPlayer(new Intent(RuntimeEnvironment.getApplication(), StatusVideoPlayerActivity.class).putExtra("position", 0));
            assertEquals(View.GONE, player.deleteButton.getVisibility());

            player.downloadButton.performClick();
            File saved = new File(MyApp.folderPath, "Online clip.mp4");
            // This download runs off the main thread, so the test polls until the file has the
            // full length and the completion toast has shown.
            TestServer.waitFor(() -> saved.length() == VIDEO.length && ShadowToast.showedToast("Download Completed"));
            assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
            // A second click finds "Online clip.mp4" already at that path and reports it without
            // downloading again.
            player.downloadButton.performClick();
            assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        }
    }
}
