/*
 * Edits one entry's reminder, stored in the entry itself: dateCreated holds the reminder time and
 * category holds the repeat type's value. onCreate loads the entry by id and seeds a Calendar from
 * it, and the date and time dialogs change that Calendar in place. Save writes the Calendar back
 * and schedules the alarm; remove clears both fields and cancels it. The colour extra becomes the
 * override scheme before super.onCreate, and closeScreen clears it again.
 */
package co.caldeto.diary.activity;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.ads.AdUtils;
import app.ads.AppUtils;
import app.cache.RecordDao;
import app.db.Entry;
import app.query.EntryQuery;
import app.settings.AppSettings;

import co.caldeto.diary.R;
import co.caldeto.diary.receiver.ReminderReceiver;

import model.ColorScheme;
import model.RepeatType;

import strings.LocalizedStrings;

/**
 * Sets or removes the reminder of one entry: date, time and repeat. Saving schedules the alarm
 * through AdUtils.scheduleReminder; removing cancels it. Either returns RESULT_OK.
 */
public class ReminderActivity extends BaseDiaryActivity {

    TextView dateText;
    TextView timeText;
    Spinner repeatSpinner;
    View saveButton;
    View removeButton;

    Entry entry;
    final Calendar calendar = Calendar.getInstance();
    /**
     * The repeat types offered. WEEKDAYS is left out: it needs a list of days that no screen sets.
     */
    final List<RepeatType> repeatTypes = new ArrayList<RepeatType>();

    @Override
    void loadLayout() {
        dateText = (TextView) findViewById(R.id.date_text);
        timeText = (TextView) findViewById(R.id.time_text);
        repeatSpinner = (Spinner) findViewById(R.id.repeat_spinner);
        saveButton = findViewById(R.id.save_button);
        removeButton = findViewById(R.id.remove_button);
        adContainer = findViewById(R.id.ad_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the theme set up there already uses the entry's scheme.
        String color = getIntent().getStringExtra(LocalizedStrings.get(-71212489194259L));
        AppSettings.setOverrideColorScheme(color != null ?
                (ColorScheme) AppUtils.findByValue(ColorScheme.values(), color) : null);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reminder);
        loadLayout();
        setupBackButton();

        EntryQuery query = new EntryQuery();
        // The starter must pass an existing entry id: with a missing id the query uses -1, and
        // next() on an empty result throws NoSuchElementException.
        query.id = getIntent().getLongExtra(LocalizedStrings.get(-71195309325075L), -1);
        entry = RecordDao.getInstance().queryItems(query).iterator().next();

        // Without a reminder the picker starts an hour from now, on the full hour.
        if (entry.dateCreated != null) {
            calendar.setTime(entry.dateCreated);
        } else {
            // Example: at 14:37 the add gives 15:37 and the minute is then set to 0, giving 15:00;
            // at 23:20 the add first rolls the date over to 00:20 the next day.
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 0);
        }
        // Seconds and milliseconds are zeroed in both branches, so the saved time is exactly the
        // picked minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        for (RepeatType type : RepeatType.values()) {
            if (!RepeatType.WEEKDAYS.equals(type)) {
                repeatTypes.add(type);
            }
        }
        ArrayAdapter<RepeatType> adapter = new ArrayAdapter<RepeatType>(this,
                android.R.layout.simple_spinner_item, repeatTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        repeatSpinner.setAdapter(adapter);
        // If the lookup gives null, or a type not in repeatTypes such as WEEKDAYS, the selection
        // stays at position 0, and saving then stores that first type.
        RepeatType current = (RepeatType) AppUtils.findByValue(RepeatType.values(), entry.category);
        if (current != null && repeatTypes.contains(current)) {
            repeatSpinner.setSelection(repeatTypes.indexOf(current));
        }

        // Remove is shown only when a reminder exists, since a non-null dateCreated is what marks
        // one.
        removeButton.setVisibility(entry.dateCreated != null ? View.VISIBLE : View.GONE);
        showDateTime();

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ReminderActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based like Calendar.MONTH, so they pass straight
                        // through; the time of day is kept.
                        calendar.set(year, month, dayOfMonth);
                        showDateTime();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(ReminderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only the hour and minute change; the date and the zeroed seconds stay.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        showDateTime();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        android.text.format.DateFormat.is24HourFormat(ReminderActivity.this)).show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItemPosition can index repeatTypes directly, because the adapter was
                // built from that same list in the same order.
                entry.dateCreated = calendar.getTime();
                entry.category = repeatTypes.get(repeatSpinner.getSelectedItemPosition()).value();
                RecordDao.getInstance().updateWithFile(entry);
                AdUtils.scheduleReminder(entry, Calendar.getInstance());
                setResult(RESULT_OK);
                finishWithAd();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entry.dateCreated = null;
                entry.category = null;
                RecordDao.getInstance().updateWithFile(entry);
                // Clearing the fields does not remove an alarm that is already set, so it is
                // cancelled here explicitly.
                cancelAlarm();
                setResult(RESULT_OK);
                finishWithAd();
            }
        });

        showBannerAfterResume();
    }

    /**
     * The date uses the locale's full format; the time follows the device's 12- or 24-hour
     * setting.
     */
    private void showDateTime() {
        dateText.setText(DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime()));
        timeText.setText(android.text.format.DateFormat.getTimeFormat(this).format(calendar.getTime()));
    }

    /**
     * Cancels the alarm AdUtils.scheduleReminder set: same receiver, request code id + 1600.
     */
    private void cancelAlarm() {
        // PendingIntent matching compares the request code and the intent's action, data and
        // component but not its extras, so this bare intent finds the alarm only if
        // scheduleReminder set no action or data.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, entry.id.intValue() + 1600,
                new Intent(this, ReminderReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(AlarmManager.class)).cancel(pendingIntent);
    }

    @Override
    public void onBackPressed() {
        // Back neither saves nor sets a result, so the starter gets RESULT_CANCELED and the
        // reminder stays as it was.
        finishWithAd();
    }

    // Clears the entry's color scheme set in onCreate.
    @Override
    public void closeScreen() {
        AppSettings.setOverrideColorScheme(null);
        super.closeScreen();
    }
}
