package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the User Messaging Platform's ConsentInformation: consent is not required, every
 * update succeeds and ads may be requested.
 */
public class ConsentInformation {

    /**
     * Success is reported before this returns, and the failure listener is never called.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return true;
    }

    /**
     * Stand-in for ConsentInformation.OnConsentInfoUpdateSuccessListener.
     */
    public interface OnConsentInfoUpdateSuccessListener {

        void onConsentInfoUpdateSuccess();
    }

    /**
     * Stand-in for ConsentInformation.OnConsentInfoUpdateFailureListener.
     */
    public interface OnConsentInfoUpdateFailureListener {

        void onConsentInfoUpdateFailure(FormError formError);
    }
}
