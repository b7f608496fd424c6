/*
 * Carries an ad error's type, code and message through a Parcel in the SafeParcelable layout, and
 * AdErrorParcelCreator rebuilds it on the reading side.
 */
package ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AdErrorParcel extends AbstractSafeParcelable {
    /**
     * Android finds a Parcelable's reader through this public static CREATOR field, so it must
     * keep this name.
     */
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
        // The position returned by beginObjectHeader is passed back to finishObjectHeader to close the block.
        int pos = SafeParcelWriter.beginObjectHeader(p);
        // Ids 1, 2 and 3 must match the case labels in AdErrorParcelCreator, which matches fields
        // by id rather than by position.
        SafeParcelWriter.writeInt(p, 1, this.type);
        SafeParcelWriter.writeInt(p, 2, this.code);
        // With false, a null message writes no field at all, and the reader then leaves message
        // null.
        SafeParcelWriter.writeString(p, 3, this.message, false);
        SafeParcelWriter.finishObjectHeader(p, pos);
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }
}
