/*
 * Forwards each full-screen ad event to a FullScreenContentCallback given once at construction,
 * and ignores events when that callback is null.
 */
package ads;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenCallbackWrapper extends FullScreenCallbackStub {
    /**
     * May be null; every method checks it before forwarding.
     */
    private final FullScreenContentCallback listener;

    public FullScreenCallbackWrapper(FullScreenContentCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        if (listener != null) {
            listener.onAdDismissedFullScreenContent();
        }

    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdErrorWrapper adError) {
        if (listener != null) {
            // The callback takes the AdError obtained from getError, not the wrapper itself.
            listener.onAdFailedToShowFullScreenContent(adError.getError());
        }

    }

    @Override
    public final void onAdImpression() {
        if (listener != null) {
            listener.onAdImpression();
        }

    }

    @Override
    public final void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }

    }

    @Override
    public final void onAdShowedFullScreenContent() {
        if (listener != null) {
            listener.onAdShowedFullScreenContent();
        }

    }
}
