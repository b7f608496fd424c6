package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' VideoController; no members are used.
 */
public final class VideoController {
}
