package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for AppLovin MAX's MaxNativeAdView: a plain FrameLayout that shows nothing.
 */
public class MaxNativeAdView extends FrameLayout {

    /**
     * The binder is ignored, though the real view inflates its layout.
     */
    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
    }
}
