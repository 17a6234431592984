/*
 * Shows a settings screen that displays the download folder path, wires four option rows to click
 * listeners, and fills an ad slot with a Google native ad when the device is online. onCreateView
 * measures the screen height first, because the spacer and the ad's media view are both sized to a
 * fifth of it. It then starts loadNativeAd, whose loader callback inflates an ad view and hands it
 * to populateAdView. The loaded ad is kept in nativeAd so it can be destroyed when it is replaced
 * or when the fragment is destroyed. useFallbackId carries state from a failed load to the next
 * load and switches it to the second ad unit id.
 */
package app.media.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.drasavik.videosaver.freedownloaderapp.R;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.activities.SettingsActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import app.core.InterstitialAdManager;

public class AboutFragment extends Fragment {

    public TextView titleText;
    public LinearLayout rateLayout, shareLayout, policyLayout, moreAppLayout;

    /**
     * Placeholder shown while an ad loads; it is hidden when the first Google ad arrives and
     * googleAdLayout is made visible.
     */
    public FrameLayout tempAdsLayout;
    public NativeAdLayout fbAdLayout;
    public FrameLayout googleAdLayout;
    public Space adSpacer;
    /**
     * Latest loaded ad, owned by this fragment: it is destroyed before a newer one replaces it and
     * again in onDestroy.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Display height in pixels, set in onCreateView before any ad load; populateAdView reads it
     * later to size the media view.
     */
    public int screenHeight;

    public String adUnitId;
    public boolean useFallbackId = false;

    /**
     * Reads connectivity through MainActivity.instance rather than this fragment's activity. Any
     * exception, including a null instance or service, is logged and reported as offline, so
     * callers never see it.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }

    /**
     * The unit id comes from useFallbackId. Nothing here resets that flag, so once a failure sets
     * it, every later load in this fragment uses standardNativeAdIdFallback.
     */
    public final void loadNativeAd() {
        if (useFallbackId) {
            adUnitId = InterstitialAdManager.standardNativeAdIdFallback;
        } else {
            adUnitId = InterstitialAdManager.standardNativeAdId;
        }

        Log.d(">>>>fi----", "native_setting_act_math_call");
        // Each load attempt logs this event, including the retry, so a failed primary load
        // followed by a fallback load logs it twice.
        MyApp.firebaseAnalytics.logEvent("native_setting_act_math_call", MyApp.analyticsBundle);

        Log.d(">>>>fi----", "native_setting_act   id   - " + adUnitId);

        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.instance, adUnitId);
        // Runs once per loaded ad: it destroys the previous ad, stores the new one, swaps the
        // placeholder for the Google container while that container is still GONE, and removes any
        // earlier ad view so the container holds just the new one.
        AdLoader adLoader = builder.forUnifiedNativeAd(ad -> {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = ad;
            if (googleAdLayout.getVisibility() == View.GONE) {
                googleAdLayout.setVisibility(View.VISIBLE);
                tempAdsLayout.setVisibility(View.GONE);
            }
            UnifiedNativeAdView adView = (UnifiedNativeAdView) MainActivity.instance.getLayoutInflater().inflate(R.layout.native_google_big_ads, null);
            populateAdView(ad, adView);
            googleAdLayout.removeAllViews();
            googleAdLayout.addView(adView);
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retry once with the fallback ad unit
                if (!useFallbackId && isNetworkAvailable()) {
                    Log.d(">>>>fi----", "native_setting_act_id_replace");
                    MyApp.firebaseAnalytics.logEvent("native_setting_act_id_replace", MyApp.analyticsBundle);
                    // Set before the recursive call so loadNativeAd picks the fallback id, and so
                    // a failure of that fallback load does not trigger another retry.
                    useFallbackId = true;
                    loadNativeAd();
                }
                // Logged for every failure, including the one that started the retry; the event
                // name carries the code, e.g. code 3 gives native_setting_act_failed_3.
                Log.d(">>>>fi----", "native_setting_act_failed_-" + errorCode);
                MyApp.firebaseAnalytics.logEvent("native_setting_act_failed_" + errorCode, MyApp.analyticsBundle);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(">>>>fi----", "native_setting_act_loaded-");
                MyApp.firebaseAnalytics.logEvent("native_setting_act_loaded", MyApp.analyticsBundle);
            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * The parameter shadows the field, so everything here acts on the ad passed in. Asset views
     * are registered first and then filled, and setNativeAd runs last, after every asset view is
     * in place.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams mediaLayoutParams = mediaView.getLayoutParams();
        // A fifth of the screen height, e.g. 1920 px gives a 384 px media area, matching the
        // spacer set in onCreateView.
        mediaLayoutParams.height = screenHeight / 5;
        mediaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(mediaLayoutParams);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        if (nativeAd.getIcon() == null) {
            // GONE removes the icon's space entirely, while a missing body or call-to-action below
            // uses INVISIBLE and keeps its space in the layout.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The body is hidden when the ad has none. Otherwise it gets nativeAd.getBody().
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


    /**
     * The host activity must be a SettingsActivity, because the title is set through a cast to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        ((SettingsActivity) getActivity()).titleView.setText("Settings");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Must be set before loadNativeAd below, because the ad callback sizes its media view from
        // it.
        screenHeight = displayMetrics.heightPixels;

        tempAdsLayout = rootView.findViewById(R.id.lytTemp_ads);
        adSpacer = rootView.findViewById(R.id.space);
        fbAdLayout = rootView.findViewById(R.id.native_bg_fb_ad);
        googleAdLayout = rootView.findViewById(R.id.native_bg_gl_ad);

        ViewGroup.LayoutParams spacerLayoutParams = adSpacer.getLayoutParams();
        spacerLayoutParams.height = screenHeight / 5;
        spacerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        adSpacer.setLayoutParams(spacerLayoutParams);

        // Offline at creation means no ad request is started from this fragment, and the
        // placeholder keeps its layout state.
        if (isNetworkAvailable()) {
            tempAdsLayout.setVisibility(View.VISIBLE);
            loadNativeAd();
        }

        titleText = rootView.findViewById(com.drasavik.videosaver.freedownloaderapp.R.id.path);

        moreAppLayout = rootView.findViewById(R.id.moreapp);
        shareLayout = rootView.findViewById(R.id.shareApp);
        rateLayout = rootView.findViewById(R.id.rateApp);
        policyLayout = rootView.findViewById(R.id.policy);

        titleText.setText(MyApp.folderPath);

        moreAppLayout.setOnClickListener(new EmptyClickListener(this));
        shareLayout.setOnClickListener(new ShareVideoClickListener(this));
        rateLayout.setOnClickListener(new RateAppClickListener(this));
        policyLayout.setOnClickListener(new PolicyClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no ad ever loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
