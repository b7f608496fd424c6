package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError; the stand-ins never create one.
 */
public final class LoadAdError extends AdError {
}
