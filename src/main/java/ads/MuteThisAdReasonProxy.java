/*
 * Client-side proxy that fetches a mute reason's title with code 1 and its description with code
 * 2, each as one string read from the reply.
 */
package ads;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.ed;

public final class MuteThisAdReasonProxy extends ed implements IMuteThisAdReason {

    MuteThisAdReasonProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    @Override
    public final String getTitle() {
        // The string is read before the reply parcel is recycled.
        Parcel parcel = H(1, q());
        String title = parcel.readString();
        parcel.recycle();
        return title;
    }

    @Override
    public final String getDescription() {
        Parcel parcel = H(2, q());
        String description = parcel.readString();
        parcel.recycle();
        return description;
    }

}
