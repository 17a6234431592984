/*
 * Builds and drives each browser tab page shown in the tab switcher. onInflateView wires a page's
 * own listeners and keeps its SearchController in the view's tag, and onShowTab points the shared
 * current fields at the shown page. submit, openLink and showBrowser then act only on that page,
 * so onShowTab must run before them. Page starts and resource loads of the shown WebView go
 * through findMedia to the media loaders. Those loaders report back through onMediaLoaded,
 * onContentLengthLoaded and queueM3u8Download, and startDownloads queues the chosen items in Fetch
 * under DOWNLOAD_GROUP.
 */
package app.ui.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.globalClass.Utils;
import com.drasavik.videosaver.freedownloaderapp.models.HistoryModel;
import com.drasavik.videosaver.freedownloaderapp.models.StaticIconModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tonyodev.fetch2.Request;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.media.adapter.GridAdapter;
import app.media.adapter.HistoryAdapter;
import app.media.download.DirectLinkLoader;
import app.media.download.MediaItem;
import app.media.download.MediaLoadListener;
import app.media.download.SizeUpdateTask;
import app.media.download.VideoInfoTask;
import app.media.download.VimeoLoader;
import app.media.download.WebMediaLoader;
import app.media.search.SearchController;
import app.media.ui.DownloadSource;
import app.tab.TabFactory;
import app.tab.TabSwitcherToggleListener;
import data.history.HistoryDbHelper;
import de.mrapp.android.tabswitcher.Tab;
import de.mrapp.android.tabswitcher.TabSwitcher;
import de.mrapp.android.tabswitcher.TabSwitcherDecorator;

/**
 * The tab switcher's decorator and the browser. Each tab's page has a url bar, a suggestion row
 * with the latest history entry, the home grid, the search results and the web page. Pages are
 * written to history (not in incognito tabs) and their media is looked for while they load. The
 * view fields hold the views of the tab shown last.
 */
public class BrowserTabDecorator extends TabSwitcherDecorator {

    // Content download group shown on the in-progress page
    public static final int DOWNLOAD_GROUP = -1246295935;

    /**
     * Static, so it holds the host of the decorator built last; enableDownload and startDownloads
     * are static too, and they reach the activity and the download button through it.
     */
    public static DownloadSource hostFragment;

    public TabSwitcher tabSwitcher;
    public HistoryDbHelper dbHelper;
    public HistoryAdapter historyAdapter;
    /**
     * A cached pool makes threads as they are needed; queueM3u8Download reads playlists and sends
     * HEAD requests on it, away from the UI thread.
     */
    public Executor executor = Executors.newCachedThreadPool();
    public BottomSheetDialog downloadDialog;
    public Dialog activeDialog;
    public String videoTitle;
    /**
     * Built once in the constructor and shared by the home grid of every tab page.
     */
    public ArrayList<StaticIconModel> itemList = new ArrayList<>();

    public Tab currentTab;
    public WebView currentWebView;
    public String currentUrl;
    public EditText urlInput;
    public LinearLayout suggestionLayout;
    public View historyLayout;
    public View homeLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SearchController searchController;

    // Views of the main menu sheet, set by MainMenuItemClickListener
    public View addTabMenuItem, addIncognitoTabMenuItem, shareBrowserItem, historyMenuItem, addBookmarksItem,
            showBookmarksItem, settingItem, defaultSearchMenu;

    public BrowserTabDecorator(DownloadSource host, TabSwitcher tabSwitcher) {
        hostFragment = host;
        this.tabSwitcher = tabSwitcher;
        // The host must already be attached to an activity, since the history helper and the
        // adapter are created from getActivity.
        dbHelper = new HistoryDbHelper(host.getActivity());
        historyAdapter = new HistoryAdapter(host.getActivity(), "history", new ArrayList<HistoryModel>());
        // A tile is named after its site, e.g. https://www.facebook.com gives "facebook".
        for (String site : host.getResources().getStringArray(R.array.social_sites_home)) {
            String siteHost = Uri.parse(site).getHost();
            itemList.add(new StaticIconModel(siteHost == null ? site : siteHost.replace("www.", "").split("\\.")[0], R.drawable.app_logo));
        }
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.browser_tab_page, parent, false);
        EditText urlBar = view.findViewById(R.id.et_url);
        TextView suggestionUrl = view.findViewById(R.id.tv_suggestion_url);
        // The focus listener gets the suggestion title and url views so it can fill them when the
        // url bar gains focus.
        urlBar.setOnFocusChangeListener(new HistoryFocusChangeListener(this, view.findViewById(R.id.tv_suggestion_title), suggestionUrl));
        urlBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action, the Enter key included, submits the trimmed text, and
                // returning true consumes it.
                submit(v.getText().toString().trim());
                return true;
            }
        });
        view.findViewById(R.id.ll_suggestion_text).setOnClickListener(new HistoryClickListener(this));
        view.findViewById(R.id.tv_fill_url).setOnClickListener(new UrlSuggestionClickListener(this, suggestionUrl));
        view.findViewById(R.id.tv_copy_url).setOnClickListener(new CopyUrlClickListener(this, urlBar));
        view.findViewById(R.id.tv_share_url).setOnClickListener(new ShareUrlClickListener(this, urlBar));
        view.findViewById(R.id.tv_how_to).setOnClickListener(new HowToClickListener(this));
        view.findViewById(R.id.tv_emblem_maker).setOnClickListener(new EmblemMakerLinkListener(this));

        RecyclerView grid = view.findViewById(R.id.rv_home_grid);
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        grid.setAdapter(new GridAdapter(this, itemList, new StringCallback(this)));
        // The page's controller is kept in the view's tag so that onShowTab can take it back out
        // whenever this page is shown.
        view.setTag(new SearchController(this, view.findViewById(R.id.rv_search_results)));

        // The tab-count button shows the switcher; the menu item opens the main menu sheet.
        Toolbar toolbar = view.findViewById(R.id.browser_toolbar);
        toolbar.inflateMenu(R.menu.tab_switcher_menu);
        // setupWithMenu ties the tab-count item from tab_switcher_menu to the toggle listener.
        TabSwitcher.setupWithMenu(tabSwitcher, toolbar.getMenu(), new TabSwitcherToggleListener(TabFactory.instance, tabSwitcher));
        MenuItem menuItem = toolbar.getMenu().add("Menu");
        menuItem.setIcon(R.drawable.ic_menu);
        // The "Menu" item is added after the inflated items and is always shown, not put into the
        // overflow.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(new MainMenuItemClickListener(this));

        ((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh)).setOnRefreshListener(new RefreshListener(this));
        WebView webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A page can load in a tab that is not shown, so only the shown WebView updates
                // the url bar, clears the download button's highlight from enableDownload and
                // looks for media in the new page.
                if (view == currentWebView) {
                    currentUrl = url;
                    urlInput.setText(url);
                    hostFragment.downloadImage.clearColorFilter();
                    findMedia(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((SwipeRefreshLayout) view.getParent()).setRefreshing(false);
                if (view == currentWebView) {
                    urlInput.setText(url);
                }
                // The Tab comes from the WebView's tag, which onShowTab sets. History is written
                // for any tab that is not incognito, shown or not, with the url and the page
                // title.
                if (((Tab) view.getTag()).getParameters().getInt(TabFactory.TYPE_EXTRA) != TabFactory.TYPE_INCOGNITO) {
                    dbHelper.addHistory(url, view.getTitle());
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Media is filed under the shown tab's page, so only that tab's resources are looked at.
                if (view == currentWebView) {
                    findMedia(url);
                }
            }
        });
        return view;
    }

    @Override
    public void onShowTab(Context context, TabSwitcher tabSwitcher, View view, Tab tab, int index, int viewType, Bundle savedInstanceState) {
        currentTab = tab;
        urlInput = view.findViewById(R.id.et_url);
        suggestionLayout = view.findViewById(R.id.ll_suggestion);
        // historyLayout and suggestionLayout are the same view, so any code that shows or hides
        // either one changes both.
        historyLayout = suggestionLayout;
        homeLayout = view.findViewById(R.id.ll_home);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        currentWebView = view.findViewById(R.id.web_view);
        // The WebView carries its Tab so that onPageFinished can read the tab's type for the
        // history check.
        currentWebView.setTag(tab);
        searchController = (SearchController) view.getTag();
        currentUrl = currentWebView.getUrl();
        // A tab made with a url opens it the first time it is shown.
        String url = tab.getParameters().getString(TabFactory.URL_EXTRA);
        // g is set only in showBrowser, so while it is null this tab has not been switched to its
        // page yet, and a url from the tab's parameters opens only in that case.
        if (tab.g == null && !TextUtils.isEmpty(url)) {
            openLink(this, url);
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /** Hides the home grid and the search results and shows the tab's web page. */
    public void showBrowser() {
        homeLayout.setVisibility(View.GONE);
        searchController.resultsView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Marks the tab as having been switched to its web page, which stops onShowTab from
        // opening the stored url again.
        currentTab.g = currentWebView;
    }

    public void loadUrl(String url) {
        // currentUrl is set before loading starts, so getCurrentUrl gives the new url even before
        // onPageStarted runs.
        currentUrl = url;
        currentWebView.loadUrl(url);
    }

    public void openTab(Tab tab, String url) {
        // The url is stored in the tab's parameters, the tab becomes current, and the page loads
        // in currentWebView, which is still the view onShowTab set last.
        tab.getParameters().putString(TabFactory.URL_EXTRA, url);
        currentTab = tab;
        showBrowser();
        loadUrl(url);
    }

    public static void openLink(BrowserTabDecorator decorator, String url) {
        decorator.urlInput.setText(url);
        // The url bar loses focus before the page is shown, so the focus listener can react before
        // the load starts.
        decorator.urlInput.clearFocus();
        decorator.showBrowser();
        decorator.loadUrl(url);
    }

    /** What is typed in the url bar: a web address is opened, other words are searched. */
    public void submit(String text) {
        urlInput.clearFocus();
        ((InputMethodManager) urlInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(urlInput.getWindowToken(), 0);
        // For example, "example.com" matches and guessUrl adds a scheme before it opens, while
        // "cat videos" has a space, does not match and is searched. Empty text does nothing.
        if (Patterns.WEB_URL.matcher(text).matches()) {
            openLink(this, URLUtil.guessUrl(text));
        } else if (!text.isEmpty()) {
            homeLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            // The home grid and the page are hidden here, and the controller shows its results
            // view once a response arrives; true also counts the search.
            searchController.loadResults(text, false, true);
        }
    }

    /**
     * Hands a page or resource url to the loader for its kind: Dailymotion and Vimeo video pages,
     * m3u8 playlists (Twitter's go to DirectLinkLoader) and direct video or audio files.
     */
    public void findMedia(String url) {
        MediaLoadListener listener = new MediaLoadListener(this);
        // getFileExtensionFromUrl returns an empty string, not null, when the url has no
        // extension, so the m3u8 comparison below needs no null check.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String lastSegment = Uri.parse(url).getLastPathSegment();
        // The first matching branch wins, so a Dailymotion page url never reaches the extension or
        // media checks.
        if (url.startsWith("https://www.dailymotion.com/video/")) {
            new VideoInfoTask(url, false, new DownloadLinkCallback(this)).execute();
        } else if (url.startsWith("https://vimeo.com/") && lastSegment != null && TextUtils.isDigitsOnly(lastSegment)) {
            new VimeoLoader().load(this, "https://player.vimeo.com/video/" + lastSegment, listener);
        } else if (extension.equals("m3u8")) {
            if (url.contains("video.twimg.com")) {
                new DirectLinkLoader().load(this, url, listener);
            } else {
                new WebMediaLoader().load(this, url, listener);
            }
        } else if (Utils.isWebMedia(hostFragment.getActivity(), url)) {
            new DirectLinkLoader().load(this, url, listener);
        }
    }

    /** Media was found on the current page: the download button is lit. */
    public static void enableDownload() {
        // Static, like hostFragment: the accent color filter stays until onPageStarted clears it
        // for the next page.
        hostFragment.downloadImage.setColorFilter(ContextCompat.getColor(hostFragment.getActivity(), R.color.colorAccent));
    }

    /** Called by the loaders once the items found for url are registered. */
    public void onMediaLoaded(BrowserTabDecorator decorator, String url) {
        // Only logs the url.
        Log.e("kkk...", "..........onMediaLoaded.........." + url);
    }

    /** Queues each item in Fetch, to a file named after it in the download folder. */
    public static void startDownloads(BrowserTabDecorator decorator, List<MediaItem> items) {
        File dir = new File(MyApp.folderPath);
        // The folder is created before the requests are built, since each file path is set inside
        // it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        List<Request> requests = new ArrayList<>();
        for (MediaItem item : items) {
            Request request = new Request(item.url, dir.getAbsolutePath() + "/" + item.name);
            request.setGroupId(DOWNLOAD_GROUP);
            requests.add(request);
        }
        // All requests go to Fetch in one enqueue call, with no result callback.
        MyApp.fetch.enqueue(requests, null);
        // The toast is shown as soon as the requests are handed over, whatever then happens to the
        // downloads.
        Toast.makeText(hostFragment.getActivity(), "Download Start...", Toast.LENGTH_SHORT).show();
    }

    /** Shows a looked-up size in the download sheet (on the UI thread). */
    public void onContentLengthLoaded(BrowserTabDecorator decorator, Dialog dialog, List<MediaItem> list, MediaItem item, String url, long size) {
        // Posted to the UI thread because queueM3u8Download calls this from an executor thread.
        hostFragment.getActivity().runOnUiThread(new SizeUpdateTask(decorator, url, size, dialog, list, item));
    }

    /**
     * Works out the size of an m3u8 item in the background: the sizes of its segments (those of the
     * first variant, for a master playlist) are added to size and shown like a content length.
     */
    public void queueM3u8Download(final BrowserTabDecorator decorator, final Dialog dialog, final List<MediaItem> list, final MediaItem item, final String url, final long size) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The total starts from the size passed in, which lets a nested playlist carry on
                // the count begun by its parent.
                long total = size;
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        // Blank lines and lines starting with # are tags or comments; any other
                        // line names a segment or a variant playlist.
                        if (line.isEmpty() || line.startsWith("#")) {
                            continue;
                        }
                        URL part = new URL(new URL(url), line);
                        // The first line that names another playlist ends this pass: a new task is
                        // queued for it with the total so far, and the lines after it are not
                        // read.
                        if (MimeTypeMap.getFileExtensionFromUrl(part.toString()).equals("m3u8")) {
                            reader.close();
                            queueM3u8Download(decorator, dialog, list, item, part.toString(), total);
                            return;
                        }
                        HttpURLConnection connection = (HttpURLConnection) part.openConnection();
                        connection.setRequestMethod("HEAD");
                        // getContentLength gives -1 when the length is unknown or does not fit in
                        // an int, and Math.max counts such a segment as 0 bytes.
                        total += Math.max(connection.getContentLength(), 0);
                        connection.disconnect();
                    }
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the method returns without reporting a size, so the sheet
                    // keeps what it showed before.
                    return;
                }
                // The item's own url is reported, not the variant url read last, so the size is
                // matched to the item the sheet listed.
                onContentLengthLoaded(decorator, dialog, list, item, item.url, total);
            }
        });
    }
}
