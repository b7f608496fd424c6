package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Binder stub base of the Google Mobile Ads SDK (shrunk name fd). Transactions
 * go to V5, which answers none by default.
 */
public class fd extends Binder implements IInterface {

    protected fd(String descriptor) {
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes that V5 does not handle fall back to Binder.onTransact, which answers only the
        // standard ones, such as the interface query.
        return V5(code, data, reply, flags) || super.onTransact(code, data, reply, flags);
    }

    protected boolean V5(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
