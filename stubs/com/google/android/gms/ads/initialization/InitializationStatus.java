package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus; no members are used.
 */
public interface InitializationStatus {
}
