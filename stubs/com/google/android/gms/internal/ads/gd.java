package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Stand-in for the parcel helper of the Google Mobile Ads SDK (shrunk name gd).
 */
public final class gd {

    public static void e(Parcel parcel, IInterface value) {
        // A null value writes a null binder.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
