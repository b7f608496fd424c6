package ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads fields by number until the block end, so field order does not matter and unknown numbers
 * are skipped. A missing field stays 0 or null.
 */
public final class AdErrorParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // The int named parcel holds the end position of the block, not a Parcel.
        int parcel = x1.b_2.v(in);
        int code = 0;
        String message = null;
        int type = 0;
        while (in.dataPosition() < parcel) {
            int header = x1.b_2.o(in);
            switch (x1.b_2.l(header)) {
                case 1:
                    type = x1.b_2.q(in, header);
                    break;
                case 2:
                    code = x1.b_2.q(in, header);
                    break;
                case 3:
                    message = x1.b_2.f(in, header);
                    break;
                default:
                    x1.b_2.u(in, header);
                    break;
            }
        }
        x1.b_2.k(in, parcel);
        return new AdErrorParcel(type, code, message);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdErrorParcel[size];
    }
}
