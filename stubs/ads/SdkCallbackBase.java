package ads;

/**
 * Stand-in for the Google Mobile Ads SDK's callback base of its lightweight (lite) SDK.
 */
abstract class SdkCallbackBase {

    public abstract void reportFailure(InitError error, int i);

    public abstract void onFailure(InitError error);

    public abstract String getVersionString();

    public abstract boolean isReady();

    public abstract String getAdapterName();
}
