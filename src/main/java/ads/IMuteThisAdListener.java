/*
 * Remote listener interface with one event, a request to mute an ad.
 */
package ads;

import android.os.IInterface;

public interface IMuteThisAdListener extends IInterface {

    void onMuteThisAd();
}
