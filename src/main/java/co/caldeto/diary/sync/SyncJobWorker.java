/*
 * Runs one background sync from a fresh process state. The settings and database layers are
 * initialised, the first settings row becomes current, and DriveSync does the rest.
 */
package co.caldeto.diary.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads.DriveSync;
import app.cache.BaseDao;
import app.cache.SettingsDao;
import app.db.Task2;
import app.settings.AppSettings;

/**
 * The periodic sync that AdUtils schedules with WorkManager. Sets the app up the way the boot
 * receiver does, then hands over to DriveSync, which decides whether a sync is due.
 */
public class SyncJobWorker extends Worker {

    public SyncJobWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        AppSettings.init(getApplicationContext());
        BaseDao.init(getApplicationContext());
        // The first row of the settings query becomes the current settings; if the query returns
        // no rows, next() throws.
        Task2 task = (Task2) SettingsDao.getInstance().query(null).iterator().next();
        AppSettings.setCurrent(task);
        DriveSync.runPeriodicSync();
        // Success is reported whenever runPeriodicSync returns, whatever it decided to do.
        return Result.success();
    }
}
