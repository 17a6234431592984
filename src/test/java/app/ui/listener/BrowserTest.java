/*
 * Robolectric tests of the browser hosted by MainActivity's first page, reached through its
 * download-tab fragment and that fragment's tab decorator. Since nothing is fetched, the test
 * plays the page host itself: it reads the URL the shadow WebView was told to load and then fires
 * the WebView client's start and finish callbacks. Helpers open the toolbar's menu sheet, type
 * into the URL bar with the editor's Go action, and lay out lists so rows exist. The search test
 * runs a local SearchServer on the port from the search_base_url resource and swaps
 * ApiClient.client for one whose callbacks post to the main looper; the @After hook resets that
 * client and closes the server.
 */
package app.ui.listener;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.TestServer;
import com.drasavik.videosaver.freedownloaderapp.activities.HistoryActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.SettingsActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.VideoStatusActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.WhatsAppVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import app.media.ui.DownloadSource;
import app.search.api.ApiClient;
import app.stub.SearchServer;
import app.tab.TabFactory;
import de.mrapp.android.tabswitcher.TabSwitcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The browser on MainActivity's first page; the test plays the host's part through the WebView client's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Kept so tests can pause, resume or otherwise drive the activity after start().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The download-tab fragment of MainActivity, holding the TabSwitcher and the decorator for the
     * selected tab.
     */
    private DownloadSource host;
    /**
     * The decorator read once in start(); its fields (URL bar, WebView, layouts, database helper)
     * are the selected tab's views.
     */
    private BrowserTabDecorator browser;
    private SearchServer server;

    /**
     * Clearing the static client makes later tests build their own instead of reusing one bound to
     * this test's server port.
     */
    @After
    public void stopServer() {
        ApiClient.client = null;
        if (server != null) {
            server.close();
        }
    }

    private void start(Intent intent) {
        // The user touches the screen: the window is in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // setup() runs create, start, postCreate, resume and visible before the fragment fields
        // are read.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        host = main.downloadTabFragment;
        // Tabs are created by asynchronous work, so the host's fields are read only once a
        // decorator, its WebView and at least one tab exist.
        TestServer.waitFor(() -> host.tabDecorator != null && host.tabDecorator.currentWebView != null && host.tabSwitcher.getCount() > 0);
        browser = host.tabDecorator;
        idle();
    }

    private static void idle() {
        // Runs only the tasks already due, without advancing the clock, unlike an idleFor of a
        // fixed time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The selected tab's page. */
    private View page() {
        // The URL bar sits in the toolbar, and the toolbar's parent is the page view that holds
        // the tab's other controls.
        return (View) toolbar().getParent();
    }

    private Toolbar toolbar() {
        return (Toolbar) browser.urlInput.getParent();
    }

    /** Opens the main menu sheet from the tab's toolbar, then taps one of its entries. */
    private void menu(int entry) {
        // Menu item id 0 opens the main menu sheet; the sheet must close after an entry is tapped.
        assertTrue(toolbar().getMenu().performIdentifierAction(0, 0));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(entry).performClick();
        assertFalse(sheet.isShowing());
        idle();
    }

    private void type(String text) {
        browser.urlInput.setText(text);
        // Sending the Go action is what the keyboard does on enter, and it is what makes the
        // browser act on the typed text.
        browser.urlInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
    }

    private String loaded() {
        return shadowOf(browser.currentWebView).getLastLoadedUrl();
    }

    /** The host finishing the page the tab's WebView was told to load. */
    private void finishPage() {
        WebView web = browser.currentWebView;
        // Pushing each loaded URL into the shadow's history gives the WebView a back stack; with
        // two pages pushed, one back press can go back before tabs start closing.
        shadowOf(web).pushEntryToHistory(loaded());
        shadowOf(web).getWebViewClient().onPageStarted(web, loaded(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded());
    }

    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A 1080x20000 pass is tall enough that every row of these lists is laid out and has a
        // view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tabsAddSwitchAndBackClosesThenAsksToExit() {
        start(new Intent());
        TabSwitcher tabs = host.tabSwitcher;
        assertEquals(1, tabs.getCount());
        assertEquals(View.VISIBLE, browser.homeLayout.getVisibility());

        // A new tab is inserted at index 0 and selected, so the count rises and tab 0 is the
        // selected one.
        menu(R.id.add_tab_menu_item);
        assertEquals(2, tabs.getCount());
        assertSame(tabs.getTab(0), tabs.getSelectedTab());
        menu(R.id.add_incognito_tab_menu_item);
        assertEquals(3, tabs.getCount());
        assertSame(tabs.getTab(0), tabs.getSelectedTab());
        assertEquals(TabFactory.TYPE_INCOGNITO, tabs.getSelectedTab().getParameters().getInt(TabFactory.TYPE_EXTRA));

        View count = toolbar().getMenu().findItem(R.id.toggle_tab_switcher_menu_item).getActionView();
        // The tab counter in the toolbar toggles the switcher: the first tap shows it, the second
        // hides it again.
        count.performClick();
        assertTrue(tabs.isSwitcherShown());
        count.performClick();
        assertFalse(tabs.isSwitcherShown());

        // Incognito pages are not written to history.
        type("http://127.0.0.1/one.html");
        finishPage();
        type("http://127.0.0.1/two.html");
        finishPage();
        assertNull(browser.dbHelper.getLatestHistory());

        // First press: the WebView has a page to go back to, so goBack runs once and no tab
        // closes; the next two presses close tabs down to one, and only the press after that shows
        // the exit dialog.
        main.onBackPressed();
        assertEquals(1, shadowOf(browser.currentWebView).getGoBackInvocations());
        assertEquals(3, tabs.getCount());
        main.onBackPressed();
        main.onBackPressed();
        assertEquals(1, tabs.getCount());
        assertFalse(main.exitDialog.isShowing());
        main.onBackPressed();
        assertTrue(main.exitDialog.isShowing());
        assertEquals(1, tabs.getCount());
    }

    /**
     * Checks that switching pages and a pause/resume before the first tab exists do not break tab
     * creation once the delayed work runs.
     */
    @Test
    public void pagesTurnAndTheScreenResumesBeforeTheFirstTabIsIn() {
        List<Runnable> held = new ArrayList<>();
        // Queued AsyncTask work is held in the list instead of running, so the switcher exists but
        // has no selected tab yet.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        assertNotNull(main.downloadTabFragment.tabSwitcher);
        assertNull(main.downloadTabFragment.tabSwitcher.getSelectedTab());
        main.viewPager.setCurrentItem(1);
        main.viewPager.setCurrentItem(0);
        controller.pause().resume();
        // Running the held work afterwards must still select a tab.
        held.forEach(Runnable::run);
        idle();
        assertNotNull(main.downloadTabFragment.tabSwitcher.getSelectedTab());
    }

    @Test
    public void linkFromAnotherAppOpensInNewTab() {
        Context app = RuntimeEnvironment.getApplication();
        // The category and explicit package mimic a link from another app; resolving through the
        // package manager proves the manifest routes it to MainActivity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/shared.html"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        start(view);
        // The link opens as a second tab beside the starting one, and that tab's URL extra and the
        // WebView's load both carry the link.
        TestServer.waitFor(() -> host.tabSwitcher.getCount() == 2);
        assertEquals("http://127.0.0.1/shared.html", host.tabSwitcher.getSelectedTab().getParameters().getString(TabFactory.URL_EXTRA));
        assertEquals("http://127.0.0.1/shared.html", loaded());
        assertEquals(View.VISIBLE, browser.swipeRefreshLayout.getVisibility());
    }

    @Test
    public void typedUrlLoadsIsWrittenToHistoryCopiedSharedAndRefreshed() throws Exception {
        start(new Intent());
        type("http://127.0.0.1/page.html");
        assertEquals("http://127.0.0.1/page.html", loaded());
        // Once a URL loads, the home grid is hidden.
        assertEquals(View.GONE, browser.homeLayout.getVisibility());
        finishPage();
        // History is written when the page finishes, so finishPage() must run before the check.
        assertEquals("http://127.0.0.1/page.html", browser.dbHelper.getLatestHistory().getUrl());
        assertEquals("http://127.0.0.1/page.html", browser.urlInput.getText().toString());

        page().findViewById(R.id.tv_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/page.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        page().findViewById(R.id.tv_share_url).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries some fixed text, two line breaks, and the page URL at its end.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nhttp://127.0.0.1/page.html"));

        // Pull to refresh: the page's swipe layout tells its listener (SwipeRefreshLayout keeps it in mListener).
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(browser.swipeRefreshLayout)).onRefresh();
        // The refresh listener reloads the WebView once.
        assertEquals(1, shadowOf(browser.currentWebView).getReloadInvocations());
    }

    @Test
    public void focusOnUrlBarSuggestsLatestHistoryAndTapOpensIt() {
        start(new Intent());
        browser.dbHelper.addHistory("http://127.0.0.1/last.html", "Last page");
        // Focus is cleared first so requestFocus triggers a focus change and the focus handler
        // fills the suggestion from the newest history row.
        browser.urlInput.clearFocus();
        assertTrue(browser.urlInput.requestFocus());
        assertEquals(View.VISIBLE, browser.suggestionLayout.getVisibility());
        assertEquals("Last page", ((TextView) page().findViewById(R.id.tv_suggestion_title)).getText().toString());
        assertEquals("http://127.0.0.1/last.html", ((TextView) page().findViewById(R.id.tv_suggestion_url)).getText().toString());
        // The fill button only copies the suggestion's URL into the bar; tapping the suggestion
        // text loads it and hides the suggestion.
        page().findViewById(R.id.tv_fill_url).performClick();
        assertEquals("http://127.0.0.1/last.html", browser.urlInput.getText().toString());

        page().findViewById(R.id.ll_suggestion_text).performClick();
        assertEquals("http://127.0.0.1/last.html", loaded());
        assertEquals(View.GONE, browser.suggestionLayout.getVisibility());
        assertEquals(View.VISIBLE, browser.swipeRefreshLayout.getVisibility());
    }

    @Test
    public void homeGridOpensSiteStatusSaverAndVideoStatus() {
        start(new Intent());
        // The grid adapter draws one cell per entry of the social_sites_home array, so positions
        // are found by that array's strings.
        java.util.List<String> sites = java.util.Arrays.asList(main.getResources().getStringArray(R.array.social_sites_home));
        RecyclerView grid = page().findViewById(R.id.rv_home_grid);
        assertEquals(sites.size(), grid.getAdapter().getItemCount());

        // Three entries start activities or nothing instead of loading a page: the status-saver
        // entry, the video-status entry, and "More App", which starts no activity.
        row(grid, sites.indexOf("whatsapp")).itemView.performClick();
        assertEquals(WhatsAppVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(grid, sites.indexOf("Video Status")).itemView.performClick();
        assertEquals(VideoStatusActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(grid, sites.indexOf("More App")).itemView.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        RecyclerView.ViewHolder first = row(grid, 0);
        assertEquals("facebook", ((TextView) first.itemView.findViewById(R.id.text)).getText().toString());
        first.itemView.performClick();
        // The first cell shows a label, and tapping it loads the array's first string in the
        // WebView and hides the home grid.
        assertEquals(sites.get(0), loaded());
        assertEquals(View.GONE, browser.homeLayout.getVisibility());
    }

    @Test
    public void wordsAreSearchedPagedOpenedAndTheDefaultEngineIsUsed() throws Exception {
        // The server binds the port named in the search_base_url resource, since the app builds
        // its client from that string.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.search_base_url)).getPort();
        long end = System.currentTimeMillis() + 20000;
        // Binding retries every 100 ms for up to 20 s, because a server from an earlier test may
        // still hold the port; a port busy past that deadline fails the test.
        while (server == null) {
            try {
                server = new SearchServer(port);
            } catch (BindException busy) {
                assertTrue("port " + port + " stays busy", System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
        }
        // On Android Retrofit hands its callbacks to the main thread; on this JVM the host does it here.
        String base = RuntimeEnvironment.getApplication().getString(R.string.search_base_url);
        ApiClient.client = ApiClient.getClient(base).newBuilder().callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        start(new Intent());
        // Text that is not a URL is searched: the results list must appear and the home grid hide.
        type("video");
        RecyclerView results = browser.searchController.resultsView;
        TestServer.waitFor(() -> results.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, browser.homeLayout.getVisibility());
        // Eleven adapter rows here, the last of which (position 10) holds the "view more" button.
        assertEquals(11, results.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = row(results, 0);
        // The first row's title and snippet come from the stub's first page entry and its link
        // from the stub's base URL.
        assertEquals(SearchServer.PAGES[0][0], ((TextView) first.itemView.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(server.baseUrl() + "pages/1", ((TextView) first.itemView.findViewById(R.id.urlTV)).getText().toString());
        assertEquals(SearchServer.PAGES[0][1], ((TextView) first.itemView.findViewById(R.id.snippetTV)).getText().toString());
        TestServer.waitFor(() -> server.searchPoints.containsKey("video"));

        // "view more" appends the page from start=11: the last two of the twelve matches.
        row(results, 10).itemView.findViewById(R.id.btnMore).performClick();
        TestServer.waitFor(() -> browser.searchController.items.size() == 12);
        assertEquals(server.baseUrl() + "pages/14", browser.searchController.items.get(11).getLink());
        assertEquals(1, (int) server.searchPoints.get("video"));

        // a row tapped while the list is being changed opens nothing
        RecyclerView.ViewHolder changing = row(results, 0);
        // After notifyDataSetChanged and before the next layout, RecyclerView gives a held row no
        // adapter position, and the test expects that click to load nothing.
        results.getAdapter().notifyDataSetChanged();
        changing.itemView.performClick();
        assertNotEquals(server.baseUrl() + "pages/1", loaded());

        row(results, 11).itemView.performClick();
        assertEquals(server.baseUrl() + "pages/14", loaded());
        // Opening a result hides the results list.
        assertEquals(View.GONE, results.getVisibility());

        menu(R.id.toggle_default_search_menu);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the engine at index 2 in the dialog list; the choice is stored as
        // DefaultSearchEngine in the GisassPref preferences.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(2, main.getSharedPreferences("GisassPref", 0).getInt("DefaultSearchEngine", 0));
        type("funny cats");
        // The typed words are searched with that engine, and the space is percent-encoded as %20.
        assertEquals("https://www.bing.com/search?q=funny%20cats", loaded());
    }

    @Test
    public void menuSharesAppOpensSettingsHistoryPickAndBookmarksPage() {
        start(new Intent());
        type("http://127.0.0.1/page.html");
        finishPage();
        // The bookmark entry stores the current page, so a page must have finished first.
        menu(R.id.toggle_add_bookmarks_item);
        assertEquals("http://127.0.0.1/page.html", browser.dbHelper.getBookmark().get(0).getUrl());

        menu(R.id.toggle_share_browser_item);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The app share text ends with a store details query for this package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));
        menu(R.id.toggle_setting_item);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A pick left without a result opens nothing; a history row picked opens in a new tab.
        menu(R.id.toggle_show_bookmarks_item);
        Intent bookmarks = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(bookmarks.hasExtra("bookmark"));
        // A cancelled bookmark pick adds no tab.
        shadowOf(main).receiveResult(bookmarks, android.app.Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, host.tabSwitcher.getCount());

        menu(R.id.toggle_history_menu_item);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HistoryActivity.class.getName(), pick.getComponent().getClassName());
        // The history screen is built from the pick Intent; its first row is the page written to
        // history above, and tapping it sets a result and finishes.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, pick).setup().get();
        row((RecyclerView) history.findViewById(R.id.historyRV), 0).itemView.performClick();
        assertTrue(history.isFinishing());
        // The history screen's result code and intent are fed back to MainActivity, which opens
        // the picked URL in a new tab at index 0 and selects it.
        shadowOf(main).receiveResult(pick, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        idle();
        assertEquals(2, host.tabSwitcher.getCount());
        assertSame(host.tabSwitcher.getTab(0), host.tabSwitcher.getSelectedTab());
        assertEquals("http://127.0.0.1/page.html", loaded());
    }
}
