/*
 * Client-side proxy for IMuteThisAdListener that sends the mute event as call code 1.
 */
package ads;

import android.os.IBinder;

import com.google.android.gms.internal.ads.ed;

public final class MuteThisAdListenerProxy extends ed implements IMuteThisAdListener {

    MuteThisAdListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IMuteThisAdListener");
    }

    @Override
    public final void onMuteThisAd() {
        // No reply is read.
        L(1, q());
    }
}
