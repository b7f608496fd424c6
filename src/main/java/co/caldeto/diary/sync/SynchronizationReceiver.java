/*
 * Does the same set-up and hand-over as the WorkManager worker, but is driven by a broadcast
 * instead of a job.
 */
package co.caldeto.diary.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.DriveSync;
import app.cache.BaseDao;
import app.cache.SettingsDao;
import app.db.Task2;
import app.settings.AppSettings;

/**
 * The alarm target of the periodic sync before API 24, where WorkManager isn't used. Sets the app
 * up the way the boot receiver does, then hands over to DriveSync.
 */
public class SynchronizationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings.init(context.getApplicationContext());
        BaseDao.init(context);
        // Settings are initialised before the DAO is queried; the first row becomes current.
        Task2 task = (Task2) SettingsDao.getInstance().query(null).iterator().next();
        AppSettings.setCurrent(task);
        DriveSync.runPeriodicSync();
    }
}
