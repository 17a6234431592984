/*
 * Drives MainActivity's first browser tab without real page loading: the tests call the tab's
 * WebViewClient callbacks by hand and run the media loaders against a local TestServer. They then
 * read what was registered per page from MediaRegistry's cache and check the download button's
 * tint. They also check the sheets that queue downloads through MyApp.fetch into MyApp.folderPath,
 * and the how-to dialog and guide activity. Each test gets a fresh server and activity from setUp,
 * and tearDown closes the server; page() must be called before feeding resources so that each page
 * url is its own registry key.
 */
package app.media.download;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.media.adapter.VideoListAdapter;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.TestServer;
import com.drasavik.videosaver.freedownloaderapp.activities.HowToDownActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.globalClass.Utils;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import app.ui.listener.BrowserTabDecorator;

import static com.drasavik.videosaver.freedownloaderapp.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media found on a page of a tab of MainActivity's first page (the tab's WebView client hands page and
 * resource urls to the loaders), the download sheet that queues it, and the how-to guide.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaFoundTest {
    TestServer server;
    MainActivity main;
    BrowserTabDecorator tab;
    WebView web;
    WebViewClient client;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's WebView is polled for rather than read at once, because it may still be null
        // right after setup.
        waitFor(() -> main.downloadTabFragment.tabDecorator.currentWebView != null);
        tab = main.downloadTabFragment.tabDecorator;
        web = tab.currentWebView;
        // The client is taken from the shadow so the tests can fire onPageStarted, onPageFinished
        // and onLoadResource themselves.
        client = shadowOf(web).getWebViewClient();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The items registered for page, as "url quality" in order, or null when none. */
    List<String> items(String page) {
        // The registry is read under MediaRegistry.lock so the read does not interleave with a
        // loader's update.
        synchronized (MediaRegistry.lock) {
            // Null means nothing is registered yet for this tab or page; the tests poll on this
            // with waitFor.
            if (MediaRegistry.cacheByPage.get(tab) == null || MediaRegistry.cacheByPage.get(tab).get(page) == null) {
                return null;
            }
            List<String> out = new ArrayList<>();
            // The set is cast raw; its insertion order is kept, so the list can be compared with
            // an ordered expectation.
            for (Object o : (LinkedHashSet) MediaRegistry.cacheByPage.get(tab).get(page)) {
                out.add(((MediaItem) o).url + " " + ((MediaItem) o).quality);
            }
            return out;
        }
    }

    /**
     * The download button counts as lit when any color filter is set on its image.
     */
    boolean lit() {
        return main.downloadTabFragment.downloadImage.getColorFilter() != null;
    }

    /**
     * Each call opens a new page and replays its start and finish, and it asserts that the button
     * begins unlit; the returned url is the key later passed to items().
     */
    String page(String path) {
        String page = server.url(path);
        BrowserTabDecorator.openLink(tab, page);
        client.onPageStarted(web, page, null);
        client.onPageFinished(web, page);
        assertFalse(lit());
        return page;
    }

    String playlist(String... namesAndFiles) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n");
        for (int i = 0; i < namesAndFiles.length; i += 2) {
            // Each name and file pair becomes one variant with BANDWIDTH set to the pair's index
            // (0, 2, 4 ...), the name as NAME, and the file's server url as PROGRESSIVE-URI. The
            // assertions expect a NAME of 360 to come back as quality 360p with the
            // PROGRESSIVE-URI as its url.
            m3u8.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(i).append(",RESOLUTION=640x360,NAME=\"").append(namesAndFiles[i])
                    .append("\",PROGRESSIVE-URI=\"").append(server.url(namesAndFiles[i + 1])).append("\"\nv").append(i).append(".m3u8\n");
        }
        return m3u8.toString();
    }

    @Test
    public void playlistDirectLinkAndConfigPagesRegisterTheirMediaAndLightTheButton() {
        server.serve("/master.m3u8", "application/vnd.apple.mpegurl", playlist("360", "/a360.mp4", "720", "/a720.mp4"));
        String playlistPage = page("/watch.html");
        // The playlist is fetched and parsed away from this call, so the test waits for the page's
        // items to appear.
        client.onLoadResource(web, server.url("/master.m3u8"));
        waitFor(() -> items(playlistPage) != null);
        assertEquals(Arrays.asList(server.url("/a360.mp4") + " 360p", server.url("/a720.mp4") + " 720p"), items(playlistPage));
        assertTrue(lit());

        String directPage = page("/post.html");
        // A direct mp4 is registered before onLoadResource returns, so it is asserted with no
        // wait; it has no quality, hence " null".
        client.onLoadResource(web, server.url("/clip.mp4"));
        assertEquals(Arrays.asList(server.url("/clip.mp4") + " null"), items(directPage));
        assertTrue(lit());

        // The decorator sends vimeo.com/<id> to VimeoLoader with https://player.vimeo.com/video/<id>; the local server stands in.
        server.serve("/video/42/config", "application/json", "{\"request\":{\"files\":{\"progressive\":["
                + "{\"url\":\"" + server.url("/v540.mp4") + "\",\"quality\":\"540p\"},{\"url\":\"" + server.url("/v1080.mp4") + "\",\"quality\":\"1080p\"}]}}}");
        String configPage = page("/vimeo.html");
        // The loader is called directly with the local config url, and the listener registers
        // results for the page that is current, configPage.
        new VimeoLoader().load(tab, server.url("/video/42"), new MediaLoadListener(tab));
        waitFor(() -> items(configPage) != null);
        assertEquals(Arrays.asList(server.url("/v540.mp4") + " 540p", server.url("/v1080.mp4") + " 1080p"), items(configPage));
        assertTrue(lit());
    }

    @Test
    public void sheetForOneItemAndForSeveralQueuesTheDownloadsIntoTheFolder() {
        // serve returns the server, so the three files, of 3000, 5000 and 700 bytes, are chained.
        server.serve("/one.mp4", "video/mp4", new byte[3000]).serve("/two.mp4", "video/mp4", new byte[5000]).serve("/three.mp4", "video/mp4", new byte[700]);

        // Each is queued in the group the in-progress page lists.
        List<String> queued = new ArrayList<>();
        // The listener records each queued download as "group file" so the folder and group can be
        // checked at the end.
        AbstractFetchListener queue = new AbstractFetchListener() {
            @Override
            public void onQueued(Download download, boolean waitingOnNetwork) {
                queued.add(download.getGroup() + " " + download.getFile());
            }
        };
        MyApp.fetch.addListener(queue);
        page("/single.html");
        client.onLoadResource(web, server.url("/one.mp4"));
        // With exactly one item, the click opens the single-item sheet, whose title is the file
        // name without its extension.
        main.downloadTabFragment.downloadImage.performClick();
        Dialog sheet = tab.downloadDialog;
        assertTrue(sheet.isShowing());
        assertEquals("one", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        // The size is fetched in the background; formatFileSize(3000) gives 3000 / 1024 = 2.93,
        // shown as "2.9 KB".
        waitFor(() -> ((TextView) sheet.findViewById(R.id.tv_size)).getText().toString().equals(Utils.formatFileSize(3000)));
        sheet.findViewById(R.id.tv_download).performClick();
        // Starting the download closes the sheet.
        assertFalse(sheet.isShowing());
        File oneFile = new File(MyApp.folderPath, "one.mp4");
        // Polling on the full length confirms the whole body was written to MyApp.folderPath.
        waitFor(() -> oneFile.length() == 3000);

        server.serve("/list.m3u8", "application/vnd.apple.mpegurl", playlist("480", "/two.mp4", "240", "/three.mp4"));
        String listPage = page("/several.html");
        client.onLoadResource(web, server.url("/list.m3u8"));
        waitFor(() -> items(listPage) != null);
        main.downloadTabFragment.downloadImage.performClick();
        Dialog list = tab.downloadDialog;
        assertTrue(list.isShowing());
        // Two playlist variants give two rows in the list sheet.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_media)).getAdapter().getItemCount());
        ToggleButton selectAll = list.findViewById(R.id.tb_select_all);
        // Select all checks every row, so the download that follows queues both files.
        selectAll.performClick();
        assertTrue(selectAll.isChecked());
        list.findViewById(R.id.tv_download).performClick();
        File twoFile = new File(MyApp.folderPath, "two.mp4"), threeFile = new File(MyApp.folderPath, "three.mp4");
        waitFor(() -> twoFile.length() == 5000 && threeFile.length() == 700);
        // All three downloads are expected in one group, this fixed value, whichever sheet queued
        // them.
        waitFor(() -> queued.containsAll(Arrays.asList("-1246295935 " + oneFile, "-1246295935 " + twoFile, "-1246295935 " + threeFile)));
        MyApp.fetch.removeListener(queue);
    }

    @Test
    public void nothingFoundShowsTheHowToDialogAndTheGuidePagesThrough() {
        page("/empty.html");
        main.downloadTabFragment.downloadImage.performClick();
        // With nothing registered, the click shows a plain dialog instead of the download sheet,
        // so tab.downloadDialog stays null.
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo.isShowing());
        assertNull(tab.downloadDialog);
        howTo.findViewById(R.id.gotit).performClick();
        assertFalse(howTo.isShowing());

        // The how-to entry in the tab switcher starts the guide activity, which is then built from
        // that same intent.
        main.downloadTabFragment.tabSwitcher.findViewById(R.id.tv_how_to).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HowToDownActivity.class.getName(), intent.getComponent().getClassName());
        HowToDownActivity guide = Robolectric.buildActivity(HowToDownActivity.class, intent).setup().get();
        // Five pages and five dots; on page 0 the back button is hidden.
        assertEquals(5, guide.viewPager.getAdapter().getCount());
        assertEquals(5, guide.dotLayout.getChildCount());
        assertEquals(View.INVISIBLE, guide.backButton.getVisibility());
        // Four clicks on next step through pages 1 to 4; on the last page continue shows and next
        // hides.
        for (int i = 1; i < 5; i++) {
            guide.nextButton.performClick();
            assertEquals(i, guide.viewPager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, guide.continueButton.getVisibility());
        assertEquals(View.INVISIBLE, guide.nextButton.getVisibility());
        guide.backButton.performClick();
        assertEquals(3, guide.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, guide.nextButton.getVisibility());
        // Tapping dot 0 jumps straight back to the first page, and back hides again.
        guide.dots.get(0).performClick();
        assertEquals(0, guide.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, guide.backButton.getVisibility());
        guide.pages.get(0).findViewById(R.id.got_it).performClick();
        assertTrue(guide.isFinishing());

        // A second guide from the same intent checks that skip also finishes it.
        HowToDownActivity skipped = Robolectric.buildActivity(HowToDownActivity.class, intent).setup().get();
        skipped.skipButton.performClick();
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void loadersReadQualitiesAndLinks() throws Exception {
        // A quality repeated in one playlist keeps its first link; a quality of an earlier playlist is listed again.
        server.serve("/a.m3u8", "application/vnd.apple.mpegurl", playlist("360", "/a360.mp4", "360", "/b360.mp4", "1080", "/a1080.mp4"));
        server.serve("/b.m3u8", "application/vnd.apple.mpegurl", playlist("360", "/c360.mp4"));
        String first = page("/first.html");
        // The repeated 360 keeps /a360.mp4 and drops /b360.mp4, so only two items result.
        client.onLoadResource(web, server.url("/a.m3u8"));
        waitFor(() -> items(first) != null);
        assertEquals(Arrays.asList(server.url("/a360.mp4") + " 360p", server.url("/a1080.mp4") + " 1080p"), items(first));
        String second = page("/second.html");
        client.onLoadResource(web, server.url("/b.m3u8"));
        waitFor(() -> items(second) != null);
        // The second page is a separate key, so its 360 is listed even though the first page
        // already had one.
        assertEquals(Arrays.asList(server.url("/c360.mp4") + " 360p"), items(second));

        // Twitter's playlists (the decorator sends video.twimg.com ones to DirectLinkLoader) give
        // video.twimg.com links labelled by the RESOLUTION line before them.
        server.serve("/tw.m3u8", "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1,RESOLUTION=480x270,CODECS=\"x\"\n"
                + "/ext_tw_video/1/pu/pl/480x270/a.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=2,RESOLUTION=1280x720\n/ext_tw_video/1/pu/pl/1280x720/b.m3u8\n");
        String tweet = page("/tweet.html");
        // The expected links put the relative playlist lines under the video.twimg.com host, not
        // under the local server, and label each with the RESOLUTION from the line above it.
        new DirectLinkLoader().load(tab, server.url("/tw.m3u8"), new MediaLoadListener(tab));
        waitFor(() -> items(tweet) != null);
        assertEquals(Arrays.asList("https://video.twimg.com/ext_tw_video/1/pu/pl/480x270/a.m3u8 480x270",
                "https://video.twimg.com/ext_tw_video/1/pu/pl/1280x720/b.m3u8 1280x720"), items(tweet));
        assertEquals("video.twimg.com", new java.net.URL(items(tweet).get(0).split(" ")[0]).getHost());
        assertTrue(lit());

        // The decorator sends https://www.dailymotion.com/video/<id> to VideoInfoTask, which inserts /json/ after the
        // 27 characters of the host; a local host of that length stands in. Its sd link is the one registered.
        String base = server.url("/");
        // The x's pad the base url out to exactly 27 characters: for a 22-character base, 5 x's
        // are appended. A base longer than 27 or shorter than 17 characters would make substring
        // throw.
        String host = base + "xxxxxxxxxx".substring(0, 27 - base.length());
        // The served path is the padding plus /json/video/x7, taken from the character before it,
        // which is the base's final slash.
        server.serve(host.substring(base.length() - 1) + "/json/video/x7", "application/json",
                "{\"title\":\"Clip\",\"stream_h264_sd_url\":\"" + server.url("/sd.mp4") + "\",\"stream_h264_hd_url\":\"" + server.url("/hd.mp4") + "\"}");
        String video = page("/dm.html");
        new VideoInfoTask(host + "/video/x7", false, new app.ui.listener.DownloadLinkCallback(tab)).execute();
        waitFor(() -> items(video) != null);
        // Only the sd link is registered, with no quality; the hd link in the JSON is ignored.
        assertEquals(Arrays.asList(server.url("/sd.mp4") + " null"), items(video));
        assertTrue(lit());
        // a playlist url without a query keeps its whole path
        server.serve(host.substring(base.length() - 1) + "/json/video/playlist9", "application/json",
                "{\"title\":\"List\",\"stream_h264_sd_url\":\"" + server.url("/list.mp4") + "\"}");
        String list = page("/list.html");
        // Unlike x7, this id contains "playlist" and has no query string, and the expected item
        // shows it is still resolved through the full /json/ path.
        new VideoInfoTask(host + "/video/playlist9", false, new app.ui.listener.DownloadLinkCallback(tab)).execute();
        waitFor(() -> items(list) != null);
        assertEquals(Arrays.asList(server.url("/list.mp4") + " null"), items(list));
    }

    @Test
    public void listSheetRowsShowFetchedSizesAndKeepSelectAllInStep() {
        // A playlist item's size is the sum of its segments (first variant of a master playlist).
        server.serve("/hls/master.m3u8", "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\nlow/v.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=2\nhigh/v.m3u8\n");
        // The low variant is the first one, so the item's size is 1000 + 2000 = 3000 bytes, shown
        // as formatFileSize(3000).
        server.serve("/hls/low/v.m3u8", "application/vnd.apple.mpegurl", "#EXTM3U\n#EXTINF:4,\ns0.ts\n#EXTINF:4,\ns1.ts\n#EXT-X-ENDLIST\n");
        server.serve("/hls/low/s0.ts", "video/mp2t", new byte[1000]).serve("/hls/low/s1.ts", "video/mp2t", new byte[2000]);
        server.serve("/big.mp4", "video/mp4", new byte[5000]);
        // The unsized set makes the server omit the length for this file, which the row shows as
        // the unknown size.
        server.serve("/nolength.mp4", "video/mp4", new byte[10]).unsized.add("/nolength.mp4");
        server.serve("/video/7/config", "application/json", "{\"request\":{\"files\":{\"progressive\":["
                + "{\"url\":\"" + server.url("/hls/master.m3u8") + "\",\"quality\":\"360p\"},{\"url\":\"" + server.url("/big.mp4") + "\",\"quality\":\"720p\"},"
                + "{\"url\":\"" + server.url("/nolength.mp4") + "\",\"quality\":\"240p\"}]}}}");
        String page = page("/sizes.html");
        new VimeoLoader().load(tab, server.url("/video/7"), new MediaLoadListener(tab));
        waitFor(() -> items(page) != null);
        main.downloadTabFragment.downloadImage.performClick();
        RecyclerView rows = tab.downloadDialog.findViewById(R.id.rv_media);
        // Measure and layout are forced on every poll so the RecyclerView binds its rows; the
        // sizes also arrive in the background. The expected row order, 240p, 720p, 360p, is the
        // reverse of the config order.
        waitFor(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1000, 2000);
            // a server that sends no length gives an unknown size
            return rows.getChildCount() == 3 && row(rows, 0).equals(main.getString(R.string.unknown_size) + "   |   240p")
                    && row(rows, 1).equals(Utils.formatFileSize(5000) + "   |   720p") && row(rows, 2).equals(Utils.formatFileSize(3000) + "   |   360p");
        });
        ToggleButton selectAll = tab.downloadDialog.findViewById(R.id.tb_select_all);
        VideoListAdapter adapter = (VideoListAdapter) rows.getAdapter();
        // Selecting one of three rows leaves select all unchecked.
        rows.getChildAt(0).performClick();
        assertEquals(1, adapter.selectedItems.size());
        assertFalse(selectAll.isChecked());
        rows.getChildAt(1).performClick();
        // Once every row is selected, select all turns checked on its own.
        rows.getChildAt(2).performClick();
        assertEquals(3, adapter.selectedItems.size());
        assertTrue(selectAll.isChecked());
        // Clicking select all while it is checked clears every selection.
        selectAll.performClick();
        assertTrue(adapter.selectedItems.isEmpty());
    }

    /**
     * The size text reads as "size   |   quality", so each row's size and quality are compared
     * together.
     */
    String row(RecyclerView rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.tv_size)).getText().toString();
    }
}
