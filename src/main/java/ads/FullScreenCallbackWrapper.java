package ads;

/**
 * Forwards full-screen ad events to an optional listener. If the listener is null, every event is
 * ignored. Show failures are unwrapped with getError before forwarding.
 */
public final class FullScreenCallbackWrapper extends FullScreenCallbackStub {
    private final R0.l_2 listener;

    public FullScreenCallbackWrapper(R0.l_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        R0.l_2 listener = this.listener;

        if (listener != null) {
            listener.onAdDismissedFullScreenContent();
        }

    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdErrorWrapper adError) {
        R0.l_2 listener = this.listener;
        if (listener != null) {
            listener.onAdFailedToShowFullScreenContent(adError.getError());
        }

    }

    @Override
    public final void onAdImpression() {
        R0.l_2 listener = this.listener;
        if (listener != null) {
            listener.onAdImpression();
        }

    }

    @Override
    public final void onAdClicked() {
        R0.l_2 listener = this.listener;
        if (listener != null) {
            listener.onAdClicked();
        }

    }

    @Override
    public final void onAdShowedFullScreenContent() {
        R0.l_2 listener = this.listener;
        if (listener != null) {
            listener.onAdShowedFullScreenContent();
        }

    }
}
