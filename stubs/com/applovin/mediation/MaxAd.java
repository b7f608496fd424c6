package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAd; the stand-in loader never makes one.
 */
public interface MaxAd {

    String getNetworkName();
}
