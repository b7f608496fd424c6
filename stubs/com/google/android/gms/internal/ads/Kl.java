package com.google.android.gms.internal.ads;

/**
 * Stand-in for an internal listener of the Google Mobile Ads SDK (shrunk name Kl); no members are used.
 */
public interface Kl {
}
