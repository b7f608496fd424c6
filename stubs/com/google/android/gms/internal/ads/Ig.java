package com.google.android.gms.internal.ads;

/**
 * Stand-in for an internal type of the Google Mobile Ads SDK (shrunk name Ig); no members are used.
 */
public class Ig {
}
