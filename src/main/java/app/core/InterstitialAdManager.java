/*
 * Holds one interstitial ad in static fields shared by the whole app, with ad unit ids and flags
 * that describe the current load. loadInterstitial builds a fresh ad, starts a load and attaches a
 * listener. The listener's callbacks set isAdLoaded, adLoadFailed and isAdShowing, and switch to
 * the fallback unit after an online failure. They also start the next load when an ad opens, or
 * when one closes after a failed load. showInterstitial shows a loaded ad, starts a load when none
 * exists or the last one failed, and otherwise leaves the pending load alone.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.videosaver.freedownloaderapp.activities.MainActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

public class InterstitialAdManager {
    public static boolean skipAppOpenAd = true;
    public static InterstitialAd interstitialAd;
    public static boolean isAdLoaded = false;
    public static boolean adLoadFailed = false;
    public static boolean isAdShowing = false;
    public static String standardNativeAdId = "YOUR_NATIVE_AD_UNIT_ID_1";
    public static String exitNativeAdId = "YOUR_NATIVE_AD_UNIT_ID_0";

    public static String smallNativeAdId = "YOUR_NATIVE_AD_UNIT_ID_1";
    public static String appOpenAdId = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static String interstitialAdId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String standardNativeAdIdFallback = "YOUR_AD_UNIT_ID_A";
    public static String exitNativeAdIdFallback = "YOUR_AD_UNIT_ID_B";
    public static String smallNativeAdIdFallback = "YOUR_AD_UNIT_ID_A";
    public static String appOpenAdIdFallback = "YOUR_AD_UNIT_ID_C";
    public static String interstitialAdIdFallback = "YOUR_AD_UNIT_ID_D";

    /**
     * The id for the next load. It switches to the fallback after a failed load while online, and
     * back to interstitialAdId once a load succeeds.
     */
    public static String currentInterstitialId = interstitialAdId;

    public static void loadInterstitial(final Context context) {
        // Both flags false is the in-progress state that showInterstitial and onAdClosed test for;
        // clearing them here keeps an earlier ad's result from being read as this load's.
        isAdLoaded = false;
        adLoadFailed = false;
        Log.d(">>>>fi----", "ComIntr_loded_mathod_call");
        MyApp.firebaseAnalytics.logEvent("ComIntr_loded_mathod_call", MyApp.analyticsBundle);
        Log.d(">>>>fi----", " common inter  check  id - " + currentInterstitialId);
        // A new ad object replaces the shared one on each call, so later isLoaded checks refer
        // only to the most recent load.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(currentInterstitialId);
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adLoadFailed = true;
                boolean isConnected = false;
                // Any exception while checking the network, including a null
                // MainActivity.instance, is logged and leaves isConnected false, which suppresses
                // the fallback retry.
                try {
                    ConnectivityManager cm = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
                        isConnected = true;
                    }
                } catch (Exception e) {
                    Log.e("Connectivity Exception", e.getMessage());
                }

                // The fallback is tried at most once per chain. A primary load that fails while
                // online switches the id and reloads. When the fallback itself fails, the id
                // already equals interstitialAdIdFallback, so no further load starts and
                // adLoadFailed stays true.
                if (isConnected && !interstitialAdIdFallback.equals(currentInterstitialId)) {
                    Log.d(">>>>fi----", "ComIntr_inter_id_replace");
                    MyApp.firebaseAnalytics.logEvent("ComIntr_inter_id_replace", MyApp.analyticsBundle);
                    currentInterstitialId = interstitialAdIdFallback;
                    loadInterstitial(context);
                }
                Log.d(">>>>fi----", "ComIntr_failed_erroe-" + error.getCode());
                MyApp.firebaseAnalytics.logEvent("ComIntr_failed_erroe" + error.getCode(), MyApp.analyticsBundle);
            }

            @Override
            public void onAdLoaded() {

                isAdLoaded = true;
                // Success resets the id so the following load tries the primary unit first again.
                currentInterstitialId = interstitialAdId;
                Log.d(">>>>fi----", "ComIntr_loded_success");
                MyApp.firebaseAnalytics.logEvent("ComIntr_loded_success", MyApp.analyticsBundle);
            }

            @Override
            public void onAdOpened() {
                Log.d(">>>>fi----", "ComIntr_onAdOpened");
                MyApp.firebaseAnalytics.logEvent("ComIntr_onAdOpened", MyApp.analyticsBundle);
                // Loading the next ad as soon as this one opens replaces interstitialAd and resets
                // the flags, so the checks in onAdClosed describe that new load rather than the ad
                // just closed.
                loadInterstitial(context);
                isAdShowing = true;
            }

            @Override
            public void onAdClosed() {
                isAdShowing = false;
                Log.d(">>>>fi----", "ComIntr_onAdClosed_mathod_call");
                MyApp.firebaseAnalytics.logEvent("ComIntr_onAdClosed_mathod_call", MyApp.analyticsBundle);
                // Three outcomes of the load started in onAdOpened: already loaded needs nothing,
                // failed is retried here, and still pending is left to finish.
                if (isAdLoaded) {
                    Log.d(">>>>fi----", "ComIntr_onAdClosed_bool_true");
                    MyApp.firebaseAnalytics.logEvent("ComIntr_onAdClosed_bool_true", MyApp.analyticsBundle);
                } else if (adLoadFailed) {
                    Log.d(">>>>fi----", "ComIntr_onAdClosed_bool_false");
                    MyApp.firebaseAnalytics.logEvent("ComIntr_onAdClosed_bool_false", MyApp.analyticsBundle);
                    loadInterstitial(context);
                } else {
                    MyApp.firebaseAnalytics.logEvent("ComIntr_onAdClosed_inprogrese", MyApp.analyticsBundle);
                    Log.d(">>>>fi----", "ComIntr_onAdClosed_inprogrese");
                }
            }
        });
    }

    /**
     * Activity is only a label appended to analytics event names; it does not affect which branch
     * runs.
     */
    public static void showInterstitial(final Context context, final String Activity) {
        MyApp.firebaseAnalytics.logEvent("ComIntr_show_math_call_" + (Activity), MyApp.analyticsBundle);
        MyApp.firebaseAnalytics.logEvent("ComIntr_show_math_call_" + "total_", MyApp.analyticsBundle);
        Log.d(">>>>fi----", "ComIntr_show_math_call_" + (Activity));
        // A null ad means no load has been started yet, so one is started and nothing is shown on
        // this call.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                MyApp.firebaseAnalytics.logEvent("ComIntr_showing_call" + (Activity), MyApp.analyticsBundle);
                MyApp.firebaseAnalytics.logEvent("ComIntr_showing_call" + "_total", MyApp.analyticsBundle);
                Log.d(">>>>fi----", "ComIntr_showing_call" + "_");
                interstitialAd.show();
            } else if (adLoadFailed) {
                Log.d(">>>>fi----", "ComIntr_show_math_failed_ ");
                MyApp.firebaseAnalytics.logEvent("ComIntr_show_math_failed_" + (Activity), MyApp.analyticsBundle);
                loadInterstitial(context);
            } else {
                Log.d(">>>>fi----", "ComIntr_progrese");
                MyApp.firebaseAnalytics.logEvent("ComIntr_progrese_" + (Activity), MyApp.analyticsBundle);
            }
        } else {
            Log.d(">>>>fi----", "ComIntr_null ");
            MyApp.firebaseAnalytics.logEvent("ComIntr_null_" + (Activity), MyApp.analyticsBundle);
            loadInterstitial(context);
        }
    }
}
