/*
 * Base for local mute-reason objects. asInterface picks between the local object and a proxy, and
 * V5 answers codes 1 and 2 with the title or the description.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.fd;

public abstract class MuteThisAdReasonStub extends fd implements IMuteThisAdReason {

    public MuteThisAdReasonStub() {
        super("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    /**
     * Returns null for a null binder, the local object when it implements IMuteThisAdReason, and
     * otherwise a MuteThisAdReasonProxy over the binder.
     */
    public static IMuteThisAdReason asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
        if (iInterface instanceof IMuteThisAdReason) {
            return (IMuteThisAdReason) iInterface;
        } else {
            return new MuteThisAdReasonProxy(binder);
        }
    }

    @Override
    protected final boolean V5(int code, Parcel argument, Parcel reply, int size) {
        if (code != 1) {
            if (code != 2) {
                return false;
            } else {
                String description = this.getDescription();
                // The no-exception marker is written before the string, so the string comes second
                // in the reply.
                reply.writeNoException();
                reply.writeString(description);
                return true;
            }
        } else {
            String title = this.getTitle();
            reply.writeNoException();
            reply.writeString(title);
            return true;
        }
    }
}
