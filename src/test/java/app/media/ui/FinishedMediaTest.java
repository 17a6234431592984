/*
 * Robolectric tests that write files with chosen sizes and modification times into
 * MyApp.folderPath, open MainActivity's finished page, and check its two lists, the per-row sheet,
 * the video player and the image viewer. setUp points external storage at the folder's grandparent
 * and empties FileProvider's root cache, so share URIs built in a test resolve against that test's
 * directories. The player and viewer are never launched directly from the list: each is built from
 * the Intent that MainActivity recorded as started, so the extras under test are the ones the app
 * itself put there. Timed behaviour is driven by advancing the paused main looper with idleFor,
 * and small static helpers locate rows, dialog texts, pages and share streams.
 */
package app.media.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.activities.ImageDisplayActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.VideoPlayActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import app.media.adapter.MediaAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's finished page (videos and images in MyApp.folderPath), its row sheet, the player and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class FinishedMediaTest {
    /**
     * The application under test, cast to MyApp in setUp; the scanner broadcasts sent by a saved
     * copy are read from it.
     */
    MyApp app;
    /**
     * The directory the finished page lists, taken from the static MyApp.folderPath; every file
     * the tests create for the lists is written here.
     */
    File folder;

    @Before
    public void setUp() {
        app = (MyApp) RuntimeEnvironment.getApplication();
        folder = new File(MyApp.folderPath);
        // as on a device, the public Download folder lies in the external storage dir (FileProvider's
        // external-path root); FileProvider keeps its roots for the process, and each test has new dirs
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Runs main-looper tasks due within the next 200 ms of simulated time, which is enough for
     * fragment transactions and posted work without reaching the player's 5 s hide task.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A file of size bytes in dir, modified minutesAgo before now. */
    static File make(File dir, String name, int size, int minutesAgo) throws IOException {
        // The file is filled with zero bytes, so only its length matters; the list's size column
        // is computed from that length.
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        // The long literal keeps the product from overflowing int, e.g. 40 minutes gives 2,400,000
        // ms; the assert fails the test if the file system refuses the timestamp, because the
        // lists' order depends on it.
        assertTrue(file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L));
        return file;
    }

    /**
     * Returns null for a row that has not been laid out yet, which is why image lists are measured
     * and laid out before rows are looked up.
     */
    static MediaAdapter.VideoHolder row(RecyclerView list, int position) {
        return (MediaAdapter.VideoHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Throws ClassCastException or NullPointerException if the id is not a TextView in that
     * dialog, which fails the test at the lookup.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** MainActivity showing its finished page; returns the page's [video tab, image tab]. */
    static Fragment[] finishedPage(MainActivity main) {
        // Tapping the bottom-bar entry switches MainActivity to the finished page; idle() lets the
        // child fragments attach before they are collected.
        main.finishedLayout.performClick();
        idle();
        Fragment[] tabs = new Fragment[2];
        for (Fragment f : main.finishedTabFragment.getChildFragmentManager().getFragments()) {
            // Any child that is not the video list goes to slot 1, so an extra child fragment
            // would overwrite the image tab.
            tabs[f instanceof FinishedVideoListFragment ? 0 : 1] = f;
        }
        return tabs;
    }

    /**
     * gif files are expected in the video tab and txt files in neither; within each tab the most
     * recently modified file comes first.
     */
    @Test
    public void finishedPageListsNewestFirstAndOpensThePlayerAndTheViewer() throws Exception {
        File clip = make(folder, "clip.mp4", 2048, 30);
        make(folder, "anim.gif", 10, 20);
        make(folder, "old.png", 10, 40);
        // 3 << 20 is 3,145,728 bytes, which the image list shows as "3.00 MB"; clip.mp4's 2048
        // bytes show as "2.00 KB".
        make(folder, "new.jpg", 3 << 20, 10);
        make(folder, "notes.txt", 10, 0);
        // Registers a 65,000 ms duration for the clip's path with ShadowMediaPlayer, so the row's
        // duration column reads 00:01:05 (65 s is 1 min 5 s).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] tabs = finishedPage(main);
        FinishedVideoListFragment videos = (FinishedVideoListFragment) tabs[0];
        ImageListFragment images = (ImageListFragment) tabs[1];

        assertEquals(2, videos.adapter.getItemCount());
        // anim.gif, modified 20 minutes ago, sits above clip.mp4 from 30 minutes ago; likewise
        // new.jpg (10 min) sits above old.png (40 min).
        assertEquals("anim.gif", row(videos.recyclerView, 0).titleView.getText().toString());
        MediaAdapter.VideoHolder clipRow = row(videos.recyclerView, 1);
        assertEquals("clip.mp4", clipRow.titleView.getText().toString());
        assertEquals("2.00 KB", clipRow.sizeView.getText().toString());
        assertEquals("00:01:05", clipRow.durationView.getText().toString());
        assertEquals(2, images.adapter.getItemCount());
        assertEquals("new.jpg", images.mediaList.get(0).getTitle());
        assertEquals("3.00 MB", images.mediaList.get(0).getSize());
        assertEquals("old.png", images.mediaList.get(1).getTitle());

        // a video opens the player at it
        clipRow.itemView.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Builds the player from the exact Intent MainActivity started, so the position extra it
        // carries selects the clip.
        ActivityController<VideoPlayActivity> playerController = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        VideoPlayActivity player = playerController.get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(clip.getAbsolutePath(), video.getVideoURIString());
        assertTrue(player.videoView.isPlaying());
        player.pauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
        // A paused player shows the play icon; the shadow drawable records the resource it was
        // created from.
        assertEquals(R.drawable.ic_play_icon, shadowOf(player.pauseButton.getDrawable()).getCreatedFromResId());
        player.pauseButton.performClick();
        assertTrue(player.videoView.isPlaying());
        // Next from clip.mp4, the last row, wraps to anim.gif, the first; prev brings the clip
        // back.
        player.nextButton.performClick();
        assertTrue(video.getVideoURIString().endsWith("/anim.gif"));
        player.prevButton.performClick();
        assertEquals(clip.getAbsolutePath(), video.getVideoURIString());
        video.setDuration(65_000);
        // The prepared callback is fired by hand after the shadow is given a 65 s duration; the
        // total label then reads 01:05 in minutes and seconds.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals("01:05", player.totalTimeText.getText().toString());
        player.seekBar.setProgress(30_000);
        // Seeking happens only when the touch ends, so the listener's onStopTrackingTouch is
        // invoked directly after setting progress.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
        assertEquals(30_000, player.videoView.getCurrentPosition());

        // controls hide after 5 s; a tap shows them, and only the latest hide task runs
        assertEquals(View.VISIBLE, player.progressLayout.getVisibility());
        // Trace: after 5 s the controls hide; a tap at t=5 s shows them and schedules a hide for
        // t=10 s; a tap at t=8 s hides them and another shows them again, scheduling t=13 s; at
        // t=12 s they must still be visible, so the t=10 s task was dropped, and at t=13 s they
        // hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, player.progressLayout.getVisibility());
        player.controlsLayout.performClick();
        assertEquals(View.VISIBLE, player.progressLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        player.controlsLayout.performClick();
        assertEquals(View.GONE, player.progressLayout.getVisibility());
        player.controlsLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, player.progressLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, player.progressLayout.getVisibility());

        // at the end of a video the next plays; after the last the player closes
        player.nextButton.performClick();
        assertTrue(video.getVideoURIString().endsWith("/anim.gif"));
        // Completion on anim.gif moves on to the clip, while completion on the clip, the last row,
        // finishes the activity instead of wrapping as the next button did.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(clip.getAbsolutePath(), video.getVideoURIString());
        assertFalse(player.isFinishing());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
        // the closed player's seek bar is no longer updated
        playerController.pause().stop().destroy();
        // Blanking the label and advancing two seconds shows whether any periodic progress update
        // still runs after destroy; the text must stay empty.
        player.currentTimeText.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", player.currentTimeText.getText().toString());

        // an image opens the viewer at it, one page per image
        images.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        images.recyclerView.layout(0, 0, 480, 1600);
        row(images.recyclerView, 1).itemView.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageDisplayActivity.class.getName(), view.getComponent().getClassName());
        ActivityController<ImageDisplayActivity> viewerController = Robolectric.buildActivity(ImageDisplayActivity.class, view).setup();
        ImageDisplayActivity viewer = viewerController.get();
        idle();
        // One pager page per image: the viewer's adapter counts both images from the finished
        // folder.
        assertEquals(2, viewer.adapter.getItemCount());
        // Position 1 is old.png, the older of the two images, matching the row that was tapped.
        ImageDisplayFragment shown = page(viewer, 1);
        assertTrue(ImageDisplayFragment.images.get(1).getVideo().endsWith("/old.png"));
        // a page made for another image leaves the shown page acting on its own
        assertTrue(viewer.adapter.getItem(0, null) instanceof ImageDisplayFragment);
        shown.shareButton.performClick();
        chooserStream(shadowOf(viewer).getNextStartedActivity(), "old.png");
        // turned, the viewer is made again with its page on the same image
        viewerController.recreate();
        idle();
        // After recreate the fragment manager restores the pages, and the added page's position
        // must still be 1.
        assertEquals(1, page(viewerController.get(), 1).position);
    }

    /** The viewer's page on the image at position. */
    static ImageDisplayFragment page(ImageDisplayActivity viewer, int position) {
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            // Only added pages count, so a fragment created by calling getItem outside the pager
            // is skipped.
            if (f instanceof ImageDisplayFragment && f.isAdded() && ((ImageDisplayFragment) f).position == position) return (ImageDisplayFragment) f;
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Checks a share chooser whose wrapped intent streams a FileProvider URI under the app's
     * authority and ending in the given file name; the chooser is returned for further checks.
     */
    static Intent chooserStream(Intent chooser, String name) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.drasavik.videosaver.freedownloaderapp.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/" + name));
        return chooser;
    }

    @Test
    public void rowSheetPlaysSharesShowsDetailsAndDeletesAfterConfirming() throws Exception {
        // 1500 bytes is 1500 / 1024 = 1.4648 KB, shown in the details dialog as "1.46 KB".
        File clip = make(folder, "clip.mp4", 1500, 10);
        // photo.jpg goes only to the image tab, so the video list holds the clip alone and is
        // empty after it is deleted.
        make(folder, "photo.jpg", 10, 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] tabs = finishedPage(main);
        MediaAdapter sheet = ((FinishedVideoListFragment) tabs[0]).adapter;
        RecyclerView list = ((FinishedVideoListFragment) tabs[0]).recyclerView;

        row(list, 0).detailsButton.performClick();
        // The sheet is a dialog whose views are reached through fields on the adapter that opened
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("clip.mp4", sheet.dialogTitle.getText().toString());
        assertEquals("Play", sheet.dialogPlayText.getText().toString());
        sheet.shareLayout.performClick();
        chooserStream(shadowOf(main).getNextStartedActivity(), "clip.mp4");
        sheet.detailsLayout.performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("clip.mp4", text(details, R.id.path));
        assertEquals(MyApp.folderPath, text(details, R.id.text_location));
        assertEquals("1.46 KB", text(details, R.id.text_size));
        details.findViewById(R.id.ok).performClick();
        assertFalse(details.isShowing());
        // Play closes the sheet first, then starts the player with the row's position 0 as the
        // "pos" extra.
        sheet.playLayout.performClick();
        assertFalse(dialog.isShowing());
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("pos", -1));

        // The sheet is opened again because play dismissed it; the first delete is cancelled and
        // must keep the file, the second is confirmed.
        row(list, 0).detailsButton.performClick();
        sheet.deleteLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(clip.exists());
        sheet.deleteLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertFalse(clip.exists());
        // Confirming removes both the file and its row from the adapter, and a toast reports it.
        assertEquals(0, sheet.getItemCount());
        assertEquals("delete successfully", ShadowToast.getTextOfLatestToast());

        // an image's sheet views it
        ImageListFragment images = (ImageListFragment) tabs[1];
        images.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        images.recyclerView.layout(0, 0, 480, 1600);
        row(images.recyclerView, 0).detailsButton.performClick();
        // For an image the sheet's first action reads "View" instead of "Play" and starts the
        // image viewer.
        assertEquals("View", images.adapter.dialogPlayText.getText().toString());
        images.adapter.playLayout.performClick();
        assertEquals(ImageDisplayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Hands the viewer a one-item list as Gson JSON under the default preferences key "list", sets
     * the static MainActivity.viewMode, and opens the viewer at position 0; commit() writes
     * synchronously so the activity reads the list at setup.
     */
    static ImageDisplayFragment openViewer(All_data item, int mode) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("list", new Gson().toJson(Collections.singletonList(item))).commit();
        MainActivity.viewMode = mode;
        ImageDisplayActivity viewer = Robolectric.buildActivity(ImageDisplayActivity.class, new Intent().putExtra("position", 0)).setup().get();
        idle();
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageDisplayFragment) return (ImageDisplayFragment) f;
        }
        throw new AssertionError("no image page");
    }

    @Test
    public void imageViewerSavesACopySharesAndDeletesAfterConfirming() throws Exception {
        // The status folder sits under the external storage directory that setUp pointed at this
        // test's directories; mkdirs must create it, so it cannot be left from another test.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        assertTrue(statuses.mkdirs());
        File status = make(statuses, "s.jpg", 100, 0);
        All_data item = new All_data();
        item.title = "s.jpg";
        item.video = status.getAbsolutePath();
        // Mode 2 opens the page as a status image, which hides delete and offers download into the
        // finished folder.
        ImageDisplayFragment page = openViewer(item, 2); // a status image

        assertEquals(View.GONE, page.deleteButton.getVisibility());
        File copy = new File(folder, "s.jpg");
        // a status gone from its folder is not reported as saved, and leaves no copy
        byte[] shown = Files.readAllBytes(status.toPath());
        assertTrue(status.delete());
        page.downloadButton.performClick();
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(copy.exists());
        Files.write(status.toPath(), shown);
        page.downloadButton.performClick();
        // The copy must match the source byte for byte, and a media-scanner broadcast for the
        // copy's file URI must be the last one sent.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy), scan.getData());
        // A copy already present in the finished folder is not written again; the toast says it
        // was already downloaded.
        page.downloadButton.performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        page.shareButton.performClick();
        chooserStream(shadowOf(page.getActivity()).getNextStartedActivity(), "s.jpg");

        item.video = copy.getAbsolutePath();
        // Mode 1 opens the copy as a finished image: delete is shown and download hidden.
        page = openViewer(item, 1); // a finished image
        assertEquals(View.VISIBLE, page.deleteButton.getVisibility());
        assertEquals(View.GONE, page.downloadButton.getVisibility());
        page.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(copy.exists());
        page.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(copy.exists());
        assertTrue(page.getActivity().isFinishing());
    }
}
