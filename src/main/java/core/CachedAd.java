/*
 * Holds either an AdMob native ad or an AppLovin MAX ad with its view, together with the load time
 * the caller passes in.
 */
package core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded native ad waiting in a placement queue, with the time it was loaded.
 */
public class CachedAd {

    public NativeAd nativeAd;
    public MaxAd maxAd;
    public MaxNativeAdView maxView;
    public AdConfig config;
    public long loadedAt;

    /**
     * For AdMob; the MAX fields and config stay null.
     */
    public CachedAd(NativeAd nativeAd, long loadedAt) {
        this.nativeAd = nativeAd;
        this.loadedAt = loadedAt;
    }

    /**
     * For MAX; nativeAd and config stay null.
     */
    public CachedAd(MaxAd maxAd, MaxNativeAdView maxView, long loadedAt) {
        this.maxAd = maxAd;
        this.maxView = maxView;
        this.loadedAt = loadedAt;
    }
}
