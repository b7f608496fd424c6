/*
 * Handles the result of the install-referrer connection UploadRunnable opens. It records that the
 * lookup has been made and stores the referrer when it is not blank. It then submits the same
 * stats and callback again through uploadAdStats, so the upload runs this time with the lookup
 * settled.
 */
package app.ads;

import android.content.SharedPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

class InstallReferrerListener implements InstallReferrerStateListener {
    final UploadRunnable owner;
    final InstallReferrerClient referrerClient;
    final SharedPreferences prefs;

    InstallReferrerListener(UploadRunnable runnable, InstallReferrerClient referrerClient, SharedPreferences prefs) {
        owner = runnable;
        this.referrerClient = referrerClient;
        this.prefs = prefs;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        String referrer;
        // Only OK, SERVICE_UNAVAILABLE and FEATURE_NOT_SUPPORTED mark the lookup done and resume
        // the upload. Any other code leaves the flag unset and drops this upload, so the next
        // upload asks again.
        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE) {
                prefs.edit().putBoolean(Z3.a_2.a(-130736440949523L), true).apply();
                UploadRunnable upload = owner;
                AdUtils.uploadAdStats(upload.stats, upload.onDone);
            } else if (responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                prefs.edit().putBoolean(Z3.a_2.a(-130736440949523L), true).apply();
                UploadRunnable upload = owner;
                AdUtils.uploadAdStats(upload.stats, upload.onDone);
            }
        } else {
            try {
                referrer = referrerClient.getInstallReferrer().getInstallReferrer();
                prefs.edit().putBoolean(Z3.a_2.a(-130736440949523L), true).apply();
                if (referrer != null && !referrer.trim().isEmpty()) {
                    prefs.edit().putString(Z3.a_2.a(-130714966113043L), referrer).apply();
                }
                UploadRunnable upload = owner;
                AdUtils.uploadAdStats(upload.stats, upload.onDone);
            } catch (Exception e) {
                // If reading the referrer throws before the flag is written, the upload is dropped
                // and the lookup is tried again on the next upload.
                AdUtils.log.error(Z3.a_2.a(-115562321492755L), e);
            }
        }
        // The connection is ended for every response code.
        referrerClient.endConnection();
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
