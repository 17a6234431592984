// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdListener (19.x: both onAdFailedToLoad forms).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    /** How the SDK reports a failed load: the int form first, then the LoadAdError form. */
    static void deliverFailure(AdListener listener, LoadAdError error) {
        if (listener == null) return;
        listener.onAdFailedToLoad(error.getCode());
        listener.onAdFailedToLoad(error);
    }
}
