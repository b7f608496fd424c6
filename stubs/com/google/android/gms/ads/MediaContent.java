package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' MediaContent; no members are used.
 */
public interface MediaContent {
}
