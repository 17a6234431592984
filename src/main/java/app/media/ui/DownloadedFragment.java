/*
 * Builds a two-tab screen of downloaded media, Video and Image, and fills a small Google native ad
 * slot. onCreateView looks up the ad containers and requests an ad when a connection is reported.
 * It then adds the tabs and backs them with a ViewPager whose inner adapter creates the page
 * fragments. Two listeners keep tabs and pages in step in both directions. loadNativeAd and its
 * callbacks share nativeAd and usingFallbackAdUnit, so a failed request can retry once with the
 * fallback unit. setUserVisibleHint re-creates the whole view each time the fragment becomes
 * visible.
 */
package app.media.ui;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import app.core.InterstitialAdManager;

public class DownloadedFragment extends Fragment {
    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public DownloadedPagerAdapter pagerAdapter;

    /**
     * Ad containers from the inflated layout: tempAdsLayout is a placeholder that is hidden once
     * an ad arrives, and glAdsLayout receives the ad view.
     */
    public FrameLayout bottomAdsLayout, glAdsLayout,tempAdsLayout;
    public NativeAdLayout fbAdLayout;
    public String adUnitId;
    /**
     * Starts false and is set true by the first failed load while online. It is not reset in this
     * class, so every later load in this instance uses the fallback unit.
     */
    public boolean usingFallbackAdUnit = false;
    /**
     * The ad currently shown, kept so it can be destroyed when a newer one replaces it.
     */
    public UnifiedNativeAd nativeAd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.item_finish_download, container, false);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager);

        bottomAdsLayout = rootView.findViewById(R.id.btm_ads);
        glAdsLayout = rootView.findViewById(R.id.gl_layout_ads);
        tempAdsLayout = rootView.findViewById(R.id.lytTemp_ads);
        fbAdLayout = rootView.findViewById(R.id.native_fb_layout);

        // With no active connection no request is made, and the ad containers keep the visibility
        // the layout gives them.
        if (isNetworkAvailable())
            loadNativeAd();


        // Tab order must match getItem: position 0 is the video page and position 1 is the image
        // page.
        tabLayout.addTab(tabLayout.newTab().setText("Video"));
        tabLayout.addTab(tabLayout.newTab().setText("Image"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The child fragment manager nests the page fragments inside this one. The page count
        // comes from the tabs added above, so it is 2.
        pagerAdapter = new DownloadedPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());

        Log.e("kkk...", ".........pagerAdapter............");

        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager selects the matching tab. The tab listener below moves the pager the
        // other way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab position is used directly as the page index, which relies on the tab
                // order matching getItem.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });

        return rootView;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detaching and re-attaching this fragment in one transaction destroys and re-creates
            // its view. onCreateView therefore runs again, and the tabs, the pager adapter and the
            // ad request are built afresh each time the fragment becomes visible.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ftr = fragmentManager.beginTransaction();
            ftr.detach(this);
            ftr.attach(this);
            ftr.commit();
            Log.i("IsRefresh", "Yes");

        }
    }

    /**
     * Inner class, so each adapter is bound to its enclosing fragment instance.
     */
    public class DownloadedPagerAdapter extends FragmentStatePagerAdapter {
        public int pageCount;

        public DownloadedPagerAdapter(FragmentManager fragmentManager, int tabCount) {
            super(fragmentManager);
            Log.e("kkk...", ".........fragmentManager............");

            pageCount = tabCount;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            Log.e("kkk...", ".........i............"+i);


            // Only index 0 is treated specially; every other index, here just 1, yields the image
            // page.
            if (i == 0) {
                Log.e("kkk...", ".........WpVideoFragment............"+i);

                FinishedVideoListFragment video = new FinishedVideoListFragment();
                Bundle dataBundle = new Bundle();
                Log.e("kkk...", "........newInstant.....q1........Video");

                // param1 names the page type. The image page copies it into its static mediaType;
                // the video page does not read it.
                dataBundle.putString("param1", "Video");
                video.setArguments(dataBundle);
                return video;

            }


            Log.e("kkk...", ".........newInstant............"+i);


            ImageListFragment image = new ImageListFragment();
            Log.e("kkk...", "........newInstant.....q1........Image");
            Bundle dataBundle = new Bundle();
            dataBundle.putString("param1", "Image");
            image.setArguments(dataBundle);
            return image;

        }

        @Override
        public int getCount() {
            // Equals the tab count passed in, so the pager never asks getItem for an index beyond
            // the tabs.
            return pageCount;
        }
    }





    /**
     * Requests one small native ad and renders it into glAdsLayout when it arrives. Both outcomes
     * arrive asynchronously through the listeners built below. Each call picks its ad unit from
     * usingFallbackAdUnit at the moment it starts.
     */
    public final void loadNativeAd() {

        // Example: the first call uses smallNativeAdId; after one failure while online, the retry
        // and all later calls use smallNativeAdIdFallback.
        if (usingFallbackAdUnit)
            adUnitId = InterstitialAdManager.smallNativeAdIdFallback;
        else
            adUnitId = InterstitialAdManager.smallNativeAdId;

        // To initialize admob
        MobileAds.initialize(MainActivity.instance, new OnInitializationCompleteListener() {
            // The completion result is ignored. The load below is issued as soon as initialize
            // returns, without waiting for this callback.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // ......................................Google Native Ad Call.....................................
        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.instance, adUnitId);

        // The loaded callback replaces any earlier ad, builds a fresh ad view, fills its assets
        // and puts it in glAdsLayout.
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.e("kkk...", "DownloadedFragment onAdLoaded google small native banner :: ");


                        // Destroying the previous ad before overwriting the field releases it;
                        // without this, each reload would leave the old ad alive.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;

                        // The placeholder is hidden and the real container is shown only once an
                        // ad exists, so the slot is never empty while visible.
                        tempAdsLayout.setVisibility(View.GONE);
                        glAdsLayout.setVisibility(View.VISIBLE);

                        LayoutInflater inflater = MainActivity.instance.getLayoutInflater();
                        @SuppressLint("InflateParams") UnifiedNativeAdView adView;
                        // Inflated with no parent so it can be added to glAdsLayout after its
                        // assets are set.
                        adView = (UnifiedNativeAdView) inflater.inflate(R.layout.native_banner_google, null);

                        // Set other ad assets.

                        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                        // Each asset view must be registered on the ad view so that setNativeAd
                        // can attach click and impression tracking to them.
                        adView.setBodyView(adView.findViewById(R.id.ad_body));

                        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                        // A missing body becomes INVISIBLE, so it still takes its space; a missing
                        // icon becomes GONE and collapses.
                        if (unifiedNativeAd.getBody() == null) {
                            adView.getBodyView().setVisibility(View.INVISIBLE);
                        } else {
                            adView.getBodyView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                        }
                        if (unifiedNativeAd.getIcon() == null) {
                            // GONE removes the icon's space from the layout, unlike the INVISIBLE
                            // used for the body and the button.
                            adView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) adView.getIconView()).setImageDrawable(
                                    unifiedNativeAd.getIcon().getDrawable());
                            adView.getIconView().setVisibility(View.VISIBLE);
                        }
                        if (unifiedNativeAd.getCallToAction() == null) {
                            // A missing call to action is hidden but keeps its space; a present
                            // one is shown with its text.
                            adView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            adView.getCallToActionView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                        }
                        // Called after every asset is filled, so the ad object is bound to a
                        // complete view.
                        adView.setNativeAd(unifiedNativeAd);
                        // Clearing first leaves exactly one ad view in the container when a later
                        // ad replaces an earlier one.
                        glAdsLayout.removeAllViews();
                        glAdsLayout.addView(adView);

                    }
                });

        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(
                new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Fall back to the other ad unit once
                        if (!usingFallbackAdUnit && isNetworkAvailable()) {
                            // The flag is set before the recursive call, so the call picks the
                            // fallback id. If the fallback also fails, the condition is false and
                            // only the log runs, so there is at most one retry.
                            usingFallbackAdUnit = true;
                            loadNativeAd();
                        }

                        Log.e("kkk...", "DownloadedFragment onAdFailedToLoad google small native banner :: ");

                    }
                }).build();
        // A default request with no extra targeting. Results arrive through the listeners above.
        adLoader.loadAd(new AdRequest.Builder()
                .build());

    }


    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; a missing network gives false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() &&
                    activeNetworkInfo.isConnected()) {
                return true;
            } else
                return false;
        } catch (Exception e) {
            // Any exception, for example a null static activity instance, is logged and treated as
            // no connection.
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }




}
