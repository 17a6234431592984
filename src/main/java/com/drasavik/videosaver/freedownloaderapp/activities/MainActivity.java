/*
 * Runs the main three-page screen and its exit dialog, which shows a native ad. onCreate connects
 * a ViewPager to an adapter holding the download-source, progress and finished fragments. Clicks
 * on the three bottom items and page swipes both go through highlightTab and the shared lastPage
 * field. Leaving page 0 pauses the WebView of the tab selected in the download fragment, and
 * coming back resumes it; onResume makes the same choice from lastPage. The exit dialog is built
 * once in onCreate and its ad is requested at once by loadExitAd.
 */
package com.drasavik.videosaver.freedownloaderapp.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.drasavik.videosaver.freedownloaderapp.AppOpenManager;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import de.mrapp.android.tabswitcher.TabSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import app.core.InterstitialAdManager;
import app.core.TabPagerAdapter;
import app.media.ui.DownloadedFragment;
import app.media.ui.ProgressFragment;
import app.media.ui.DownloadSource;

import de.mrapp.android.tabswitcher.Tab;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public Dialog exitDialog;
    public TextView exitButton, rateUsButton, noButton;
    public Space adSpace;
    public FrameLayout nativeAdContainer, tempAdContainer;
    /**
     * Assigned in onCreate, so it refers to the most recently created MainActivity.
     */
    public static MainActivity instance;

    public ViewPager viewPager;
    /**
     * Holds a page index from 0 to 2 and defaults to 0, which is the value
     * DownloadSource.newInstance receives in onCreate. onResume reads it to decide whether the
     * selected tab's WebView is paused or resumed.
     */
    public int lastPage;
    public LinearLayout tabLayout, progressLayout, finishedLayout;
    public ImageView tabImg, progressImg, finishedImg;
    public TextView tabText, progressText, finishedText;
    public TabPagerAdapter pagerAdapter;

    public DownloadSource downloadTabFragment;
    public ProgressFragment progressTabFragment;
    public DownloadedFragment finishedTabFragment;


    public static int counter = 0;
    public static int viewMode;
    public String adUnitId;

    /**
     * Marks page o as selected in the bottom bar: that item gets its _select icon and next_color
     * text, and the other two get plain icons and white text. Only 0, 1 and 2 are handled; any
     * other value leaves the bar unchanged. For example, o = 1 lights the progress item and resets
     * the tab and finished items.
     */
    public void highlightTab(int o) {
        if (o == 0) {
            tabImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_select));
            progressImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress));
            finishedImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_finished));
            tabText.setTextColor(getResources().getColor(R.color.next_color));
            progressText.setTextColor(getResources().getColor(R.color.white));
            finishedText.setTextColor(getResources().getColor(R.color.white));
        } else if (o == 1) {
            tabImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab));
            progressImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress_select));
            finishedImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_finished));
            tabText.setTextColor(getResources().getColor(R.color.white));
            progressText.setTextColor(getResources().getColor(R.color.next_color));
            finishedText.setTextColor(getResources().getColor(R.color.white));
        } else if (o == 2) {
            tabImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab));
            progressImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_progress));
            finishedImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_finished_select));
            tabText.setTextColor(getResources().getColor(R.color.white));
            progressText.setTextColor(getResources().getColor(R.color.white));
            finishedText.setTextColor(getResources().getColor(R.color.next_color));
        }
    }

    /**
     * Starts false and becomes true just before the single retry in onAdFailedToLoad. Nothing
     * shown resets it, so the fallback unit is tried at most once per activity instance, and any
     * later load keeps using it.
     */
    public boolean useFallbackAdId = false;

    /**
     * Starts one native-ad request for the exit dialog and logs the attempt. It uses the fallback
     * unit once useFallbackAdId is set and the primary unit otherwise. The result arrives later
     * through the callbacks below, so this method returns before any view work.
     */
    public final void loadExitAd() {
        if (useFallbackAdId) {
            adUnitId = InterstitialAdManager.exitNativeAdIdFallback;
        } else {
            adUnitId = InterstitialAdManager.exitNativeAdId;
        }
        Log.d(">>>>fi----", "native_exiteDialog_ id - " + adUnitId);
        Log.d(">>>>fi----", "native_exiteDialog_math_call-");

        MyApp.firebaseAnalytics.logEvent("native_exiteDialog_math_call", MyApp.analyticsBundle);
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        // On success, the previous ad is destroyed before it is replaced, so only the newest one
        // is held. The first time, the placeholder is hidden and the real container is shown. A
        // fresh layout is then filled and swapped in, so the container holds one ad view at a
        // time.
        builder.forUnifiedNativeAd(ad -> {
            if (MainActivity.this.nativeAd != null) {
                MainActivity.this.nativeAd.destroy();
            }
            nativeAd = ad;
            if (nativeAdContainer.getVisibility() == View.GONE) {
                nativeAdContainer.setVisibility(View.VISIBLE);
                tempAdContainer.setVisibility(View.GONE);
            }
            @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_google_big_ads, null);
            populateAdView(ad, adView);
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adView);

        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Connectivity matters only for the retry decision; if the service lookup throws,
                // the flag stays false and no retry happens.
                boolean isConnected = false;
                try {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) MainActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
                        isConnected = true;
                    }
                } catch (Exception e) {
                    Log.e("Connectivity Exception", e.getMessage());
                }
                // Retry once with the fallback ad unit while online
                if (isConnected && !useFallbackAdId) {
                    Log.d(">>>>fi----", "native_exiteDialog_id_replace");
                    MyApp.firebaseAnalytics.logEvent("native_exiteDialog_id_replace", MyApp.analyticsBundle);
                    // The flag is set before the recursive call, so if the fallback request also
                    // fails the check above is false and the chain stops.
                    useFallbackAdId = true;
                    loadExitAd();
                }

                // Every failure is logged, including the one that triggered the retry, with the
                // error code appended to the event name; code 3, for example, gives
                // native_exiteDialog_failed_3.
                Log.d(">>>>fi----", "native_exiteDialog_failed_-" + error.getCode());
                MyApp.firebaseAnalytics.logEvent("native_exiteDialog_failed_" + error.getCode(), MyApp.analyticsBundle);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(">>>>fi----", "native_exiteDialog_loaded-");
                MyApp.firebaseAnalytics.logEvent("native_exiteDialog_loaded", MyApp.analyticsBundle);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    public UnifiedNativeAd nativeAd;

    /**
     * Registers the asset views of the inflated layout with adView, sizes the media view, fills in
     * the ad's assets and only then attaches the ad. Attaching last means every asset view is
     * already registered when setNativeAd runs.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // The media view is a fifth of the screen height captured in onCreate, so a 2000 px screen
        // gives 400 px, the same height as the dialog's spacer.
        params.height = SplashActivity.screenHeight / 5;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // A missing icon removes its view from the layout (GONE), while a missing body or call to
        // action below only hides its view (INVISIBLE) and keeps its space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }


        adView.setNativeAd(nativeAd);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Logs the stack frames at indices 2, 3 and 4, so the trace must hold at least five
        // frames.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 2; i < 5; i++) {
            String tag = ">>>>>.....";
            String message = i + " : " + stackTrace[i].toString();
            Log.d(tag, message);
        }
        Log.d(">>>>", " -- oncreate_main_act--   ");
        MyApp.firebaseAnalytics.logEvent("oncreate_main_act", MyApp.analyticsBundle);
        InterstitialAdManager.showInterstitial(MainActivity.this, "main_act");
        // A new AppOpenManager is built only while no app-open ad is held.
        if (AppOpenManager.appOpenAd == null) {
            new AppOpenManager(MyApp.instance);
        }
        instance = this;
        ((MyApp) getApplication()).applyStatusBarColor(this);
        viewPager = findViewById(R.id.viewPager);
        ((MyApp) getApplication()).hostActivity = MainActivity.this;
        tabImg = findViewById(R.id.tab_img);
        progressImg = findViewById(R.id.prog_img);
        finishedImg = findViewById(R.id.finish_img);

        tabText = findViewById(R.id.tab_text);
        progressText = findViewById(R.id.prog_text);
        finishedText = findViewById(R.id.finish_text);


        tabLayout = findViewById(R.id.tablayout);
        progressLayout = findViewById(R.id.progresslayout);
        finishedLayout = findViewById(R.id.finishlayout);

        tabLayout.setOnClickListener(this);
        progressLayout.setOnClickListener(this);
        finishedLayout.setOnClickListener(this);

        // The dialog is built once, with a transparent window background so only the inflated
        // layout's own shapes show. Later back presses only show and dismiss this same instance.
        exitDialog = new Dialog(this);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        exitDialog.setContentView(view);
        exitButton = exitDialog.findViewById(R.id.btnexit);
        noButton = exitDialog.findViewById(R.id.btnno);
        rateUsButton = exitDialog.findViewById(R.id.rateus);
        // The screen height is measured before the spacer is sized and before loadExitAd runs,
        // because both the spacer here and the media view in populateAdView use a fifth of it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        SplashActivity.screenHeight = displayMetrics.heightPixels;

        tempAdContainer = exitDialog.findViewById(R.id.lytTemp_ads);
        adSpace = exitDialog.findViewById(R.id.space);
        nativeAdContainer = exitDialog.findViewById(R.id.native_bg_gl_ad);
        ViewGroup.LayoutParams params = adSpace.getLayoutParams();
        params.height = SplashActivity.screenHeight / 5;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        adSpace.setLayoutParams(params);
        loadExitAd();
        // Opens the app's store page through the market: scheme. If no installed app handles that
        // scheme, ActivityNotFoundException is caught and the same page is opened as an https
        // address instead.
        rateUsButton.setOnClickListener(v -> {
            exitDialog.dismiss();
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("https://play.google.com/store/apps/details?id=");
                stringBuilder.append(appPackageName);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString())));
            }

        });
        // Finishes this activity and the activities below it in the task that share its affinity,
        // then sets InterstitialAdManager.isAdShowing.
        exitButton.setOnClickListener(v -> {
            exitDialog.dismiss();
            finishAffinity();
            InterstitialAdManager.isAdShowing = true;
        });

        noButton.setOnClickListener(v -> {
            exitDialog.dismiss();
        });

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setCurrentItem(1);

        // On a newly created activity these fields are null, so each fragment is created here;
        // DownloadSource receives lastPage, which is still 0 at this point.
        if (downloadTabFragment == null)
            downloadTabFragment = DownloadSource.newInstance(lastPage);
        if (progressTabFragment == null)
            progressTabFragment = new ProgressFragment();
        if (finishedTabFragment == null)
            finishedTabFragment = new DownloadedFragment();

        // The fixed order gives indices 0 download source, 1 progress and 2 finished, matching
        // highlightTab, onClick and the page checks below.
        pagerAdapter.addFragment(downloadTabFragment, "1");
        pagerAdapter.addFragment(progressTabFragment, "2");
        pagerAdapter.addFragment(finishedTabFragment, "3");

        viewPager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every fragment alive once created, so the
        // download fragment's tabs survive page switches.
        viewPager.setOffscreenPageLimit(3);
        highlightTab(0);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.e("kkk...", "..............i..........." + i);
                if (viewPager.getCurrentItem() == 1) {
                    lastPage = viewPager.getCurrentItem();
                    Log.e("kkk...", "..............i...1........" + i);
                    if (downloadTabFragment.tabSwitcher != null && downloadTabFragment.tabSwitcher.getSelectedTab() != null) {
                        if (downloadTabFragment.tabSwitcher.getSelectedTab().g != null) {
                            downloadTabFragment.tabSwitcher.getSelectedTab().g.onPause();
                        }
                    }
                } else if (viewPager.getCurrentItem() == 2) {
                    lastPage = viewPager.getCurrentItem();
                    if (downloadTabFragment.tabSwitcher != null && downloadTabFragment.tabSwitcher.getSelectedTab() != null) {
                        if (downloadTabFragment.tabSwitcher.getSelectedTab().g != null) {
                            downloadTabFragment.tabSwitcher.getSelectedTab().g.onPause();
                        }
                    }
                } else {
                    lastPage = viewPager.getCurrentItem();
                    if (downloadTabFragment.tabSwitcher != null && downloadTabFragment.tabSwitcher.getSelectedTab() != null) {
                        if (downloadTabFragment.tabSwitcher.getSelectedTab().g != null) {
                            downloadTabFragment.tabSwitcher.getSelectedTab().g.onResume();
                        }
                    }
                }

                highlightTab(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each bottom item stores the current page in lastPage, highlights its own index and moves
        // the pager there. When the page really changes, onPageSelected then overwrites lastPage
        // with the new index.
        switch (view.getId()) {
            case R.id.tablayout:
                lastPage = viewPager.getCurrentItem();
                highlightTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.progresslayout:
                lastPage = viewPager.getCurrentItem();
                highlightTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.finishlayout:
                lastPage = viewPager.getCurrentItem();
                highlightTab(2);
                viewPager.setCurrentItem(2);
                break;

        }

    }


    @Override
    public void onBackPressed() {
        Log.e("kkk...,", "..............viewpager.........." + viewPager.getCurrentItem());
        if (viewPager.getCurrentItem() == 0) {
            if (downloadTabFragment.tabSwitcher != null && downloadTabFragment.tabSwitcher.getSelectedTab() != null) {
                WebView webView = downloadTabFragment.tabSwitcher.getSelectedTab().g;
                if (webView != null && webView.canGoBack()) {
                    Log.e("kkk...,", "........webView....22......" + webView);
                    webView.goBack();
                } else {
                    if (downloadTabFragment.tabSwitcher.getCount() > 1) {
                        Log.e("kkk...,", "........ffff......viewpager.........." + "");

                        Tab selectedTab = downloadTabFragment.tabSwitcher.getSelectedTab();
                        TabSwitcher tabSwitcher = downloadTabFragment.tabSwitcher;
                        tabSwitcher.removeTab(selectedTab);

                    } else if (exitDialog != null && !exitDialog.isShowing()) {
                        exitDialog.show();
                        InterstitialAdManager.showInterstitial(MainActivity.this, "exite_dialog");
                    }


                }
            }

        } else if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
            InterstitialAdManager.showInterstitial(MainActivity.this, "exite_dialog");

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("kkk...", "........podddd..........." + lastPage);

        if (lastPage == 1) {
            if (downloadTabFragment.tabSwitcher != null && downloadTabFragment.tabSwitcher.getSelectedTab() != null) {
                if (downloadTabFragment.tabSwitcher.getSelectedTab().g != null) {
                    downloadTabFragment.tabSwitcher.getSelectedTab().g.onPause();
                }
            }
        } else if (lastPage == 2) {
            if (downloadTabFragment.tabSwitcher != null && downloadTabFragment.tabSwitcher.getSelectedTab() != null) {
                if (downloadTabFragment.tabSwitcher.getSelectedTab().g != null) {
                    downloadTabFragment.tabSwitcher.getSelectedTab().g.onPause();
                }
            }
        } else {
            if (downloadTabFragment.tabSwitcher != null && downloadTabFragment.tabSwitcher.getSelectedTab() != null) {
                if (downloadTabFragment.tabSwitcher.getSelectedTab().g != null) {
                    downloadTabFragment.tabSwitcher.getSelectedTab().g.onResume();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
