package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Stand-in for Google Mobile Ads' AdLoader: loadAd requests nothing and never calls back (no
 * fill, no failure), so the app's load chains stop there.
 */
public class AdLoader {

    public void loadAd(AdRequest request) {
    }

    /**
     * Stand-in for AdLoader.Builder.
     */
    public static class Builder {

        /**
         * The context, ad unit id, listeners and options are all dropped, so no callback can ever
         * fire.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
