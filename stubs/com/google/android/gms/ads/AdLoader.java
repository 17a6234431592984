// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdLoader (+Builder): a load always ends in onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final AdListener adListener;

    AdLoader(Builder builder) {
        this.adListener = builder.adListener;
    }

    /**
     * Unlike the SDK, nothing is requested: a no-fill failure reaches adListener after a second,
     * and the native ad listener never fires.
     */
    public void loadAd(AdRequest adRequest) {
        final LoadAdError error = MobileAds.noFill();
        MobileAds.postNoFill(new Runnable() {
            @Override
            public void run() {
                AdListener.deliverFailure(adListener, error);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
