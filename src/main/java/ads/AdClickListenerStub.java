package ads;

import android.os.Parcel;

import com.google.android.gms.internal.ads.fd;

public abstract class AdClickListenerStub extends fd implements IAdClickListener {


    public AdClickListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
    }

    /**
     * Transaction 1 calls onAdClicked and writes an empty success reply. Other codes return false,
     * leaving them to the base class.
     */
    @Override
    protected final boolean V5(int point1, Parcel point2, Parcel point3, int point4) {
        if (point1 == 1) {
            this.onAdClicked();
            point3.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
