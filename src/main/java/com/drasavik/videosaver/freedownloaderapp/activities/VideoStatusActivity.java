/*
 * Shows a tabbed list of video categories fetched from a server, with a native ad banner above the
 * content. onCreate binds the views, requests an ad when online, and starts loadCategories.
 * loadCategories first fetches a token, then sends it as a Bearer header on the category request.
 * The second callback builds a CategoryPagerAdapter over the returned list and ties the tabs to
 * the pager. Any failed or empty-bodied response goes through showReload, and tapping the reload
 * text runs loadCategories again; loadAds and its failure listener share adFallback, so a failed
 * ad request is retried once with the fallback unit id.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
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
import com.drasavik.videosaver.freedownloaderapp.models.Category_item;
import com.drasavik.videosaver.freedownloaderapp.models.Token;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.ApiService;
import app.core.InterstitialAdManager;
import app.media.ui.CategoryVideoListFragment;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Screen that lists video categories as tabs, one CategoryVideoListFragment per category, with a native ad
 * slot above the content.
 */
public class VideoStatusActivity extends AppCompatActivity {
    /**
     * Holds the most recently created instance; each onCreate replaces it.
     * That instance's onDestroy clears it.
     */
    public static VideoStatusActivity instance;
    public TabLayout tab_layout;
    public ViewPager viewPager;
    public FragmentManager fragmentManager;
    public CategoryPagerAdapter category_adapter;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public TextView empty_txt, reload_txt;
    /**
     * Starts empty and is replaced, not filled, by the list from a successful category response;
     * the pager adapter then holds that same list object.
     */
    public ArrayList<Category_item.categorydata> cat_list = new ArrayList<>();

    public FrameLayout bottomAdsLayout;
    /**
     * Receives the inflated native ad view, while tempAdsLayout is the placeholder that is hidden
     * once an ad arrives.
     */
    public FrameLayout globalAdsLayout;
    public FrameLayout tempAdsLayout;
    public NativeAdLayout facebookAdLayout;

    /**
     * Ad currently on screen; it is destroyed when a newer ad replaces it and again in onDestroy.
     */
    public UnifiedNativeAd nativeAd;
    public String adUnitId;

    /**
     * Set to true on the first failed ad load so the retry uses the fallback unit id; the shown
     * code never resets it, so each activity instance retries at most once.
     */
    public boolean adFallback = false;

    public final void loadAds() {

        // The unit id is chosen from adFallback on every call, which is what makes the recursive
        // retry in onAdFailedToLoad request a different unit.
        if (adFallback) {
            adUnitId = InterstitialAdManager.smallNativeAdIdFallback;
        } else {
            adUnitId = InterstitialAdManager.smallNativeAdId;
        }

        // Completion is not awaited; the ad request below is built right away and the listener
        // does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.e("kkk...", "VideoStatusActivity onAdLoaded google small native banner :: ");
                // Destroys the previous ad before replacing it, so at most one loaded
                // UnifiedNativeAd is held per activity.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                // Swaps the placeholder out and the real ad container in before the ad view is
                // built.
                tempAdsLayout.setVisibility(View.GONE);
                globalAdsLayout.setVisibility(View.VISIBLE);

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_banner_google, null);

                // Asset views are registered on the ad view before setNativeAd so the SDK binds
                // the ad to them.
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                // A missing body uses INVISIBLE and keeps its space in the layout, while a missing
                // icon below uses GONE and collapses its slot.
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

                // Binding happens only after every asset is filled; removeAllViews then keeps
                // repeated loads from stacking ad views in the container.
                adView.setNativeAd(unifiedNativeAd);
                globalAdsLayout.removeAllViews();
                globalAdsLayout.addView(adView);

            }

        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {

                // Retries only while online and only after the first failure: the flag flips
                // before the call, so if the fallback request also fails adFallback is already
                // true and no further request is made, giving at most two requests per instance.
                if (isNetworkAvailable() && !adFallback) {
                    adFallback = true;
                    loadAds();
                }
                Log.e(">>>>kkk...", "VideoStatusActivity onAdFailedToLoad google small native banner :: " + errorCode);
            }
        };
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    public boolean isNetworkAvailable() {
        // Any exception from the connectivity lookup is logged and reported as offline; otherwise
        // the active network must be both available and connected to count.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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
        setContentView(R.layout.activity_video_status);


        // Logs stack frames 2 to 4 of the current thread, the call path that led into onCreate.
        for (int i = 2; i < 5; i++) {
            StackTraceElement ste[] = Thread.currentThread().getStackTrace();
            Log.d(">>>>>.....", i + " : " + ste[i].toString());
        }
        Log.d(">>>>", " -- oncreate_online_status_act--   ");
        MyApp.firebaseAnalytics.logEvent("oncreate_online_status_act",MyApp.analyticsBundle);

        // The interstitial is requested before the content views are bound, tagged with this
        // screen's key.
        InterstitialAdManager.showInterstitial(this,"statusAct");

        MyApp centralApplication = (MyApp) getApplicationContext();
        centralApplication.applyStatusBarColor(this);
        // Published here so other code can reach the live screen; onDestroy clears it only if it
        // still points at this instance.
        instance = this;
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentManager = getSupportFragmentManager();

        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressbar);
        empty_txt = findViewById(R.id.txt);
        reload_txt = findViewById(R.id.reload);

        toolbar.setTitle("Videos");
        toolbar.setTitleTextColor(this.getResources().getColor(R.color.white));

        bottomAdsLayout = findViewById(R.id.btm_ads);
        globalAdsLayout = findViewById(R.id.gl_layout_ads);
        tempAdsLayout = findViewById(R.id.lytTemp_ads);
        facebookAdLayout = findViewById(R.id.native_fb_layout);
        // The ad is requested only when a network is present; offline, the placeholder layout
        // stays as inflated.
        if (isNetworkAvailable())
            loadAds();


        setSupportActionBar(toolbar);

        Log.e("kkk...", ".......onCreateView..........");
        // The network is checked again for the content: online starts the two-step load, offline
        // shows the empty and reload texts without making any request.
        if (isNetworkAvailable()) {
            reload_txt.setVisibility(View.GONE);
            loadCategories();
        } else {
            empty_txt.setVisibility(View.VISIBLE);
            reload_txt.setVisibility(View.VISIBLE);
        }

        reload_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // Shows progress before the request. A failed request hides it again and shows
                    // the reload text.
                    progressBar.setVisibility(View.VISIBLE);
                    loadCategories();
                } else {
                    reload_txt.setVisibility(View.VISIBLE);
                    empty_txt.setVisibility(View.VISIBLE);
                    Toast.makeText(VideoStatusActivity.this, "Please Connect Your Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    public void loadCategories() {


        // The token request runs first. Retrofit on Android delivers these callbacks on the main
        // thread, which is why views are updated directly inside them.
        Call<Token> tokenCall = ApiService.get().getToken();
        Log.e("kkk...", ".....request........request........." + tokenCall);
        Log.e("kkk...", ".............call1........." + tokenCall);
        tokenCall.enqueue(new Callback<Token>() {
            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                Log.e("kkk..", ".........t......." + t);
                showReload();
            }

            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                Log.e("kkk..", ".........response......." + response);
                /*
                 * Token received from the server; it authorizes the category request below.
                 * */
                Log.e("kkk..", ".........responsebody......." + response.body());

                Token tokenResponse = response.body();
                // A null body covers non-success responses as well as an empty body, and both end
                // in showReload.
                if (tokenResponse == null) {
                    showReload();
                    return;
                }
                Log.e("kkk..", ".........token......");

                // Example: a token value abc becomes the header value "Bearer abc", which is
                // passed to the category request.
                String string_tokan = "Bearer " + tokenResponse.getToken();
                Log.e("kkk..", ".........string_tokan......");

                // Second Api call: after the response we parse the categories data.
                /*
                 * The categories list, each category with its id and name, needs the auth token.
                 * */
                Call<Category_item> categoryCall = ApiService.get().getCategories(string_tokan);
                categoryCall.enqueue(new Callback<Category_item>() {
                    @Override
                    public void onFailure(Call<Category_item> call, Throwable t) {
                        Log.e("kkk..", ".........t.11......" + t);
                        showReload();
                    }

                    @Override
                    public void onResponse(Call<Category_item> call, Response<Category_item> response) {

                        Log.e("kkk..", ".........Category......" + response);
                        Log.e("kkk..", ".........Category....mmm.." + response.body());
                        Category_item categoryItem = response.body();
                        // Both a missing body and a body without a data list are treated as a
                        // failed load.
                        if (categoryItem == null || categoryItem.data == null) {
                            showReload();
                            return;
                        }
                        cat_list = categoryItem.data;

                        Log.e("kkk..", ".........Category..category...." + cat_list);

                        // An empty list shows the retry texts instead of building a pager with no
                        // pages.
                        if (cat_list.isEmpty()) {
                            empty_txt.setVisibility(View.VISIBLE);
                            reload_txt.setVisibility(View.VISIBLE);
                        } else {

                            if (cat_list.size() > 0) {
                                // In success part of API categories list response we have a list of category.
                                Log.e("kkk..", "......11....category...." + cat_list);
                                Log.e("kkk..", "......1cat_list..." + cat_list.size());
                                Log.e("kkk..", "................tab_layout.getTabCount()......................" + tab_layout.getTabCount());
                                // Using this list we have to make  the pager Adapter.
                                category_adapter = new CategoryPagerAdapter(fragmentManager, tab_layout.getTabCount(), cat_list);
                                // Setting the adapter makes the pager create its first pages
                                // through getItem.
                                viewPager.setAdapter(category_adapter);
                                Log.e("kkk...", "...........category_adapter).............." + category_adapter);
                                Log.e("kkk...", "...........viewPager.............." + viewPager);
                                Log.e("kkk...", "...........cat_list.size().............." + cat_list);
                                for (int i = 0; i < cat_list.size(); i++) {
                                    tab_layout.addTab(tab_layout.newTab().setText(cat_list.get(i).cat_name));

                                }

                                // setupWithViewPager fills the tab strip from the adapter's
                                // getPageTitle values and keeps tab selection and paging in step.
                                tab_layout.setupWithViewPager(viewPager);

                            }
                            // Hides every status view once the pager is populated, including the
                            // progress bar that a reload tap turned on.
                            empty_txt.setVisibility(View.GONE);
                            reload_txt.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);


                        }
                    }
                });
            }
        });
    }


    /**
     * A failed token or category request leaves the empty and reload texts for the user to retry.
     */
    public void showReload() {
        progressBar.setVisibility(View.GONE);
        empty_txt.setVisibility(View.VISIBLE);
        reload_txt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps a newer instance's reference intact when a recreated activity's onCreate
        // has already replaced it before this one is destroyed.
        if (instance == this) {
            instance = null;
        }
        // Releases the last loaded ad along with the screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    //ViewPagerAdapter for Manage Fragment...
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Category_item.categorydata> categories;


        public CategoryPagerAdapter(FragmentManager fragmentManager, int tabCount, ArrayList<Category_item.categorydata> cat_list) {

            super(fragmentManager);
            this.categories = cat_list;

        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 always gets param2 "0", whatever the first category's id is; every other
            // position passes its own id, so a category with id 12 at position 3 gets "12".
            if (position == 0) {
                Fragment fragment = new CategoryVideoListFragment();
                Bundle args = new Bundle();
                args.putString("param2", "0");
                fragment.setArguments(args);
                return fragment;

            } else {
                Log.e("kkk...", ".................category_items.get(position).id.............." + categories.get(position).id);
                String number = String.valueOf(categories.get(position).id);
                Fragment fragment = new CategoryVideoListFragment();
                Bundle args = new Bundle();
                args.putString("param2", number);
                fragment.setArguments(args);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            // The page count follows the list size and the title below comes from the same entry,
            // so tabs and pages line up index for index.
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).cat_name;
        }


    }

}
