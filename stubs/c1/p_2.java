package c1;

import android.util.Log;

/**
 * Stand-in for the client logger of the Google Mobile Ads SDK (shrunk name c1.p_2).
 */
public final class p_2 {
    private static final String TAG = "Ads";

    public static void c(String message) {
        Log.e(TAG, message);
    }

    public static void d(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void g(String message, Throwable t) {
        Log.w(TAG, message, t);
    }
}
