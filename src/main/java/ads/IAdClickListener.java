/*
 * Remote listener interface with one event, a click on an ad.
 */
package ads;

import android.os.IInterface;

public interface IAdClickListener extends IInterface {

    void onAdClicked();
}
