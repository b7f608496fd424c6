/*
 * Client-side proxy for the remote creator of the mobile-ads settings manager; one method sends an
 * object wrapper and returns the binder that comes back.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.ed;
import com.google.android.gms.internal.ads.gd;

public final class MobileAdsSettingManagerCreatorProxy extends ed implements IInterface {

    MobileAdsSettingManagerCreatorProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
    }

    /**
     * Writes the wrapper with gd.e and then a fixed int into the parcel from q(), sends it with
     * code 1 through H, and returns the binder read from the reply.
     */
    public final IBinder createMobileAdsSettingManager(IObjectWrapper wrapper, int size) {
        Parcel parcel = q();
        gd.e(parcel, wrapper);
        parcel.writeInt(253830000);
        parcel = H(1, parcel);
        // The binder is read before recycle, since a recycled parcel can't be read again.
        IBinder binder = parcel.readStrongBinder();
        parcel.recycle();
        return binder;
    }
}
