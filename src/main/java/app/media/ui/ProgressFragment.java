/*
 * Lists the downloads of one Fetch group in a RecyclerView and shows a small native ad in the same
 * page. onCreateView registers this page in MyApp, asks MyApp.fetch for the group's downloads,
 * which arrive in updateList, and adds the app's fetchListener. updateProgress later updates or
 * drops single rows. Both methods match rows by download id against the adapter's downloads list,
 * which this class edits directly before notifying the adapter. The pause, remove, resume and
 * retry callbacks forward to MyApp.fetch, while onPause clears MyApp.progressFragment and onResume
 * restores it.
 */
package app.media.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.fragment.app.FragmentTransaction;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import app.core.InterstitialAdManager;
import app.media.adapter.DownloadAdapter;
import app.media.download.DownloadCallback;
import app.ui.listener.BrowserTabDecorator;

public class ProgressFragment extends Fragment implements DownloadCallback {

    /**
     * Set in onCreateView, which runs before onResume and onPause dereference it in the fragment
     * lifecycle.
     */
    public MyApp app;
    public RecyclerView recyclerView;
    public DownloadAdapter adapter;
    public ImageView errorView;
    public ProgressBar progressBar;
    /**
     * Sorted copy of the latest group snapshot, rebuilt on each updateList call.
     */
    public ArrayList<Download> downloadInfoList;

    public FrameLayout googleAdLayout, tempAdLayout, bottomAdLayout;
    public NativeAdLayout facebookAdLayout;

    /**
     * The ad currently shown, kept so it can be destroyed when it is replaced or in onDestroy.
     */
    public UnifiedNativeAd nativeAd;

    public String adUnitId;
    public boolean useFallbackAdId = false;

    // a failed load is retried with the fallback ad unit while the network is up
    public final void loadNativeBannerAd() {

        // The first load uses smallNativeAdId. After any failure the flag stays true, so every
        // later load uses smallNativeAdIdFallback.
        if (ProgressFragment.this.useFallbackAdId) {
            adUnitId = InterstitialAdManager.smallNativeAdIdFallback;
        } else {
            adUnitId = InterstitialAdManager.smallNativeAdId;
        }

        // initialize is called on every load. Its completion callback is empty, and the request
        // below does not wait for it.
        MobileAds.initialize(MainActivity.instance,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        // MainActivity.instance serves as the context here, so that static field must be set
        // before any load.
        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.instance, adUnitId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                Log.e("kkk...", "ProgressFragment onAdLoaded google small native banner :: ");

                // Destroying the previous ad before keeping the new one leaves only one live
                // native ad, however many loads succeed.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;

                // Swaps the placeholder for the ad container, then replaces any earlier ad view
                // with a freshly inflated and filled one.
                tempAdLayout.setVisibility(View.GONE);
                googleAdLayout.setVisibility(View.VISIBLE);

                UnifiedNativeAdView adView = (UnifiedNativeAdView) MainActivity.instance.getLayoutInflater().inflate(R.layout.native_banner_google, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);

                googleAdLayout.removeAllViews();
                googleAdLayout.addView(adView);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A first failure while online starts one more load with the fallback id; a
                // failure of the fallback is not retried.
                if (isNetworkAvailable() && !useFallbackAdId) {
                    useFallbackAdId = true;
                    loadNativeBannerAd();
                }
                Log.e("kkk...", "ProgressFragment onAdFailedToLoad google small native banner :: ");
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. Any exception, such as one from a null MainActivity.instance, is logged and gives
     * false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()
                    && netInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return false;
    }

    public ProgressFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_progree_download, container, false);
        Log.e("kkk...", "......onCreateView.............");
        recyclerView = view.findViewById(R.id.recyclerview);
        errorView = view.findViewById(R.id.error_pro);
        progressBar = view.findViewById(R.id.progressBar2_pro);

        bottomAdLayout = view.findViewById(R.id.btm_ads);
        googleAdLayout = view.findViewById(R.id.gl_layout_ads);
        tempAdLayout = view.findViewById(R.id.lytTemp_ads);
        facebookAdLayout = view.findViewById(R.id.native_fb_layout);

        // The ad is requested only when online. When offline the placeholder stays, and nothing
        // here tries again later.
        if (isNetworkAvailable()) {
            loadNativeBannerAd();
        }

        app = MyApp.instance;
        app.progressFragment = this;

        // Fetch hands the group's current downloads to updateList through the callback, and the
        // app's fetchListener is added to the same Fetch instance. updateList dereferences
        // adapter, which is created only below, so this relies on the callback arriving after
        // onCreateView returns.
        MyApp.fetch.getDownloadsInGroup(BrowserTabDecorator.DOWNLOAD_GROUP, this::updateList).addListener(app.fetchListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DownloadAdapter(this);
        recyclerView.setAdapter(adapter);
        // If the new adapter holds no rows, the progress bar is hidden and the empty-state image
        // shown. updateList hides the image once a snapshot contains any download.
        if (adapter.downloads.size() == 0 && adapter.downloads.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void updateList(List<Download> downloadInfo) {

        progressBar.setVisibility(View.VISIBLE);
        downloadInfoList = new ArrayList<Download>(downloadInfo);
        // Ascending by getCreated(), so new rows are appended in that order.
        Collections.sort(downloadInfoList, (r, a) -> {
            // For created times 30, 10 and 20 the order becomes 10, 20, 30. Explicit comparisons
            // avoid the overflow that subtracting two longs and casting the result to int could
            // cause.
            long r1 = r.getCreated();
            long t = a.getCreated();
            if (r1 < t) {
                return -1;
            } else if (r1 == t) {
                return 0;
            }
            return 1;
        });
        // Merge by id: a download that already has a row gets its info replaced and redrawn in
        // place, and an unseen id is appended. Rows whose id is absent from the snapshot are left
        // untouched.
        for (Download incomingDownload : downloadInfoList) {
            boolean needToUpdateList = true;
            DownloadAdapter.DownloadItem lastDownloadItem = null;
            int position = -1;
            DownloadAdapter adapter1 = adapter;
            // Linear search for each download, so one merge costs up to rows times snapshot size
            // comparisons.
            for (int i = 0; i < adapter1.downloads.size(); i++) {
                DownloadAdapter.DownloadItem tempDownloadItem = adapter1.downloads.get(i);
                if (tempDownloadItem.id == incomingDownload.getId()) {
                    lastDownloadItem = tempDownloadItem;
                    position = i;
                    needToUpdateList = false;
                    break;
                }


            }
            if (needToUpdateList) {
                DownloadAdapter.DownloadItem downloadItem = new DownloadAdapter.DownloadItem();
                downloadItem.id = incomingDownload.getId();
                downloadItem.info = incomingDownload;
                adapter1.downloads.add(downloadItem);
                adapter1.notifyItemInserted(adapter1.downloads.size() - 1);
            } else {
                lastDownloadItem.info = incomingDownload;
                adapter1.notifyItemChanged(position);
            }
            Log.e("kkk...", "..........list..." + downloadInfoList.size());
            // This runs inside the loop, so it only fires when the snapshot has at least one
            // download. An empty snapshot leaves the empty-state image as it was.
            if (downloadInfoList.size() != 0 && !downloadInfoList.isEmpty()) {
                Log.e("kkk...", ".....ddd.......videodata....iffff........");
                errorView.setVisibility(View.GONE);
            }
        }
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last loaded ad; ads replaced earlier were already destroyed when their
        // successor loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void pauseDownload(int id) {
        MyApp.fetch.pause(id);
    }

    @Override
    public void removeDownload(int id) {
        MyApp.fetch.remove(id);
    }

    @Override
    public void resumeDownload(int id) {
        MyApp.fetch.resume(id);
    }

    @Override
    public void retryDownload(int id) {
        MyApp.fetch.retry(id);
    }

    @Override
    public void updateProgress(Download updatedDownload, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        DownloadAdapter.DownloadItem downloadItem = null;
        int position = -1;
        DownloadAdapter adapter1 = adapter;
        for (int i = 0; i < adapter1.downloads.size(); i++) {
            DownloadAdapter.DownloadItem tmpItem = adapter1.downloads.get(i);
            if (tmpItem.id == updatedDownload.getId()) {
                downloadItem = tmpItem;
                position = i;
                break;
            }
        }
        // Progress for a download with no row is ignored, because only updateList adds rows.
        if (downloadItem == null) {
            return;
        }

        // statuses 7 and 8 mean the download was removed or deleted
        int ordinal = updatedDownload.getStatus().ordinal();
        if (ordinal != Status.REMOVED.ordinal() && ordinal != Status.DELETED.ordinal()) {
            // speedBytes is set only here, so rows added by updateList keep the adapter's default
            // speed until their first progress event.
            downloadItem.info = updatedDownload;
            downloadItem.speedBytes = downloadedBytesPerSecond;
            adapter1.notifyItemChanged(position);
        } else {
            // Removing at the found index and notifying that same index keeps the adapter's
            // positions in step with the list.
            adapter1.downloads.remove(position);
            adapter1.notifyItemRemoved(position);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the listener attached in onCreateView; onResume attaches it again.
        app.progressFragment = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        app.progressFragment = this;
        Log.e("kkk...", "......" + "progressfragment......onResume.......");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, detaching and re-attaching it rebuilds its view, so
        // onCreateView runs again. That creates a new adapter, a fresh Fetch query and, when
        // online, another ad load. This relies on getFragmentManager() being non-null at that
        // moment.
        if (isVisibleToUser) {
            androidx.fragment.app.FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.detach(this);
            ft.attach(this);
            ft.commit();
            Log.i("IsRefresh", "Yes");
        }
    }

    /**
     * Registers the asset views and then fills them. A null body or call to action is hidden with
     * INVISIBLE, which keeps its space, while a null icon uses GONE. setNativeAd comes last, after
     * every asset view is registered and filled.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        TextView headline_view = (TextView) adView.getHeadlineView();
        headline_view.setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        adView.setNativeAd(nativeAd);
    }

}
