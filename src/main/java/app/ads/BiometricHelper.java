package app.ads;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Listens for a fingerprint on the lock screen between start and stop, and reports each match
 * or miss to its listeners.
 */
@SuppressWarnings("deprecation")
public class BiometricHelper {

    public interface SuccessListener {
        void onSuccess();
    }

    public interface FailureListener {
        void onFailure();
    }

    private final FingerprintManager fingerprintManager;
    private SuccessListener successListener;
    private FailureListener failureListener;
    private CancellationSignal cancellationSignal;

    public BiometricHelper(Activity activity) {
        fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    public void setFailureListener(FailureListener failureListener) {
        this.failureListener = failureListener;
    }

    public void start() {
        // Devices without a fingerprint sensor have no such service.
        if (fingerprintManager == null) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (successListener != null) {
                    successListener.onSuccess();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (failureListener != null) {
                    failureListener.onFailure();
                }
            }
        }, null);
    }

    public void stop() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
