package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/**
 * Stand-in for Google Mobile Ads' NativeAd; the stand-in loaders never make one.
 */
public abstract class NativeAd {

    public abstract void destroy();

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    /**
     * Stand-in for NativeAd.Image.
     */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    /**
     * Stand-in for NativeAd.OnNativeAdLoadedListener.
     */
    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd ad);
    }
}
