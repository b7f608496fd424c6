package ads;

import android.os.RemoteException;

/**
 * Stand-in for the Google Mobile Ads SDK's host of its lightweight (lite) SDK; it has no listener.
 */
public class LightweightAdHost {

    /**
     * Stand-in for the host's ad listener interface.
     */
    public interface Listener {

        void onAdFailedToLoad(int code) throws RemoteException;
    }

    public Listener getListener() {
        return null;
    }
}
