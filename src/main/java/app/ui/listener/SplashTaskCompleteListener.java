package app.ui.listener;

import android.util.Log;

import com.drasavik.videosaver.freedownloaderapp.activities.SplashActivity;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import app.core.InterstitialAdManager;

import o.d.b.c.e.a.yk;
import o.d.b.c.g.d;
import o.d.d.q.a;

/**
 * Task callback that activates a newly fetched remote config and copies ad unit ids out of it.
 */
public class SplashTaskCompleteListener implements d<Void> {

    public final SplashActivity activity;

    public SplashTaskCompleteListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(o.d.b.c.g.i<Void> task) {
        if (task.j()) {
            o.d.d.q.d remoteConfig = activity.remoteConfig;
            o.d.d.q.n.f fetchedConfig = remoteConfig.c.c();
            if (fetchedConfig != null) {
                o.d.d.q.n.f activatedConfig = remoteConfig.d.c();
                // Activation runs when nothing is active yet or when the fetched config's c
                // differs from the active one's.
                boolean bool = activatedConfig == null || !fetchedConfig.c.equals(activatedConfig.c);
                // Activate the fetched config only when it differs from the active one
                if (bool) {
                    synchronized (remoteConfig.d) {
                        remoteConfig.d.c = yk.w0(fetchedConfig);
                    }
                    remoteConfig.d.g(fetchedConfig, false).c(remoteConfig.b, new a(remoteConfig));
                }
            }
            // Both flags are set on every successful task, whether or not activation ran.
            activity.unusedFlagTwo = true;
            activity.unusedFlagOne = true;
            if (true) {
                Log.d(">>>>", " -- firebase_task_isSuccessful--   ");
                MyApp.firebaseAnalytics. a("firebas_task_isSuccessful", MyApp.analyticsBundle);
                // Each value is concatenated onto "" so the field holds a String; a null result
                // becomes the text "null".
                InterstitialAdManager.nativeAdId1 = "" +
                        activity.remoteConfig.a("google_native");
                InterstitialAdManager.nativeAdId0 = "" +
                        activity.remoteConfig.a("google_native_exite");
                InterstitialAdManager.nativeAdIdSecondary = "" +
                        activity.remoteConfig.a("google_small_native");
                InterstitialAdManager.appOpenAdId = "" +
                        activity.remoteConfig.a("AppOpen_Ad");
                InterstitialAdManager.interstitialAdId1 = "" +
                        activity.remoteConfig.a("google_inter");
                InterstitialAdManager.bannerAdId = "" +
                        activity.remoteConfig.a("google_native_Abid");
                InterstitialAdManager.bannerAdId2 = "" +
                        activity.remoteConfig.a("google_native_exite_Abid");
                InterstitialAdManager.bannerAdIdDefault = "" +
                        activity.remoteConfig.a("google_small_native_Abid");
                InterstitialAdManager.bannerAdId3 = "" +
                        activity.remoteConfig.a("AppOpen_Ad_Abid");
                InterstitialAdManager.interstitialAdIdFallback = "" +
                        activity.remoteConfig.a("google_inter_Abid");

                // Only the first five of the ten ids are logged.
                Log.d(">>>>", " --google_native --   " + InterstitialAdManager.nativeAdId1);
                Log.d(">>>>", " --google_native_exite --   " + InterstitialAdManager.nativeAdId0);
                Log.d(">>>>", " --google_small_native --   " + InterstitialAdManager.nativeAdIdSecondary);
                Log.d(">>>>", " --AppOpen_Ad --   " + InterstitialAdManager.appOpenAdId);
                Log.d(">>>>", " --google_inter --   " + InterstitialAdManager.interstitialAdId1);
            }
        } else {
            // On failure the ad id fields keep whatever values they already held.
            Log.d(">>>>", " -- firebase_task_Failed--   ");
            MyApp.firebaseAnalytics. a("firebas_task_Failed", MyApp.analyticsBundle);
        }
    }

}
