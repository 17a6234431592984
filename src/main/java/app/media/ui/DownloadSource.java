/*
 * Hosts a browser-style tab switcher whose tabs come from the shared TabFactory.instance: one from
 * a VIEW intent carrying a valid URL, one from a result with request code 111, and one default tab
 * added after creation. onCreateView wires a single BrowserTabDecorator into the switcher, its
 * listener and the download button, then defers renderUI through RenderTabsTask. renderUI adds the
 * default tab, the add button, the navigation icon and the toolbar menu. onPause passes a pause to
 * the selected tab only when the fragment's tabId is 0, and never on the first pause recorded in
 * the activity's preferences. onDestroy cancels network requests and empties MediaRegistry's
 * per-page cache under its lock.
 */
package app.media.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.drasavik.videosaver.freedownloaderapp.R;

import de.mrapp.android.tabswitcher.TabSwitcher;
import de.mrapp.android.tabswitcher.Animation;
import de.mrapp.android.tabswitcher.Tab;

import java.util.LinkedHashSet;
import java.util.Set;

import app.media.download.MediaRegistry;
import app.tab.TabAddListener;
import app.tab.TabAddButtonListener;
import app.tab.TabFactory;
import app.tab.TabLayoutListener;
import app.tab.TabSwitcherToggleListener;
import app.tab.listener.TabViewListener;
import app.ui.listener.DownloadButtonClickListener;
import app.ui.listener.BrowserTabDecorator;

import com.lzy.okgo.OkGo;

public class DownloadSource extends Fragment {

    /**
     * Number passed in through newInstance; only 0 lets onPause reach the selected tab.
     */
    public int tabId;
    public TabSwitcher tabSwitcher;
    public ImageView downloadImage;

    public DownloadSource thisFragment;
    public BrowserTabDecorator tabDecorator;

    public SharedPreferences prefs;


    public SharedPreferences.Editor prefsEditor;

    /**
     * Stores the number under the "id" argument key, which onCreateView reads back into tabId.
     */
    public static DownloadSource newInstance(int tbNum) {
        Bundle args = new Bundle();
        args.putInt("id", tbNum);
        DownloadSource fragment = new DownloadSource();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with RESULT_OK is handled, and the returned intent must carry a
        // "url" extra. The tab takes the current count as its index and is inserted at position 0,
        // so it appears first.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {

            Tab tab = TabFactory.instance.createTab(tabSwitcher.getCount(), data.getStringExtra("url"), 1);

            Animation revealAnimation = TabFactory.instance.createRevealAnimation(tabSwitcher);

            tabSwitcher.addTab(tab, 0, revealAnimation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View fragmentView = inflater.inflate(R.layout.fragment_tab, container, false);

        StackTraceElement[] stackFrames = Thread.currentThread().getStackTrace();
        for (int i = 2; i < 5; i++) {
            Log.d(">>>>>.....", i + " : " + stackFrames[i].toString());
        }


        // Activity-level preferences, so the firstTime flag is shared by every DownloadSource in
        // the same activity.
        prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        if (getArguments() != null) {
            tabId = getArguments().getInt("id");
            Log.e("kkk....", ".......poss......" + tabId);
        }

        thisFragment = DownloadSource.this;

        downloadImage = fragmentView.findViewById(R.id.img_download);
        tabSwitcher = fragmentView.findViewById(R.id.tab_switcher);

        // Only an ACTION_VIEW launch whose data string is non-empty and accepted by URLUtil as a
        // URL opens a tab here; anything else is ignored. This tab is added before renderUI's
        // default tab, which runs later.
        if (TextUtils.equals(thisFragment.getActivity().getIntent().getAction(), Intent.ACTION_VIEW)) {
            String url = thisFragment.getActivity().getIntent().getDataString();
            Log.e("kkk...", "............dataString..........." + url);
            if (!TextUtils.isEmpty(url)) {
                if (URLUtil.isValidUrl(url)) {
                    Tab tab = TabFactory.instance.createTab(tabSwitcher.getCount(), url, 1);
                    TabSwitcher switcher = thisFragment.tabSwitcher;
                    Animation revealAnimation = TabFactory.instance.createRevealAnimation(switcher);
                    switcher.addTab(tab, 0, revealAnimation);
                }
            }
        }

        tabSwitcher.clearSavedStatesWhenRemovingTabs(false);

        // One decorator instance is shared by the download button listener, the switcher and the
        // tab view listener.
        tabDecorator = new BrowserTabDecorator(thisFragment, tabSwitcher);
        downloadImage.setOnClickListener(new DownloadButtonClickListener(tabDecorator));

        ViewCompat.setOnApplyWindowInsetsListener(tabSwitcher, new TabLayoutListener(TabFactory.instance, tabSwitcher, getActivity()));
        tabSwitcher.setDecorator(tabDecorator);
        tabSwitcher.addListener(new TabViewListener(getActivity(), tabDecorator));
        tabSwitcher.showToolbars(true);

        // renderUI changes the tab switcher, so it runs in onPostExecute on the main thread. The
        // dialog is shown before it runs and cancelled after.
        new RenderTabsTask(getActivity()).execute();

        return fragmentView;


    }

    /**
     * An AsyncTask with no parameter, progress or result type; doInBackground returns null at
     * once, and that null is passed to onPostExecute.
     */
    public class RenderTabsTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        public RenderTabsTask(Context context) {
            // The dialog is bound to the context given here, which is the fragment's activity at
            // creation time.
            progressDialog = new ProgressDialog(context);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            renderUI();
            // Guarded so a dialog that was already closed is not cancelled again.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }

    /**
     * The loop runs once, adding a single tab with index 0 and an empty url. Then listeners, the
     * add button, and setupToolbarMenu follow. The first exception stops the rest, and steps before it
     * stay applied.
     */
    private void renderUI() {
        Log.e("kkk...", ".................renderUI.........");
        try {
            for (int i = 0; i < 1; i++) {
                Log.e("kkk...", "..........ff.......i........." + i);
                TabSwitcher switcher = tabSwitcher;
                Tab tab = TabFactory.instance.createTab(i, "", 1);

                switcher.addTab(tab);
            }

            // The add-tab button and the toolbar navigation icon each get their own listener, both
            // built on TabFactory.instance.
            TabAddButtonListener addButtonListener = new TabAddButtonListener(TabFactory.instance);
            tabSwitcher.showAddTabButton(addButtonListener);

            TabAddListener addListener = new TabAddListener(TabFactory.instance, tabSwitcher);
            Drawable addIcon = AppCompatResources.getDrawable(tabSwitcher.getContext(), R.drawable.ic_plus_24dp);
            tabSwitcher.setToolbarNavigationIcon(addIcon, addListener);

            // The menu is bound to the toggle listener before TabFactory fills the toolbar menu
            // for the activity.
            TabSwitcher.setupWithMenu(tabSwitcher, new TabSwitcherToggleListener(TabFactory.instance, tabSwitcher));
            TabFactory.instance.setupToolbarMenu(tabSwitcher, getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Holds MediaRegistry.lock for the whole pass, so other code that takes the lock cannot
        // change the map during the loop. Every page key is handled, not just this fragment's
        // decorator: OkGo requests tagged with that page are cancelled and its inner map is
        // emptied, then the outer map is cleared.
        synchronized (MediaRegistry.lock) {
            Set<BrowserTabDecorator> pages = MediaRegistry.cacheByPage.keySet();
            for (BrowserTabDecorator p : pages) {
                OkGo.getInstance().cancelTag(p);
                ArrayMap<String, LinkedHashSet> pageItems = MediaRegistry.cacheByPage.get(p);
                // A key may map to null, and that key is then skipped.
                if (pageItems != null)
                    pageItems.clear();
            }
            MediaRegistry.cacheByPage.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("kkk...", " ..............onPause....");

        boolean isFirstPause = false;

        // The selected tab is not paused on the very first launch
        boolean firstTime = prefs.getBoolean("firstTime", true);
        if (firstTime) {
            isFirstPause = true;
            prefsEditor.putBoolean("firstTime", false);
            prefsEditor.commit();
            prefsEditor.apply();
        }

        if (isFirstPause) {
            return;
        }

        if (tabSwitcher != null) {
            Log.e("kkk...", " ..............poss...." + tabId);
            // Fragments with a non-zero tabId leave the selected tab alone.
            if (tabId != 0) {
                return;
            }

            // g is paused only when it is not null.
            if (tabSwitcher.getSelectedTab().g != null) {
                tabSwitcher.getSelectedTab().g.onPause();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        Log.e("kkk...", "..........tabfragmenr.......onResume.........");
    }


}
