/*
 * Answers incoming call code 1 by running the subclass's onAdClicked and writing an empty success
 * reply; subclasses only have to supply onAdClicked.
 */
package ads;

import android.os.Parcel;

import com.google.android.gms.internal.ads.fd;

public abstract class AdClickListenerStub extends fd implements IAdClickListener {


    public AdClickListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
    }

    @Override
    protected final boolean V5(int code, Parcel data, Parcel reply, int flags) {
        // Only code 1 is handled here; returning false for any other code reports it as not
        // consumed by this override.
        if (code == 1) {
            this.onAdClicked();
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
