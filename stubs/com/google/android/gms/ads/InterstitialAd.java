// Stand-in for Google Mobile Ads com.google.android.gms.ads.InterstitialAd (19.x): never loaded, a load ends in onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The failure goes to the listener set when it is delivered (the app sets it after loadAd). */
    public void loadAd(AdRequest adRequest) {
        final LoadAdError error = MobileAds.noFill();
        MobileAds.postNoFill(new Runnable() {
            @Override
            public void run() {
                AdListener.deliverFailure(adListener, error);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w("Ads", "The interstitial has not loaded.");
    }
}
