/*
 * Handles the end of the splash screen's remote config fetch. On success it activates the fetched
 * values, sets the activity's two status flags, logs an analytics event and copies ten config
 * strings into static fields of InterstitialAdManager, a primary and a fallback for each of five
 * ad kinds. On failure it only logs a failure event, so those fields keep whatever values they
 * held before. The five primary values are also written to the debug log.
 */
package app.ui.listener;

import android.util.Log;

import com.drasavik.videosaver.freedownloaderapp.activities.SplashActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import app.core.InterstitialAdManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SplashTaskCompleteListener implements OnCompleteListener<Void> {

    public final SplashActivity activity;

    public SplashTaskCompleteListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // The task can complete without succeeding, so isSuccessful picks the branch.
        if (task.isSuccessful()) {
            activity.mFirebaseRemoteConfig.activate();
            // Both flags become true together, and only on this branch.
            activity.remoteConfigActivated = true;
            activity.remoteConfigFetched = true;
            Log.d(">>>>", " -- firebase_task_isSuccessful--   ");
            MyApp.firebaseAnalytics.logEvent("firebas_task_isSuccessful", MyApp.analyticsBundle);
            InterstitialAdManager.standardNativeAdId = "" +
                    activity.mFirebaseRemoteConfig.getString("google_native");
            InterstitialAdManager.exitNativeAdId = "" +
                    activity.mFirebaseRemoteConfig.getString("google_native_exite");
            InterstitialAdManager.smallNativeAdId = "" +
                    activity.mFirebaseRemoteConfig.getString("google_small_native");
            InterstitialAdManager.appOpenAdId = "" +
                    activity.mFirebaseRemoteConfig.getString("AppOpen_Ad");
            InterstitialAdManager.interstitialAdId = "" +
                    activity.mFirebaseRemoteConfig.getString("google_inter");
            // Each fallback key is its primary key with an _Abid suffix; for example, google_inter
            // pairs with google_inter_Abid.
            InterstitialAdManager.standardNativeAdIdFallback = "" +
                    activity.mFirebaseRemoteConfig.getString("google_native_Abid");
            InterstitialAdManager.exitNativeAdIdFallback = "" +
                    activity.mFirebaseRemoteConfig.getString("google_native_exite_Abid");
            InterstitialAdManager.smallNativeAdIdFallback = "" +
                    activity.mFirebaseRemoteConfig.getString("google_small_native_Abid");
            InterstitialAdManager.appOpenAdIdFallback = "" +
                    activity.mFirebaseRemoteConfig.getString("AppOpen_Ad_Abid");
            InterstitialAdManager.interstitialAdIdFallback = "" +
                    activity.mFirebaseRemoteConfig.getString("google_inter_Abid");

            // Only the five primary values are logged, not the fallbacks.
            Log.d(">>>>", " --google_native --   " + InterstitialAdManager.standardNativeAdId);
            Log.d(">>>>", " --google_native_exite --   " + InterstitialAdManager.exitNativeAdId);
            Log.d(">>>>", " --google_small_native --   " + InterstitialAdManager.smallNativeAdId);
            Log.d(">>>>", " --AppOpen_Ad --   " + InterstitialAdManager.appOpenAdId);
            Log.d(">>>>", " --google_inter --   " + InterstitialAdManager.interstitialAdId);
        } else {
            // Neither status flag is touched on failure, so both keep their earlier values.
            Log.d(">>>>", " -- firebase_task_Failed--   ");
            MyApp.firebaseAnalytics.logEvent("firebas_task_Failed", MyApp.analyticsBundle);
        }
    }

}
