/*
 * Posts a generic reminder to open the app, then schedules the next one. onReceive holds WorkLock
 * while showOpenAppNotification loads the first stored settings row as the current settings. When
 * that row's parentId is null, nothing is posted and nothing is rescheduled. Otherwise the
 * notification has a fixed title and text, opens MainActivity, and uses the app-wide sound and
 * color. On Android O and later it gets a fresh channel that replaces the previous one.
 */
package co.caldeto.diary.receiver;

import app.res.StringIds;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import co.caldeto.diary.activity.MainActivity;

import app.cache.BaseDao;
import app.cache.SettingsDao;

import java.util.Calendar;
import java.util.Random;

import app.db.Task2;

import app.ads.AdUtils;
import ads.WorkLock;

import app.settings.AppSettings;

import strings.LocalizedStrings;

import app.res.StringIds2;

public class ReminderToOpenAppReceiver extends BaseReceiver {

    private static Logger logger = LoggerFactory.getLogger(LocalizedStrings.get(-26970031078163L));

    private void showOpenAppNotification(Context context, Intent intent) {
        BaseDao.init(context);

        Task2 task = (Task2) SettingsDao.getInstance().query(null).iterator().next();

        AppSettings.setCurrent(task);

        // Returning here also skips scheduleDailyReminder, so no next reminder is set until it is
        // scheduled again elsewhere, such as in BootReceiver.
        if (task.parentId == null) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                LocalizedStrings.get(-26862656895763L));

        Random random = new Random();
        // A random id in 0..1599999999, reused in the channel id, so successive reminders do not
        // replace each other's notification.
        int notificationId = random.nextInt(1600000000);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        AudioManager audioManager = (AudioManager) context.getSystemService(LocalizedStrings.get(-26918491470611L));

        int deviceMode = audioManager.getRingerMode();
        int iconId = StringIds.notificationIcon;

        builder.setSmallIcon(iconId)
                .setAutoCancel(true)
                .setTicker(context.getString(StringIds2.openAppReminderTitle));

        Intent notificationIntent = new Intent(context, MainActivity.class);

        // A random request code keeps each PendingIntent distinct. FLAG_IMMUTABLE is required from
        // Android 12 on.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, new Random().nextInt(1600000000), notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContentTitle(context.getString(StringIds2.openAppReminderTitle))
                .setContentText(context.getString(StringIds2.openAppReminderText))
                .setContentIntent(contentIntent);

        // Before Android O the sound is set on the notification itself
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && deviceMode == AudioManager.RINGER_MODE_NORMAL) {
            // The app-wide sound URI from settings is used when set; otherwise the system
            // notification tone plays.
            if (AppSettings.getSettings().color != null) {
                builder.setSound(Uri.parse(AppSettings.getSettings().color));
            } else {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
        }

        builder.setVibrate(new long[]{0, 999});

        int color = AppSettings.getColorScheme().getColor();

        // The LED blinks in the app's scheme color, 500 ms on and 50 ms off.
        builder.setLights(color, 500, 50);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String PREFS_REMINDER_CHANNEL_KEY = LocalizedStrings.get(-26944261274387L);

            // The previous channel id is stored per settings row id. Deleting it before creating a
            // new channel leaves at most one such channel per row, since a channel's sound is
            // fixed once created.
            String oldChannelId = preferences.getString(task.getId() +
                    PREFS_REMINDER_CHANNEL_KEY, null);

            if (oldChannelId != null) {
                notificationManager.deleteNotificationChannel(oldChannelId);
            }

            String channelId = notificationId + LocalizedStrings.get(-26965736110867L);

            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId,
                    context.getString(StringIds2.channelName),
                    NotificationManager.IMPORTANCE_HIGH
            );

            // Silent mode strips the sound; vibrate mode leaves the channel's default sound
            // setting.
            if (deviceMode == AudioManager.RINGER_MODE_SILENT) {
                notificationChannel.setSound(null, null);
            } else if (deviceMode == AudioManager.RINGER_MODE_NORMAL) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                if (AppSettings.getSettings().color != null) {
                    notificationChannel.setSound(Uri.parse(AppSettings.getSettings().color), audioAttributes);
                } else {
                    notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                            audioAttributes);
                }
            }

            notificationChannel.enableVibration(true);
            builder.setVibrate(new long[]{0L, 999L});

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(color);

            notificationManager.createNotificationChannel(notificationChannel);

            builder.setChannelId(channelId);

            // Saved so the next run can delete this channel.
            preferences.edit()
                    .putString(task.getId() + PREFS_REMINDER_CHANNEL_KEY, channelId)
                    .apply();
        }

        notificationManager.notify(notificationId, builder.build());

        // Schedules the next daily reminder from the current time, after this one is posted.
        AdUtils.scheduleDailyReminder(task, Calendar.getInstance());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings.init(context.getApplicationContext());

        // Released in finally, so a failure in showOpenAppNotification cannot leave the lock held.
        WorkLock.acquire();

        try {
            showOpenAppNotification(context, intent);
        } finally {
            WorkLock.release();
        }
    }
}
