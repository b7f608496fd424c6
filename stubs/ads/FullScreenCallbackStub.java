package ads;

/**
 * Stand-in for the Google Mobile Ads SDK's full-screen content callback stub.
 */
public abstract class FullScreenCallbackStub {

    public abstract void onAdDismissedFullScreenContent();

    public abstract void onAdFailedToShowFullScreenContent(AdErrorWrapper adError);

    public abstract void onAdImpression();

    public abstract void onAdClicked();

    public abstract void onAdShowedFullScreenContent();
}
