package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform's ConsentForm.
 */
public interface ConsentForm {

    /**
     * Stand-in for ConsentForm.OnConsentFormDismissedListener.
     */
    interface OnConsentFormDismissedListener {

        void onConsentFormDismissed(FormError formError);
    }
}
