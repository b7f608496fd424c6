/*
 * Turns a reminder broadcast for one diary entry into a notification. onReceive initialises
 * settings and holds WorkLock while showReminder runs. showReminder loads the current settings,
 * finds the entry by the id in the intent, and clears dateCreated on entries that do not repeat.
 * It then posts a notification whose tap opens DiaryActivity with the entry id, color and
 * notification id. On Android O and later each reminder gets a fresh channel that replaces the
 * entry's previous one, and finally the entry goes back to AdUtils.scheduleReminder.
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

import co.caldeto.diary.activity.DiaryActivity;

import app.cache.BaseDao;
import app.cache.SettingsDao;
import app.cache.RecordDao;

import java.util.Calendar;
import java.util.Collection;
import java.util.Random;

import model.ColorScheme;
import model.RepeatType;

import app.db.Entry;
import app.db.Task2;

import app.query.EntryQuery;

import app.ads.AdUtils;
import app.ads.AppUtils;
import ads.WorkLock;

import app.settings.AppSettings;

import strings.LocalizedStrings;

import app.res.StringIds2;

public class ReminderReceiver extends BaseReceiver {

    private static Logger logger = LoggerFactory.getLogger(LocalizedStrings.get(-27180484475667L));

    private void showReminder(Context context, Intent intent) {
        BaseDao.init(context);

        // The settings store must hold at least one row, since iterator().next() throws on an
        // empty result.
        AppSettings.setCurrent((Task2) SettingsDao.getInstance().query(null).iterator().next());

        // A missing extra yields -1. If no entry matches the id, the method returns before posting
        // any notification or rescheduling.
        long entryId = intent.getLongExtra(Z3.a_2.a(-127631179594515L), -1);

        EntryQuery query = new EntryQuery();
        query.id = entryId;

        Collection entries = RecordDao.getInstance().query(query);
        if (entries.isEmpty()) {
            return;
        }

        Entry entry = (Entry) entries.iterator().next();

        // A category with no matching RepeatType gives null and is handled like NONE: the entry's
        // dateCreated is cleared and saved. Repeating entries keep it.
        RepeatType type = (RepeatType) AppUtils.findByValue(RepeatType.values(), entry.category);
        if (type == null || type.equals(RepeatType.NONE)) {
            entry.dateCreated = null;

            RecordDao.getInstance().update(entry);
        }

        String NOTIFICATION_KEY = LocalizedStrings.get(-27008685783827L);
        String MESSAGE = entry.description;
        int iconId = StringIds.notificationIcon;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                LocalizedStrings.get(-27025865653011L));

        Random random = new Random();
        // A random id in 0..1599999999 keeps reminders from replacing each other's notifications,
        // and it also names the channel below.
        int notificationId = random.nextInt(1600000000);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        AudioManager audioManager = (AudioManager) context.getSystemService(LocalizedStrings.get(-27081700227859L));

        int deviceMode = audioManager.getRingerMode();

        builder.setSmallIcon(iconId)
                .setAutoCancel(true)
                .setTicker(entry.title != null ? entry.title : MESSAGE);

        Intent notificationIntent = new Intent(context, DiaryActivity.class);
        notificationIntent.putExtra(NOTIFICATION_KEY, entry.id);
        notificationIntent.putExtra(LocalizedStrings.get(-27107470031635L), entry.color);
        notificationIntent.putExtra(LocalizedStrings.get(-27124649900819L), notificationId);

        // A second random request code keeps this PendingIntent distinct. With a repeated code and
        // an equal intent, the system would hand back an existing PendingIntent with its old
        // extras. FLAG_IMMUTABLE is required for apps targeting Android 12 and above.
        PendingIntent contentIntent = PendingIntent.getActivity(context, new Random().nextInt(1600000000),
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContentTitle(entry.title)
                .setContentText(MESSAGE)
                .setContentIntent(contentIntent);

        // Before Android O the sound is set on the notification itself
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && deviceMode == AudioManager.RINGER_MODE_NORMAL) {
            // Sound priority is the entry's own sound URI, then the app-wide one from settings,
            // then the system notification tone.
            if (entry.source != null) {
                builder.setSound(Uri.parse(entry.source));
            } else if (AppSettings.getSettings().color != null) {
                builder.setSound(Uri.parse(AppSettings.getSettings().color));
            } else {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
        }
        builder.setVibrate(new long[]{0, 999});

        // The entry's color picks a ColorScheme; an entry without a color uses the app's current
        // scheme.
        ColorScheme colorScheme = (entry.color == null)
                ? AppSettings.getColorScheme() : (ColorScheme) AppUtils.findByValue(ColorScheme.values(), entry.color);

        int color = colorScheme.getColor();

        // The LED blinks in that color, 500 ms on and 50 ms off.
        builder.setLights(color, 500, 50);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A channel's sound cannot be changed once it is created. So each reminder builds a new
        // channel matching the current ringer mode and deletes the channel made for this entry
        // last time, whose id is stored under the entry id plus a key suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String PREFS_NOTIFICATION_CHANNEL_KEY = LocalizedStrings.get(-27167599573779L);
            String oldChannelId = preferences.getString(entry.id + PREFS_NOTIFICATION_CHANNEL_KEY, null);

            if (oldChannelId != null) {
                notificationManager.deleteNotificationChannel(oldChannelId);
            }

            // For example, notification id 12345 gives a channel id of 12345 followed by a fixed
            // suffix.
            String channelId = notificationId + LocalizedStrings.get(-27163304606483L);

            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId,
                    context.getString(StringIds2.channelName),
                    NotificationManager.IMPORTANCE_HIGH
            );

            // In vibrate mode neither branch runs, and the channel keeps its default sound
            // setting.
            if (deviceMode == AudioManager.RINGER_MODE_SILENT) {
                notificationChannel.setSound(null, null);
            } else if (deviceMode == AudioManager.RINGER_MODE_NORMAL) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                if (entry.source != null) {
                    notificationChannel.setSound(Uri.parse(entry.source), audioAttributes);
                } else if (AppSettings.getSettings().color != null) {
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

            // Remembered so the next reminder for this entry can delete this channel.
            preferences.edit()
                    .putString(entry.id + PREFS_NOTIFICATION_CHANNEL_KEY, channelId)
                    .apply();
        }

        notificationManager.notify(notificationId, builder.build());

        // Passes the entry with the current time to AdUtils.scheduleReminder, for repeating and
        // non-repeating entries alike.
        AdUtils.scheduleReminder(entry, Calendar.getInstance());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings.init(context.getApplicationContext());

        // The lock is released in finally, so it is freed even when showReminder throws.
        WorkLock.acquire();

        try {
            showReminder(context, intent);
        } finally {
            WorkLock.release();
        }
    }
}
