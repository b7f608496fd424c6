/*
 * Restores scheduled work when its broadcast arrives. It initialises settings and storage and
 * loads the first stored settings row as the current settings. It then reschedules reminders, the
 * daily reminder from the present time, and sync.
 */
package co.caldeto.diary.receiver;

import android.content.Context;
import android.content.Intent;

import app.settings.AppSettings;

import app.cache.BaseDao;
import app.cache.SettingsDao;

import java.util.Calendar;

import app.db.Task2;

import app.ads.AdUtils;
import app.ads.DriveSync;

public class BootReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings.init(context.getApplicationContext());

        BaseDao.init(context);

        Task2 task = (Task2) SettingsDao.getInstance().query(null).iterator().next();
        AppSettings.setCurrent(task);

        AdUtils.scheduleReminders();

        AdUtils.scheduleDailyReminder(task, Calendar.getInstance());

        AdUtils.scheduleSync();
    }
}
