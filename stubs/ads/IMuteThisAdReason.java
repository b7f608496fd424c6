package ads;

import android.os.IInterface;

/**
 * Stand-in for the Google Mobile Ads SDK's IMuteThisAdReason interface (AIDL).
 */
public interface IMuteThisAdReason extends IInterface {

    String getTitle();

    String getDescription();
}
