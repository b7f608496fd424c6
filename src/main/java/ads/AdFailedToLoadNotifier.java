/*
 * Runnable that tells the owning LightweightAdHost's listener an ad failed to load, with error
 * code 1, and does nothing when no listener is set.
 */
package ads;

import android.os.RemoteException;

final class AdFailedToLoadNotifier implements Runnable {
    final LightweightSdkCallback parent;

    AdFailedToLoadNotifier(LightweightSdkCallback lightweightSdkCallback) {
        this.parent = lightweightSdkCallback;
    }

    @Override
    public final void run() {
        LightweightAdHost lightweightAdHost = this.parent.owner;

        if (lightweightAdHost.getListener() != null) {
            try {
                lightweightAdHost.getListener().onAdFailedToLoad(1);
            } catch (RemoteException e) {
                // A failed remote call is passed with its message to c1.p_2.g instead of being
                // thrown out of run.
                c1.p_2.g("Could not notify onAdFailedToLoad event.", e);
            }
        }

    }
}
