package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdError; no members are used.
 */
public class AdError {
}
