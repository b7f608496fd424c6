package c1;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the main-thread handler holder of the Google Mobile Ads SDK (shrunk name c1.g_2).
 */
public final class g_2 {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
