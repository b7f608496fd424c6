/*
 * Base for local mute-ad listeners, plus asInterface, which turns a binder into an
 * IMuteThisAdListener.
 */
package ads;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.fd;

public abstract class MuteThisAdListenerStub extends fd implements IMuteThisAdListener {

    /**
     * Returns null for a null binder. When the binder's local interface already implements
     * IMuteThisAdListener, that object is returned directly; otherwise the binder is wrapped in a
     * MuteThisAdListenerProxy.
     */
    public static IMuteThisAdListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdListener");
        if (iInterface instanceof IMuteThisAdListener) {
            return (IMuteThisAdListener) iInterface;
        } else {
            return new MuteThisAdListenerProxy(binder);
        }
    }

    protected MuteThisAdListenerStub() {
        super("com.google.android.gms.ads.internal.client.IMuteThisAdListener");
    }
}
