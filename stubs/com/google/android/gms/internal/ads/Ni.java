package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the native ad media content interface of the Google Mobile Ads SDK (shrunk name Ni).
 */
public interface Ni {

    boolean C1() throws RemoteException;

    boolean B1() throws RemoteException;

    IObjectWrapper c() throws RemoteException;

    float a() throws RemoteException;
}
