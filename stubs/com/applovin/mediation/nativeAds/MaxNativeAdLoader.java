package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;

/**
 * Stand-in for AppLovin MAX's MaxNativeAdLoader: loadAd requests nothing and never calls back (no
 * fill, no failure), so the app's load chains stop there.
 */
public class MaxNativeAdLoader {

    public MaxNativeAdLoader(String adUnitId, Context context) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
    }

    public void loadAd(MaxNativeAdView view) {
    }

    /**
     * Nothing is freed here; the real loader releases the ad's resources.
     */
    public void destroy(MaxAd ad) {
    }
}
