package ads;

import com.google.android.gms.ads.AdError;

/**
 * Stand-in for the Google Mobile Ads SDK's holder of an ad error parcel.
 */
public class AdErrorWrapper {
    private final AdError error;

    public AdErrorWrapper(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }
}
