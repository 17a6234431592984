/*
 * Drives the online video-status catalogue under Robolectric against a local CatalogueServer: the
 * category tabs, a category's paged grid, and the swipe player with its play, download, share,
 * delete and back controls. Before each test, pointAt aims ApiService's static Retrofit client at
 * a fresh server and routes Retrofit callbacks onto the main looper, so answers land only when
 * that looper runs. Static state the screens share (MainActivity.viewMode and the player's static
 * ExoPlayer) is reset after each test. The helpers grid, tab, openPlayer and firstPageOfLove build
 * or find screens and data the way the app itself does, so assertions read fields of real
 * activities and fragments.
 */
package app.media.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.StatusVideoPlayerActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.VideoStatusActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.tonyodev.fetch2.Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.util.ReflectionHelpers;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.core.ApiService;
import app.stub.CatalogueServer;
import com.drasavik.videosaver.freedownloaderapp.TestServer;
import app.ui.listener.PlayerEventListener;

import static com.drasavik.videosaver.freedownloaderapp.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The online video-status catalogue against its stand-in server: categories, a category's paged grid, and the swipe player. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    CatalogueServer server;

    @Before
    public void startServer() throws Exception {
        server = new CatalogueServer(0);
        pointAt(server.baseUrl());
    }

    /**
     * Call this before building any screen, because the screens read ApiService's static client
     * when they make their requests.
     */
    static void pointAt(String baseUrl) {
        ApiService.Client.baseUrl = baseUrl;
        // On a device Retrofit answers on the main thread; on the JVM host it would answer on OkHttp's thread.
        ApiService.get();
        Handler main = new Handler(Looper.getMainLooper());
        // Rebuilds the client with a callback executor that posts onto the main looper.
        // ApiService.get() must run first, because this line dereferences Client.retrofit;
        // newBuilder keeps whatever that call configured and changes only the executor.
        ApiService.Client.retrofit = ApiService.Client.retrofit.newBuilder().callbackExecutor(main::post).build();
    }

    @After
    public void stopServer() {
        server.close();
        // viewMode is static and picks the player's mode (1 shows download, 2 shows delete), so a
        // value left by one test would change the buttons in the next.
        MainActivity.viewMode = 0;
        // The player's ExoPlayer is static; it is released and cleared here so no test sees or
        // compares against a player left over from an earlier one.
        if (StatusVideoPlayerActivity.simpleExoPlayer != null) {
            StatusVideoPlayerActivity.simpleExoPlayer.release();
            StatusVideoPlayerActivity.simpleExoPlayer = null;
        }
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock, which delivers
        // posted Retrofit callbacks and layout passes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlineShowsOneTabPerCategoryAndOfflineShowsReload() {
        VideoStatusActivity activity = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        // The pager gets its adapter only after the token and category answers have come back
        // through the main looper.
        waitFor(() -> activity.viewPager.getAdapter() != null);
        idle();
        assertEquals(CatalogueServer.CATEGORIES.length, activity.tab_layout.getTabCount());
        for (int i = 0; i < CatalogueServer.CATEGORIES.length; i++) {
            assertEquals(CatalogueServer.CATEGORIES[i], activity.tab_layout.getTabAt(i).getText().toString());
        }
        assertEquals(View.GONE, activity.reload_txt.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next activity find itself offline when it is created;
        // the activity built above is unaffected.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoStatusActivity offline = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.reload_txt.getVisibility());
        assertEquals(View.VISIBLE, offline.empty_txt.getVisibility());
        // Still offline, the reload click only shows the toast and leaves the pager without an
        // adapter.
        offline.reload_txt.performClick();
        assertEquals("Please Connect Your Internet Connection!", ShadowToast.getTextOfLatestToast());
        assertNull(offline.viewPager.getAdapter());
    }

    /** Each failed or empty answer leaves the screen to try again: reload shown, or paging stopped. */
    @Test
    public void failedRequestsShowReloadOrStopLoading() throws Exception {
        TestServer partial = new TestServer();
        String closed = partial.url("/");
        // Closing the server right after reading its URL leaves a port nothing listens on, so
        // every request to it fails to connect.
        partial.close();
        pointAt(closed);
        VideoStatusActivity down = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        waitFor(() -> down.reload_txt.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, down.progressBar.getVisibility());

        try (TestServer other = new TestServer()) {
            pointAt(other.url("/"));
            // This server has no routes yet, so the token request fails and the activity offers
            // reload.
            VideoStatusActivity noToken = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
            waitFor(() -> noToken.reload_txt.getVisibility() == View.VISIBLE);
            // Serving only the token route moves the failure one step later, to the categories
            // request.
            other.serve("/token", "application/json", "{\"token\":\"t\"}");
            VideoStatusActivity noCategories = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
            waitFor(() -> noCategories.reload_txt.getVisibility() == View.VISIBLE);
            assertNull(noCategories.viewPager.getAdapter());

            // a category's grid and the player with no video-status provider: loading stops, the page is not counted
            CategoryVideoListFragment grid = grid("1");
            waitFor(() -> !grid.isLoading);
            // currentPage counts only pages that loaded, so a failed first page leaves it at 0.
            assertEquals(0, grid.currentPage);
            assertEquals(View.GONE, grid.loadingIndicator.getVisibility());
            pointAt(server.baseUrl());
            // The player is opened with page 1 from the working server; only its next-page request
            // is sent to the server that lacks the provider route.
            StatusVideoPlayerActivity player = openPlayer(firstPageOfLove(), 3, 2);
            pointAt(other.url("/"));
            player.recyclerView.smoothScrollBy(0, 200);
            // The request is seen on the other server, and currentPage stays at the 1 the intent
            // gave it because the page never arrived.
            waitFor(() -> other.asked.contains("/videostatusprovider") && !player.isLoading);
            assertEquals(1, player.currentPage);
            assertEquals(View.GONE, player.loadingIndicator.getVisibility());
        }
        // the first page comes in at the start of the empty grid
        pointAt(server.baseUrl());
        CategoryVideoListFragment grid = grid("1");
        List<Integer> inserted = new java.util.ArrayList<>();
        // Records each insertion as a (start, count) pair, so a single first page yields exactly
        // [0, PAGE_SIZE].
        grid.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(Arrays.asList(positionStart, itemCount));
            }
        });
        waitFor(() -> !grid.isLoading);
        assertEquals(Arrays.asList(0, CatalogueServer.PAGE_SIZE), inserted);
    }

    /** A category's grid, as the catalogue's pager adds it, whose first page is asked for but not yet in. */
    static CategoryVideoListFragment grid(String categoryId) {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        CategoryVideoListFragment grid = new CategoryVideoListFragment();
        Bundle args = new Bundle();
        // The grid reads its category id from the "param2" argument.
        args.putString("param2", categoryId);
        grid.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists and its first page
        // request has been made before this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        return grid;
    }

    static CategoryVideoListFragment tab(VideoStatusActivity activity, String categoryId) {
        // Finds the pager's grid for a category by its categoryId field; returns null if the pager
        // has not created that tab's fragment.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryVideoListFragment && categoryId.equals(((CategoryVideoListFragment) f).categoryId)) {
                return (CategoryVideoListFragment) f;
            }
        }
        return null;
    }

    /** Tab 1 is "Love" (6 videos: pages of 4 and 2); tab 0 asks for all categories (13 videos, 4 pages). */
    @Test
    public void categoryTabPagesItsVideosAndOpensThePlayer() {
        VideoStatusActivity activity = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        waitFor(() -> activity.viewPager.getAdapter() != null);
        // Selecting tab 1 lets the pager create and attach the Love grid, which the idle below
        // lays out.
        activity.viewPager.setCurrentItem(1);
        idle();
        CategoryVideoListFragment love = tab(activity, "1");
        waitFor(() -> love.adapter.getItemCount() >= CatalogueServer.PAGE_SIZE);
        assertEquals(server.baseUrl() + "alldata", CategoryVideoListFragment.currentLink);
        assertEquals("Love 1", love.adapter.items.get(0).getTitle());
        // Six videos at a page size of 4 give 2 pages (4 + 2).
        assertEquals(Integer.valueOf(2), love.totalPages);

        // Scrolling to the last loaded item makes the grid ask for the next page.
        love.recyclerView.scrollToPosition(love.adapter.getItemCount() - 1);
        waitFor(() -> love.adapter.getItemCount() == 6 && !love.isLoading);
        assertEquals("Love 6", love.adapter.items.get(5).getTitle());
        // Page 2 is the last of 2, so isLastPage blocks any further request.
        assertTrue(love.isLastPage);
        love.recyclerView.scrollToPosition(0);
        // Scrolling back to the end once more must not load anything, so currentPage stays at 2.
        love.recyclerView.scrollToPosition(5);
        idle();
        assertEquals(2, love.currentPage);
        CategoryVideoListFragment all = tab(activity, "0");
        waitFor(() -> all.totalPages != null);
        // Thirteen videos at 4 per page need 4 pages (4 + 4 + 4 + 1).
        assertEquals(Integer.valueOf(4), all.totalPages);
        assertEquals("Funny 1", all.adapter.items.get(1).getTitle());

        love.recyclerView.scrollToPosition(5);
        idle();
        // Tapping item 5 opens the player, with the position, the category and the page it came
        // from as extras.
        love.recyclerView.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusVideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5, open.getIntExtra("position", -1));
        assertEquals("1", open.getStringExtra("cat_id"));
        assertEquals(2, open.getIntExtra("currentPage", -1));
        // The grid hands its list to the player through the "list" preference as JSON, so the last
        // video's title appears in it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getString("list", "").contains("Love 6"));
    }

    /** Opens the player as the grid does: page 1 of category 1 in the "list" preference, at the given position. */
    StatusVideoPlayerActivity openPlayer(List<All_data> list, int position, int totalPages) {
        // commit writes synchronously, so the player finds the list when it reads the preference
        // during creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("list", new Gson().toJson(list)).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusVideoPlayerActivity.class)
                .putExtra("position", position).putExtra("pageSize", CatalogueServer.PAGE_SIZE)
                .putExtra("totalpage111", totalPages).putExtra("currentPage", 1).putExtra("cat_id", "1");
        StatusVideoPlayerActivity activity = Robolectric.buildActivity(StatusVideoPlayerActivity.class, intent).setup().get();
        // Lets work the player posted during setup run before the test inspects it.
        idle();
        return activity;
    }

    List<All_data> firstPageOfLove() throws Exception {
        // execute() runs these calls synchronously on the test thread, so the main-looper callback
        // executor plays no part here.
        String bearer = "Bearer " + ApiService.get().getToken().execute().body().getToken();
        // The two "1" arguments select page 1 of category 1, the same list the grid would hold
        // after its first load.
        return ApiService.get().getAllData(server.baseUrl() + "alldata", bearer, "1", "1").execute().body().getData();
    }

    static void settle() {
        // Advances the main looper's clock by 3 s, running delayed tasks as well as those already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Lets time pass on the main looper, a frame at a time, until the condition holds (at most 10 s of it). */
    static void settleUntil(java.util.function.BooleanSupplier condition) {
        // 600 frames of 16 ms each give 9.6 s of looper time. The loop stops early once the
        // condition holds; if it never holds, it simply returns, and the caller's assertion
        // reports the failure.
        for (int frame = 0; frame < 600 && !condition.getAsBoolean(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void playerPlaysOneVideoAPageThroughTheCacheLoadsTheNextPageAndBackCloses() throws Exception {
        // Mode 1 is the online mode: the player shows download and hides delete.
        MainActivity.viewMode = 1;
        List<All_data> page = firstPageOfLove();
        StatusVideoPlayerActivity a = openPlayer(page, 0, 2);
        // PagerSnapHelper makes each swipe settle on exactly one video.
        assertTrue(a.recyclerView.getOnFlingListener() instanceof PagerSnapHelper);
        ExoPlayer player = StatusVideoPlayerActivity.simpleExoPlayer;
        assertNotNull(player);
        assertEquals(Uri.parse(page.get(0).getVideo()), player.getCurrentMediaItem().localConfiguration.uri);
        // Video data is read through the app-wide cache, the same object MyApp holds.
        assertSame(MyApp.simpleCache, a.cacheDataSourceFactory.getCache());
        assertSame(player, a.playerView.getPlayer());
        assertTrue(player.getPlayWhenReady());

        // Each tap on the player toggles playWhenReady and shows or hides the static play-button
        // overlay to match.
        a.playerMain.performClick();
        assertFalse(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, StatusVideoPlayerActivity.playButtonLayout.getVisibility());
        a.playerMain.performClick();
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.GONE, StatusVideoPlayerActivity.playButtonLayout.getVisibility());

        PlayerEventListener events = new PlayerEventListener(a);
        // The listener is called directly, which drives the loading indicator without any real
        // media buffering.
        events.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        assertEquals(View.VISIBLE, a.avLoadingIndicatorView.getVisibility());
        events.onPlayerStateChanged(true, Player.STATE_READY);
        assertEquals(View.INVISIBLE, a.avLoadingIndicatorView.getVisibility());
        events.onPlayerStateChanged(true, Player.STATE_ENDED);
        // The end asks the pager for the next page; the host's scroll animation is not waited for.
        RecyclerView.SmoothScroller toNext = ReflectionHelpers.getField(a.recyclerView.getLayoutManager(), "mSmoothScroller");
        assertEquals(1, toNext.getTargetPosition());
        a.recyclerView.stopScroll();
        a.recyclerView.scrollToPosition(1);
        // lastScrollPosition changes only once the scroll has settled, and a new ExoPlayer is then
        // created for the new position.
        settleUntil(() -> a.lastScrollPosition == 1);
        assertEquals(1, a.lastScrollPosition);
        assertNotSame(player, StatusVideoPlayerActivity.simpleExoPlayer);
        assertEquals(Uri.parse(page.get(1).getVideo()), StatusVideoPlayerActivity.simpleExoPlayer.getCurrentMediaItem().localConfiguration.uri);

        // Item 3 is the last of the 4 videos on page 1.
        a.recyclerView.scrollToPosition(3);
        settleUntil(() -> a.lastScrollPosition == 3);
        assertEquals(3, a.lastScrollPosition);
        assertEquals(4, a.adapter.getItemCount());
        a.recyclerView.smoothScrollBy(0, 200); // a swipe up on the last page
        // The swipe past the end loads page 2 and appends its 2 videos, so the list holds 6 and
        // reaches the last page.
        waitFor(() -> a.adapter.getItemCount() == 6 && !a.isLoading);
        assertEquals(server.baseUrl() + "alldata", a.allDataLink);
        assertEquals("Love 6", StatusVideoPlayerActivity.allDataList.get(5).getTitle());
        assertTrue(a.isLastPage);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    static byte[] read(File file) {
        // A file that is missing or unreadable reads as an empty array, so polling comparisons
        // simply fail until the whole file is on disk.
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return new byte[0];
        }
    }

    byte[] served(String title) {
        // Returns the bytes the server serves for a title, or null if no video has that title.
        for (CatalogueServer.Video v : server.videos) {
            if (v.title.equals(title)) {
                return v.file;
            }
        }
        return null;
    }

    @Test
    public void downloadQueuesTheVideoShareSharesItWhenDoneAndTheBackIconCloses() throws Exception {
        MainActivity.viewMode = 1;
        // As on a device, the external storage root (FileProvider's external-path) holds Download/; and no root cached by another test.
        ShadowEnvironment.setExternalStorageDirectory(new File(MyApp.folderPath).getParentFile().getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        StatusVideoPlayerActivity a = openPlayer(firstPageOfLove(), 0, 2);
        assertEquals(View.GONE, a.deleteButton.getVisibility());
        // Share first saves the video into folderPath and then opens a chooser for the saved file.
        a.shareButton.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The space in the title appears percent-encoded in the content URI.
        assertTrue(stream.toString(), stream.toString().endsWith("/Love%201.mp4"));
        assertArrayEquals(served("Love 1"), read(new File(MyApp.folderPath, "Love 1.mp4")));

        a.recyclerView.scrollToPosition(1);
        settle();
        // Once scrolled to item 1 and settled, download queues that item's video with Fetch.
        a.downloadButton.performClick();
        assertEquals("Download Start...", ShadowToast.getTextOfLatestToast());
        File file = new File(MyApp.folderPath, "Love 2.mp4");
        waitFor(() -> Arrays.equals(served("Love 2"), read(file)));
        // The file now exists, so a second tap reports it instead of queueing it again.
        a.downloadButton.performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());

        waitFor(CatalogueTest::noDownloadsLeft); // each finished download leaves the manager

        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    static boolean noDownloadsLeft() {
        // Fetch answers asynchronously through a callback, so the result is held in a reference
        // and polled for.
        AtomicReference<List<Download>> group = new AtomicReference<>();
        MyApp.fetch.getDownloadsInGroup(-1246295935, group::set);
        waitFor(() -> group.get() != null);
        return group.get().isEmpty();
    }

    @Test
    public void deleteAsksThenDeletesTheSavedVideo() throws Exception {
        // Mode 2 is the saved-videos mode: delete is shown and download is hidden.
        MainActivity.viewMode = 2;
        File saved = new File(MyApp.folderPath, "clip.mp4");
        Files.write(saved.toPath(), served("Love 1"));
        All_data item = new All_data();
        item.setTitle("clip.mp4");
        // The item points to a local path, so the player plays the saved file and delete removes
        // that file.
        item.setVideo(saved.getPath());
        StatusVideoPlayerActivity a = openPlayer(Collections.singletonList(item), 0, 0);
        assertEquals(View.GONE, a.downloadButton.getVisibility());
        assertEquals(View.VISIBLE, a.deleteButton.getVisibility());

        a.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(saved.exists());
        assertFalse(a.isFinishing());
        a.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(saved.exists());
        assertTrue(a.isFinishing());
    }
}
