package consent;

import android.app.Activity;

/**
 * Stand-in for the app's ad consent prompt (outside code): consent is not required, so nothing is
 * shown.
 */
public final class AdConsent {

    public static void showIfNeeded(Activity activity) {
    }
}
