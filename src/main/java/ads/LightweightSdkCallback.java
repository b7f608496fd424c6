/*
 * SDK callback used when the lightweight ad SDK can't start. Any failure logs a message about
 * missing or outdated Google Play services and posts an AdFailedToLoadNotifier, which reports
 * failure to the owner's listener. Its status queries report no version, no adapter and not ready.
 */
package ads;

import c1.g_2;

final class LightweightSdkCallback extends SdkCallbackBase {
    final LightweightAdHost owner;

    LightweightSdkCallback(LightweightAdHost owner, byte[] ignored) {
        this.owner = owner;
    }

    @Override
    public final void reportFailure(InitError error, int i) {
        // The message does not depend on error or i; every failure reports the same cause.
        c1.p_2.c("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // The notifier runs later through g_2.b rather than inside this call, and reads the
        // listener only when it runs.
        g_2.b.post(new AdFailedToLoadNotifier(this));
    }

    @Override
    public final void onFailure(InitError error) {
        // Every failure goes through reportFailure with 1 as its second argument.
        this.reportFailure(error, 1);
    }

    @Override
    public final String getVersionString() {
        return null;
    }

    @Override
    public final boolean isReady() {
        // Always false, since this callback stands for an SDK that could not start.
        return false;
    }

    @Override
    public final String getAdapterName() {
        return null;
    }
}
