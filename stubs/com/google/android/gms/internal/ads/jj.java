package com.google.android.gms.internal.ads;

/**
 * Stand-in for an internal type of the Google Mobile Ads SDK (shrunk name jj); no members are used.
 */
public class jj {
}
