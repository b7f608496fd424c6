/*
 * Rebuilds an AdErrorParcel from a SafeParcelable block by reading tagged fields until the block's
 * end, whatever order they were written in.
 */
package ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdErrorParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // The returned end position bounds the loop below, so reading never runs into data that
        // follows this object.
        int end = SafeParcelReader.validateObjectHeader(in);
        // These defaults stay when a field is absent, e.g. a parcel without field 3 yields a null
        // message.
        int code = 0;
        String message = null;
        int type = 0;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    type = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    code = SafeParcelReader.readInt(in, header);
                    break;
                case 3:
                    message = SafeParcelReader.createString(in, header);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel that carries extra fields still reads.
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // Confirms the reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(in, end);
        return new AdErrorParcel(type, code, message);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdErrorParcel[size];
    }
}
