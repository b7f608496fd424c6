package billing;

import android.app.Activity;

/**
 * Stand-in for the store's billing service behind the premium purchase: nothing is ever paid, so
 * every purchase answers "not purchased". Only a test's own call to setPurchased changes that.
 */
public final class PremiumBilling {

    /**
     * Hears the answer to one purchase.
     */
    public interface PurchaseListener {

        void onPurchaseResult(boolean purchased);
    }

    private static boolean purchased;

    public static void purchase(Activity activity, PurchaseListener listener) {
        // The listener runs before purchase returns, and it gets false until setPurchased changes
        // it.
        listener.onPurchaseResult(purchased);
    }

    /**
     * For tests only; the app never calls it.
     */
    public static void setPurchased(boolean value) {
        purchased = value;
    }
}
