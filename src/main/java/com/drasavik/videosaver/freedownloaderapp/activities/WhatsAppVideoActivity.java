/*
 * Shows a two-tab screen, Video and Image, where each page is a StatusMediaFragment created for
 * its media type, with a native ad banner above. onCreate logs analytics, shows an interstitial,
 * binds the views and the back button, and asks for an ad when online. It then adds the two tabs,
 * sizes the adapter from the tab count and links tabs and pager in both directions. loadAds shares
 * adFallback with its failure listener so one failed request is retried with the fallback unit id,
 * and onDestroy releases the last ad.
 */
package com.drasavik.videosaver.freedownloaderapp.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.material.tabs.TabLayout;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.core.InterstitialAdManager;
import app.media.ui.StatusMediaFragment;

public class WhatsAppVideoActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public WhatsAppPagerAdapter pagerAdapter;
    public ImageView backButton;


    public FrameLayout bottomAdsLayout;
    public FrameLayout globalAdsLayout;
    public FrameLayout tempAdsLayout;
    public NativeAdLayout facebookAdLayout;

    /**
     * Ad currently on screen; it is destroyed when a newer one arrives and again in onDestroy.
     */
    public UnifiedNativeAd nativeAd;
    public String adUnitId;

    /**
     * Flips to true on the first failed load and is never reset in the shown code, so the fallback
     * unit is tried at most once per instance.
     */
    public boolean adFallback = false;

    public final void loadAds() {

        if (adFallback) {
            adUnitId = InterstitialAdManager.smallNativeAdIdFallback;
        } else {
            adUnitId = InterstitialAdManager.smallNativeAdId;
        }

        // The ad request below does not wait for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.e("kkk...", "WhatsAppVideoActivity onAdLoaded google small native banner :: ");
                // Only one loaded ad is kept alive: the previous one is destroyed before the swap.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                tempAdsLayout.setVisibility(View.GONE);
                globalAdsLayout.setVisibility(View.VISIBLE);

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_banner_google, null);

                // Asset views are registered before setNativeAd binds the ad to them.
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                // A missing body or call to action becomes INVISIBLE and keeps its space, while a
                // missing icon becomes GONE and collapses its slot.
                if (unifiedNativeAd.getBody() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                }


                if (unifiedNativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {

                    ((ImageView) adView.getIconView())
                            .setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {

                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getCallToActionView())
                            .setText(unifiedNativeAd.getCallToAction());
                }


                adView.setNativeAd(unifiedNativeAd);
                // Clearing the container first keeps repeated loads from stacking ad views.
                globalAdsLayout.removeAllViews();
                globalAdsLayout.addView(adView);


            }

        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {

                // Retries only when online and only once: adFallback is set before the recursive
                // call, so loadAds now picks the fallback id, and a failure of that request does
                // not retry again.
                if (isNetworkAvailable() && !adFallback) {
                    adFallback = true;
                    loadAds();
                }
                Log.e("kkk...", "WhatsAppVideoActivity onAdFailedToLoad google small native banner :: ");
            }
        };
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }


    public boolean isNetworkAvailable() {
        // Any exception from the lookup is logged and counts as offline; otherwise the active
        // network must be both available and connected.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_app_video);


        // Logs stack frames 2 to 4 of the current thread, the call path that reached onCreate.
        for (int i = 2; i < 5; i++) {
            StackTraceElement ste[] = Thread.currentThread().getStackTrace();
            Log.d(">>>>>.....", i + " : " + ste[i].toString());
        }
        Log.d(">>>>", " -- oncreate_wp_status_act--   ");

        MyApp.firebaseAnalytics.logEvent("oncreate_wp_status_act",MyApp.analyticsBundle);

        InterstitialAdManager.showInterstitial(this,"wp_videAct");

        MyApp centralApplication = (MyApp) getApplicationContext();
        centralApplication.applyStatusBarColor(this);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bottomAdsLayout = findViewById(R.id.btm_ads);
        globalAdsLayout = findViewById(R.id.gl_layout_ads);
        tempAdsLayout = findViewById(R.id.lytTemp_ads);
        facebookAdLayout = findViewById(R.id.native_fb_layout);
        // Without a network no ad request is made and the placeholder stays visible.
        if (isNetworkAvailable())
            loadAds();

        tabLayout.addTab(tabLayout.newTab().setText("Video"));
        tabLayout.addTab(tabLayout.newTab().setText("Image"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The tab count is read after both tabs are added, so the adapter serves exactly two
        // pages.
        pagerAdapter = new WhatsAppPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        Log.e("kkk...", ".........pagerAdapter............");
        viewPager.setAdapter(pagerAdapter);
        // The page listener moves the tab indicator when the user swipes, and the tab listener
        // below moves the pager when a tab is tapped; together they keep both views on the same
        // index.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * As a FragmentStatePagerAdapter it may destroy off-screen fragments after saving their state,
     * and it calls getItem again to recreate them when they are needed.
     */
    public class WhatsAppPagerAdapter extends FragmentStatePagerAdapter {
        public int tabCount;

        public WhatsAppPagerAdapter(FragmentManager fragmentManager, int tabCount) {
            super(fragmentManager);
            Log.e("kkk...", ".........fragmentManager............");
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int i) {
            Log.e("kkk...", ".........i............" + i);
            // Index 0 maps to Video and every other index maps to Image; with tabCount 2, only
            // index 1 reaches the else branch.
            if (i == 0) {
                Log.e("kkk...", ".........WpVideoFragment............" + i);
                return StatusMediaFragment.newInstance("Video");

            } else {
                Log.e("kkk...", ".........newInstant............" + i);
                return StatusMediaFragment.newInstance("Image");
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last loaded ad when the screen is destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
