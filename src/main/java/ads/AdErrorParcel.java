package ads;

import android.os.Parcel;
import android.os.Parcelable;

import x1.c_2;

/**
 * Immutable ad error made of type, code and message. Field numbers 1 to 3 written here must match
 * the ones AdErrorParcelCreator reads.
 */
public final class AdErrorParcel extends x1.a_2 {
    public static final Parcelable.Creator<AdErrorParcel> CREATOR = new AdErrorParcelCreator();

    private final int type;
    private final int code;
    private final String message;

    public AdErrorParcel(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void writeToParcel(Parcel p, int flags) {
        // The position returned by c_2.a is passed back to c_2.b to close the block.
        int pos = c_2.a(p);
        c_2.h(p, 1, this.type);
        c_2.h(p, 2, this.code);
        c_2.n(p, 3, this.message, false);
        c_2.b(p, pos);
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }
}
