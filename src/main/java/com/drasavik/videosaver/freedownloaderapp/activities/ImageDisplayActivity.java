/*
 * Shows a horizontally paged, one-image-per-page viewer. The list is a List of All_data read back
 * from default SharedPreferences as JSON under the key "list", and the viewer opens at the
 * launching intent's "position" extra. A RecyclerViewPager with a pager snap helper hosts the
 * pages, and the inner adapter creates an ImageDisplayFragment for each position. When the device
 * is online it also loads a Google small native ad into gridAdsLayout and retries once with a
 * fallback unit if that load fails. The loaded ad is kept in googleAd so it can be destroyed when
 * replaced and in onDestroy.
 */
package com.drasavik.videosaver.freedownloaderapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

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
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;
import com.drasavik.videosaver.freedownloaderapp.models.All_data;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.core.InterstitialAdManager;
import app.media.ui.ImageDisplayFragment;

public class ImageDisplayActivity extends AppCompatActivity {
    /**
     * Starting page, taken from the intent extra in onCreate.
     */
    public int position = 0;
    public ImageView backIcon;
    /**
     * tempAdsLayout is hidden and gridAdsLayout shown once a native ad arrives.
     */
    public FrameLayout gridAdsLayout, bottomAdsLayout, tempAdsLayout;
    public NativeAdLayout facebookAdLayout;
    /**
     * The native ad currently displayed; it is destroyed before a newer ad replaces it and again
     * in onDestroy.
     */
    public UnifiedNativeAd googleAd;
    /**
     * Chosen on each call to loadGoogleAd according to useAltAdUnit.
     */
    public String adUnitId;
    /**
     * The deserialised image list; getItemCount counts this field.
     */
    public ArrayList<All_data> images;
    public RecyclerViewPager recyclerPager;
    public ImageDisplayAdapter adapter;
    /**
     * Becomes true after the first failed ad load, which switches loadGoogleAd to the fallback
     * unit and stops further retries.
     */
    public boolean useAltAdUnit=false;

    @Override
    public void onBackPressed() {
        // Back presses, including the toolbar icon, close the screen.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (int i = 2 ; i < 5 ; i++){
            Log.d(">>>>>....." , i + " : " + stackTraceElements[i].toString());
        }
        ((MyApp) this.getApplicationContext()).applyStatusBarColor(this);
        backIcon = findViewById(R.id.ic_back);
        recyclerPager = findViewById(R.id.viewpager);
        bottomAdsLayout = findViewById(R.id.btm_ads);
        gridAdsLayout = findViewById(R.id.gl_layout_ads);
        tempAdsLayout = findViewById(R.id.lytTemp_ads);
        facebookAdLayout = findViewById(R.id.native_fb_layout);
        // When offline no ad is requested at all; the image list still loads below.
        if (isNetworkAvailable()) {
            loadGoogleAd();
        }

        Intent getIntent = getIntent();
        // Defaults to the first image when the extra is absent.
        position = getIntent.getIntExtra("position", 0);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = preferences.getString("list", "");
        Log.e("kkk...", "..........json.............." + json);
        // The TypeToken carries the generic element type, so Gson builds All_data objects rather
        // than generic maps.
        Type type = new TypeToken<List<All_data>>() {
        }.getType();
        Log.e("kkk...", "..........type.............." + type);

        // For a List target type Gson creates an ArrayList, which is what makes this cast hold.
        ArrayList<All_data> arrayList = (ArrayList<All_data>) gson.fromJson(json, type);
        Log.e("kkk...", "..........arrayList11.............." + arrayList);

        images = arrayList;
        Log.e("kkk...", "..........arrayList_img.............." + images);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerPager.setLayoutManager(layout);
        SnapHelper snapHelper = new PagerSnapHelper();
        // attachToRecyclerView throws if a fling listener is already set, so any existing one is
        // cleared first.
        recyclerPager.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerPager);
        // Declares that adapter changes never alter the pager's own size, so layout can skip
        // re-measuring it.
        recyclerPager.setHasFixedSize(true);
        adapter = new ImageDisplayAdapter(getSupportFragmentManager(), images);
        adapter.setHasStableIds(true);
        recyclerPager.setAdapter(adapter);
        // Jumps to the requested image without animating through the earlier pages.
        recyclerPager.scrollToPosition(position);
        RecyclerViewPager pager=this.recyclerPager;

        // Page changes are only logged; nothing else tracks the current page.
        RecyclerViewPager.OnPageChangedListener pageChangedListener = new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Log.e("kkk....", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
            }
        };

        pager.addOnPageChangedListener(pageChangedListener);



    }


    /**
     * Fragment-state adapter for the pager; each position yields a fresh ImageDisplayFragment
     * built from that position and the adapter's list.
     */
    public class ImageDisplayAdapter extends com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter {

        public ArrayList<All_data> images = new ArrayList<>();

        public ImageDisplayAdapter(FragmentManager fragmentManager, ArrayList<All_data> listFile) {
            super(fragmentManager);
            this.images = listFile;

            new ImageDisplayFragment(ImageDisplayActivity.this, listFile);
        }

        @Override
        public int getItemCount() {
            // Counts the activity's list rather than the adapter's field; onCreate passes that
            // same list to the constructor, so both refer to one object.
            return ImageDisplayActivity.this.images.size();
        }

        @Override
        public Fragment getItem(int position, Fragment.SavedState savedState) {
            return ImageDisplayFragment.newInstance(position, images);
        }

        @Override
        public void onDestroyItem(int position, Fragment fragment) {
        }

    }

    /**
     * Picks the ad unit from useAltAdUnit, initialises the Mobile Ads SDK, then requests one
     * unified native ad. Success fills gridAdsLayout; a failure may call this method once more
     * with the fallback unit.
     */
    public final void loadGoogleAd() {


        if (useAltAdUnit) {
            adUnitId = InterstitialAdManager.smallNativeAdIdFallback;
        } else {
            adUnitId = InterstitialAdManager.smallNativeAdId;
        }

        // The completion callback is empty and the load below is issued without waiting for
        // initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.e("kkk...", "ImageDisplayActivity onAdLoaded google small native banner :: ");

                        // The previous ad is destroyed before the new one is stored, so at most
                        // one native ad is held at a time.
                        if (googleAd != null) {
                            googleAd.destroy();
                        }
                        googleAd = unifiedNativeAd;
                        tempAdsLayout.setVisibility(View.GONE);
                        gridAdsLayout.setVisibility(View.VISIBLE);


                        // Inflates through MainActivity.instance's inflater, so that static field
                        // must be non-null whenever an ad arrives.
                        UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) MainActivity.instance.getLayoutInflater().inflate(R.layout.native_banner_google, null);
                        // Registers which view holds each asset; native_banner_google must contain
                        // all four ids.
                        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
                        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
                        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
                        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
                        ((TextView) nativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                        // A missing body or call to action is hidden with INVISIBLE, which keeps
                        // its space, while a missing icon below uses GONE, which frees it.
                        if(unifiedNativeAd.getBody() == null) {
                            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                        } else {
                            View bodyView = nativeAdView.getBodyView();
                            bodyView.setVisibility(View.VISIBLE);
                            ((TextView) bodyView).setText(unifiedNativeAd.getBody());
                        }


                        // Icon drawable is read directly from the native ad implementation.
                        if(unifiedNativeAd.getIcon() == null) {
                            nativeAdView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView)nativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                            nativeAdView.getIconView().setVisibility(View.VISIBLE);
                        }

                        if(unifiedNativeAd.getCallToAction() == null) {
                            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            View callToActionView = nativeAdView.getCallToActionView();
                            callToActionView.setVisibility(View.VISIBLE);
                            ((TextView)callToActionView).setText(unifiedNativeAd.getCallToAction());
                        }

                        // Binds the ad only after its asset views are registered and filled.
                        nativeAdView.setNativeAd(unifiedNativeAd);

                        // Removes any earlier ad view so the container holds only the newest one.
                        gridAdsLayout.removeAllViews();
                        gridAdsLayout.addView(nativeAdView);

                    }

                }
        ).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Retries only while online; after the first failure the flag is already true, so
                // a failure of the fallback unit is not retried.
                if (isNetworkAvailable() && !useAltAdUnit) {
                    useAltAdUnit = true;
                    loadGoogleAd();
                }
                // Logged on every failure, including the one that triggers the retry.
                Log.e("kkk...", "ImageDisplayActivity onAdFailedToLoad google small native banner :: ");
            }
        }).build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Returns true only when an active network exists and is both available and connected. Any
     * exception during the lookup is logged and the method returns false.
     */
    public boolean isNetworkAvailable() {
        boolean connected = false;
        try {
            // "connectivity" is the string value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager)this.getApplicationContext().getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }

        return connected;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last held ad; the null check covers a screen that was never online or whose
        // load failed.
        if (googleAd != null) {
            googleAd.destroy();
        }
    }
}
