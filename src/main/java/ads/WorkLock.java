package ads;

import android.content.Context;
import android.os.PowerManager;

import app.settings.AppSettings;

/**
 * Keeps the CPU awake while a receiver finishes its work.
 */
public class WorkLock {

    private static PowerManager.WakeLock wakeLock;

    public static synchronized void acquire() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) AppSettings.getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WorkLock.class.getName());
            wakeLock.setReferenceCounted(false);
        }
        // Released by the timeout if release is never reached.
        wakeLock.acquire(60000);
    }

    public static synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
