package R0;

import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.ads.jj;

/**
 * Stand-in for the media content interface of the Google Mobile Ads SDK as the app's shrinker left
 * it (R0.n_2, members renamed); only ads.NativeAdWrapper implements it.
 */
public interface n_2 {

    boolean L();

    jj M();

    boolean a();

    Drawable b();

    float getAspectRatio();
}
