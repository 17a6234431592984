/*
 * Shows either saved bookmarks or browsing history from HistoryDbHelper, chosen by which intent
 * extra started the screen, and lets the user clear that list after confirming in a dialog. On
 * creation it logs an analytics event and asks InterstitialAdManager for an interstitial. When a
 * network is connected, it also loads a small Google native ad into glAdsLayout. A failed native
 * load retries once with the fallback ad unit, guarded by useFallbackAdId. The loaded ad is held
 * in nativeAd so it can be destroyed when a newer one replaces it or when the activity is
 * destroyed.
 */
package com.drasavik.videosaver.freedownloaderapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.models.HistoryModel;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import app.core.InterstitialAdManager;
import app.media.adapter.HistoryAdapter;
import data.history.HistoryDbHelper;

public class HistoryActivity extends AppCompatActivity {

    /**
     * Supplies both lists and both clear operations; the delete button's listener uses it later,
     * so it must outlive onCreate.
     */
    public HistoryDbHelper dbHelper;
    public RecyclerView historyList;
    public ImageView backImage;
    public TextView clearButton;
    public TextView titleView;
    public HistoryAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared in place after a successful delete, so
     * notifyDataSetChanged shows the empty list without a new adapter.
     */
    public ArrayList<HistoryModel> historyItems;
    /**
     * Row count returned by the latest clear call; only a value of 1 or more shows the toast and
     * empties the list.
     */
    public long clearedCount;
    /**
     * Native ad currently on screen, kept so it can be destroyed when a newer one arrives or in
     * onDestroy.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Ad unit picked by loadNativeAd just before each request, from useFallbackAdId.
     */
    public String adUnitId;
    public FrameLayout bottomAdsLayout, glAdsLayout,tempAdsLayout;
    public NativeAdLayout nativeAdLayout;
    /**
     * Back-button behaviour: 0 finishes the activity, 1 resets the list's views and layout manager
     * and returns to 0.
     */
    public int mode = 0;
    /**
     * Set after a failed native load so the retry uses smallNativeAdIdFallback; it stays set for the
     * rest of this activity.
     */
    public boolean useFallbackAdId=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // Log the callers that started this screen
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Logs exactly frames 2, 3 and 4; the stack array must hold at least five entries, or the
        // index throws.
        for (int i = 2; i < 5; i++) {
            Log.d(">>>>>.....", i + " : " + stackTrace[i].toString());
        }
        Log.d(">>>>", " -- oncreate_history_act--   ");

        MyApp.firebaseAnalytics.logEvent("oncreate_history_act", MyApp.analyticsBundle);
        // The historyAct tag identifies this screen to InterstitialAdManager; the request is made
        // before any views are looked up.
        InterstitialAdManager.showInterstitial(this, "historyAct");

        MyApp app=(MyApp)this.getApplication();
        // The cast requires the application class to be MyApp, which owns the status-bar
        // colouring.
        app.applyStatusBarColor(HistoryActivity.this);

        backImage = (ImageView) findViewById(R.id.backImg);
        historyList = (RecyclerView) findViewById(R.id.historyRV);
        clearButton = (TextView) findViewById(R.id.clearTV);
        titleView = (TextView) findViewById(R.id.titleTV);
        bottomAdsLayout = (FrameLayout) findViewById(R.id.btm_ads);
        glAdsLayout = (FrameLayout) findViewById(R.id.gl_layout_ads);
        tempAdsLayout = (FrameLayout) findViewById(R.id.lytTemp_ads);
        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_fb_layout);


        // While offline no native request is made, so tempAdsLayout and glAdsLayout keep the
        // visibility set in the layout.
        if (isNetworkAvailable()) {
        loadNativeAd();
    }

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In mode 1, back stays on the screen: it drops the list's child views, installs a
                // fresh LinearLayoutManager and returns to mode 0.
                if (mode == 1) {
                    mode = 0;
                    historyList.removeAllViews();
                    historyList.setLayoutManager(new LinearLayoutManager(HistoryActivity.this));
                } else {
                    finish();
                }
            }
        });
        dbHelper = new HistoryDbHelper(this);
        historyList.setLayoutManager(new LinearLayoutManager(this));

        // The bookmark extra is tested first, so an intent carrying both extras shows bookmarks;
        // the extra's string value goes to the adapter with the list.
        if (getIntent().hasExtra("bookmark")) {
            historyItems = new ArrayList<>();
            historyItems.addAll(dbHelper.getBookmark());
            adapter = new HistoryAdapter(this, getIntent()
                    .getStringExtra("bookmark"), historyItems);

            clearButton.setText(getString(R.string.clear_bookmark));
            titleView.setText(getString(R.string.bookmark));
            historyList.setAdapter(adapter);

        } else if (getIntent().hasExtra("history")) {
            // Mirrors the bookmark branch, using getHistory, the history extra's value and the
            // history strings.
            historyItems = new ArrayList<>();
            historyItems.addAll(dbHelper.getHistory());
            adapter = new HistoryAdapter(this, getIntent()
                    .getStringExtra("history"), historyItems);

            clearButton.setText(getString(R.string.clear_history));
            titleView.setText(getString(R.string.history));
            historyList.setAdapter(adapter);
        }

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("kkk...",".............list........"+historyItems.size());
                final Dialog dialog = new Dialog(HistoryActivity.this);
                dialog.setContentView(R.layout.dialog_clear);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                TextView delete = (TextView) dialog.findViewById(R.id.delete);
                // Not cancelable, so it closes only through the cancel or delete buttons.
                dialog.setCancelable(false);

                // The dialog opens only when the list has items; clicking with an empty list shows
                // nothing.
                if (historyItems != null && historyItems.size() != 0) {
                    if (!dialog.isShowing())
                        dialog.show();
                }

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // Uses the same extra test as at load time, so the table that is cleared
                        // matches the list on screen; any intent without bookmark clears history.
                        if (getIntent().hasExtra("bookmark")) {

                            clearedCount = dbHelper.clearBookmark();

                        } else {

                            clearedCount = dbHelper.clearHistory();
                        }

                        // For example, clearing 5 rows returns 5, so the toast shows and the list
                        // empties in place; a result of 0 leaves list and screen unchanged.
                        if (clearedCount >= 1) {
                            Toast.makeText(HistoryActivity.this, "Successfully Cleared.",
                                    Toast.LENGTH_SHORT).show();
                            historyItems.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }

    /**
     * Chooses the ad unit from useFallbackAdId and initializes MobileAds. It then builds an
     * AdLoader whose load callback shows the ad and whose failure callback may call this method
     * once more.
     */
    public final void loadNativeAd() {

        // First attempt uses smallNativeAdId; after a failure, smallNativeAdIdFallback.
        if (useFallbackAdId){
            adUnitId = InterstitialAdManager.smallNativeAdIdFallback;
        } else {
            adUnitId = InterstitialAdManager.smallNativeAdId;
        }

        // The completion listener is empty, and the request below is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(HistoryActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdLoader.Builder builder = new AdLoader.Builder(HistoryActivity.this, adUnitId);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.e("kkk...", "HistoryActivity onAdLoaded google small native banner :: ");


                        // Destroys any earlier ad before keeping the new one, so only one native
                        // ad is held at a time.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        // Hides the temporary layout and reveals the Google container before the
                        // populated view is added.
                        tempAdsLayout.setVisibility(View.GONE);
                        glAdsLayout.setVisibility(View.VISIBLE);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.native_banner_google, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        // Empties the container first, so repeated loads replace the ad view
                        // instead of stacking them.
                        glAdsLayout.removeAllViews();

                        glAdsLayout.addView(adView);
                    }
                }
        );


        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Retries only while online and only on the first failure, because the flag is set
                // before the recursive call. For example, the primary unit fails, the flag becomes
                // true and the fallback is requested; if the fallback fails too, it only logs.
                if (isNetworkAvailable() && !useFallbackAdId) {
                    Log.d(">>>>fi----","native_small_history_id_replace");
                    MyApp.firebaseAnalytics.logEvent("native_small_history_id_replace", MyApp.analyticsBundle);
                    useFallbackAdId = true;
                    loadNativeAd();
                }
                Log.e("kkk...", "HistoryActivity onAdFailedToLoad google small native banner :: ");


            }
        }).build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Registers each asset view before filling it; setNativeAd comes last, after every asset view
     * is registered and set.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        // A missing body or call-to-action keeps its space through INVISIBLE, while a missing icon
        // is removed with GONE.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        adView.setNativeAd(ad);
    }

    /**
     * Returns true only if an active network exists, is available and is connected; any exception
     * while querying returns false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected();

        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last native ad kept by the load callback; the field is still null if no ad
        // ever loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
