/*
 * Shows and edits the open-app reminder kept in the shared settings row. onCreate turns the row
 * into a day count and a seconds-of-day value. The switch, the time dialog and showState keep the
 * screen in step with those values. The save button writes both values back, schedules or cancels
 * the alarm, and returns. Only secondsOfDay and the settings row carry state between steps; the
 * picker and the switch are read at save time, and back leaves without writing anything.
 */
package co.caldeto.diary.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import app.ads.AdUtils;
import app.cache.SettingsDao;
import app.db.Task2;
import app.settings.AppSettings;

import co.caldeto.diary.R;
import co.caldeto.diary.receiver.ReminderToOpenAppReceiver;

/**
 * Turns the reminder to open the app on or off, every N days at a time of day. The settings row
 * keeps the interval in ms in parentId (null = off) and the time as seconds of the day in
 * categoryId, as SettingsActivity reads them. Saving returns RESULT_OK.
 */
public class ReminderToOpenAppActivity extends BaseDiaryActivity {

    /**
     * One day in milliseconds; because it is a long, day-count products that use it cannot
     * overflow int.
     */
    static final long DAY_MS = 86400000L;

    CheckBox reminderSwitch;
    NumberPicker daysPicker;
    TextView timeText;
    View saveButton;

    /**
     * The row from AppSettings.getSettings(); save() changes this same object and hands it to
     * SettingsDao.
     */
    Task2 settings;
    /**
     * Chosen time as seconds after midnight; the time dialog only ever sets whole minutes, so its
     * values are multiples of 60.
     */
    int secondsOfDay;

    @Override
    void loadLayout() {
        reminderSwitch = (CheckBox) findViewById(R.id.reminder_switch);
        daysPicker = (NumberPicker) findViewById(R.id.days_picker);
        timeText = (TextView) findViewById(R.id.time_text);
        saveButton = findViewById(R.id.save_button);
        adContainer = findViewById(R.id.ad_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reminder_to_open_app);
        loadLayout();
        setupBackButton();

        settings = AppSettings.getSettings();
        // With no stored time the default is 75600 s, which showState turns into hour 75600 / 3600
        // = 21 and minute 0.
        secondsOfDay = settings.categoryId != null ? settings.categoryId : 75600;

        daysPicker.setMinValue(1);
        daysPicker.setMaxValue(30);
        // Stored ms become whole days, rounded down and at least 1: 3 * DAY_MS gives 3, and
        // anything under one day gives 1. When the reminder is off the picker starts at 1.
        daysPicker.setValue(settings.parentId != null ? (int) Math.max(1, settings.parentId / DAY_MS) : 1);

        // A null interval means off; the listener is attached after setChecked, so setting this
        // first state does not call it.
        reminderSwitch.setChecked(settings.parentId != null);
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showState();
            }
        });
        // Called once directly, so the time label and the enabled states are right before the user
        // changes anything.
        showState();

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the current value: 27000 s opens at hour 7 and minute 27000
                // % 3600 / 60 = 30.
                new TimePickerDialog(ReminderToOpenAppActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Seconds are dropped: 7:30 becomes 7 * 3600 + 30 * 60 = 27000.
                        secondsOfDay = hourOfDay * 3600 + minute * 60;
                        showState();
                    }
                }, secondsOfDay / 3600, secondsOfDay % 3600 / 60,
                        android.text.format.DateFormat.is24HourFormat(ReminderToOpenAppActivity.this)).show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is saved before the result is set. Back neither saves nor sets a result,
                // so the caller then gets the default RESULT_CANCELED.
                save();
                setResult(RESULT_OK);
                finishWithAd();
            }
        });

        showBannerAfterResume();
    }

    /**
     * Rebuilds the time label from secondsOfDay in the device's time format, and enables the day
     * picker and the time only while the switch is on. The calendar's date and seconds are left as
     * they are, since only hour and minute are shown.
     */
    private void showState() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, secondsOfDay / 3600);
        calendar.set(Calendar.MINUTE, secondsOfDay % 3600 / 60);
        timeText.setText(android.text.format.DateFormat.getTimeFormat(this).format(calendar.getTime()));
        daysPicker.setEnabled(reminderSwitch.isChecked());
        timeText.setEnabled(reminderSwitch.isChecked());
    }

    /**
     * Stores the choice and schedules the reminder, or cancels the alarm that
     * AdUtils.scheduleDailyReminder set (request code = the settings id).
     */
    void save() {
        settings.categoryId = secondsOfDay;
        // The int picker value times the long DAY_MS is computed as a long: 30 days gives
        // 2,592,000,000 ms, which is above the int range. Off stores null, which onCreate reads as
        // off the next time.
        settings.parentId = reminderSwitch.isChecked() ? daysPicker.getValue() * DAY_MS : null;
        SettingsDao.getInstance().save(settings);

        if (settings.parentId != null) {
            AdUtils.scheduleDailyReminder(settings, Calendar.getInstance());
        } else {
            // Cancelling only hits the scheduled alarm if this PendingIntent matches it: the same
            // request code and an Intent for the same receiver class. Extras are not compared, so
            // none are added.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, settings.id.intValue(),
                    new Intent(this, ReminderToOpenAppReceiver.class), PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) getSystemService(AlarmManager.class)).cancel(pendingIntent);
        }
    }

    /**
     * Back drops any unsaved changes and ends through finishWithAd, as the save path does.
     */
    @Override
    public void onBackPressed() {
        finishWithAd();
    }
}
