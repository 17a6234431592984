package com.drasavik.videosaver.freedownloaderapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.drasavik.videosaver.freedownloaderapp.globalClass.MyApp;

import java.util.Date;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.core.InterstitialAdManager;

/**
 * Prefetches App Open Ads.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
  /**
   * Static and shared by every instance. Null means no ad is ready, and loadAd requests one only
   * while it is null.
   */
  public static AppOpenAd appOpenAd = null;

  public AppOpenAd.AppOpenAdLoadCallback loadCallback;

  public final MyApp app;
  public Activity currentActivity;
  public static boolean isAdShowing = false;

  /**
   * Starts as appOpenAdId. A failed load switches it to appOpenAdIdFallback for the next request, and a
   * successful load switches it back.
   */
  public String adUnitId = InterstitialAdManager.appOpenAdId;

  /** Constructor. */
  public AppOpenManager(MyApp app) {
    this.app = app;
    // These callbacks keep currentActivity set to the last started or resumed activity, which is
    // the one the ad is shown over.
    app.registerActivityLifecycleCallbacks(this);

    Log.e("llll____Final","111...AppOpenManager: ");
    // Observe the process lifecycle to get app foreground/background events
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  /** Request an ad. */
  public void loadAd() {
      Log.e("llll.....", "........appOpenAd ::: "+appOpenAd);

    // While an ad is held, including one on screen, this does nothing. Dismissal clears the ad so
    // the next call loads again.
    if (appOpenAd == null) {
      loadCallback =
          new AppOpenAd.AppOpenAdLoadCallback() {
              @Override
              public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                  adUnitId = InterstitialAdManager.appOpenAdIdFallback;
                  // Handle the error.
                  Log.e("llll____", "loadAdError :::: "+loadAdError.getMessage());
              }

              @Override
              public void onAppOpenAdLoaded(AppOpenAd ad) {
                  Log.e("llll............", "onAppOpenAdLoaded: ");
                  adUnitId = InterstitialAdManager.appOpenAdId;
                  appOpenAd = ad;
                  long loadTime = (new Date()).getTime();
              }

          };
      AdRequest request = getAdRequest();
      AppOpenAd.load(app, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }
  }

  /** Creates and returns ad request. */
  private AdRequest getAdRequest() {
    return new AdRequest.Builder().build();
  }

  /**
   * Shows the ad if one isn't already showing.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
      Log.e("llll.....", "...onStart......::: "+isAdShowing);

      Log.e("llll.....", "...onStart......appOpenAd ::: "+appOpenAd);
      // Shows only when no app-open ad is on screen, one is loaded, and skipAppOpenAd is false.
      if (!isAdShowing && appOpenAd != null) {
          Log.e("llll=======AppOpen", "Will show ad.");

          if (!InterstitialAdManager.skipAppOpenAd) {
              appOpenAd.show(currentActivity, new FullScreenContentCallback() {
              @Override
              public void onAdDismissedFullScreenContent() {
                  // Called when fullscreen content is dismissed.
                  Log.e("llll.....","show.......onAdDismissedFullScreenContent......");
                  // Clear the spent ad before loadAd, or the null check there would skip the
                  // request.
                  appOpenAd = null;
                  isAdShowing = false;
                  loadAd();
              }

              @Override
              public void onAdFailedToShowFullScreenContent(AdError adError) {
                  // Called when fullscreen content failed to show.
                  Log.e("llll.....", "show.......adError......::: "+adError.getMessage());
              }

              @Override
              public void onAdShowedFullScreenContent() {
                  // Called when fullscreen content is shown.
                  Log.e("llll.....","show.......onAdShowedFullScreenContent......");
                  // Set only once the ad is actually shown. If showing fails, the ad stays loaded
                  // and is tried again on the next start.
                  isAdShowing = true;
              }
          });
          }
          Log.e("llll..App_onstart", "onStart");
      }
      Log.e("llll=======AppOpen", "Can not show ad.");
      // Runs on every start, shown or not. It only requests an ad when none is held.
      loadAd();
      Log.e("llll...App_onstart", "onStart");
  }


  /** ActivityLifecycleCallback methods. */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Any destroyed activity leaves this null until another activity starts or resumes.
    currentActivity = null;
  }


  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    Log.e("llll...App_onstart", "onResume");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    Log.e("llll...App_onstart", "onPause...ads_load ::: "+InterstitialAdManager.isAdShowing);

    // If an interstitial is on screen when the process pauses, skipAppOpenAd becomes true, so the
    // next onStart skips the app-open ad.
    if (InterstitialAdManager.isAdShowing == false){
      InterstitialAdManager.skipAppOpenAd = false;
    }else{
      InterstitialAdManager.skipAppOpenAd = true;
    }
  }

}
