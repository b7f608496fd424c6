/*
 * Keeps a count of started screens in one shared instance and acts when the count falls to zero.
 * Each stop that empties the count marks the app as in the background, copies the current stats
 * and uploads that copy. The copied items are removed only after the upload reports back, so stats
 * added meanwhile stay for the next time.
 */
package util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

import app.ads.AdUtils;
import app.settings.AppSettings;

/**
 * Follows the app's screens once per process. When the last started screen stops, the app counts
 * as in the background and the ad stats gathered so far are uploaded; the uploaded ones are then
 * removed from the list.
 */
public final class AdLifecycle implements Application.ActivityLifecycleCallbacks {

    private static AdLifecycle instance;
    /**
     * Started minus stopped screens; it is only touched from lifecycle callbacks, which run on the
     * main thread.
     */
    private int started;

    private AdLifecycle() {
    }

    /**
     * Registers the callbacks with the application the first time; later calls do nothing.
     */
    public static synchronized void attach(Activity activity) {
        if (instance == null) {
            instance = new AdLifecycle();
            // Screens attach from onCreate, so their own onStart is still counted.
            activity.getApplication().registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When one screen opens another, the new one starts before the old one stops, so the count
        // stays above zero between them.
        started++;
        AppSettings.setAppInBackground(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        if (started > 0) {
            return;
        }
        // Resets a count that went below zero, for instance after a stop whose start came before
        // registration.
        started = 0;
        AppSettings.setAppInBackground(true);
        if (!AppSettings.getAdStats().isEmpty()) {
            // A copy, so the upload and the later removeAll work on a fixed set even if more stats
            // arrive in the meantime.
            final Collection uploaded = new ArrayList(AppSettings.getAdStats());
            AdUtils.uploadAdStats(uploaded, new Runnable() {
                @Override
                public void run() {
                    AppSettings.getAdStats().removeAll(uploaded);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
