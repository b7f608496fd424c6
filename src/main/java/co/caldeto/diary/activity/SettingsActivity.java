/*
 * Shows the app's settings as a column of rows and lets each row change one stored value. onCreate
 * runs loadLayout to find the row views, collects the tintable rows and switch buttons, fills
 * every row from AppSettings.getSettings() through loadSettings, and attaches click listeners.
 * Most rows open a chooser activity with its own request code. onActivityResult matches that code,
 * writes the returned value into the settings object and repaints the affected views. onPause
 * saves the settings object through SettingsDao and refreshes the diary widgets, so the screen's
 * state is only persisted when it is paused.
 */
package co.caldeto.diary.activity;

import app.cache.SettingsDao;
import app.dialog.PasswordCheckDialog;
import app.pick.DiaryWidgetProvider;
import app.ads.AdUtils;
import app.ads.AppUtils;
import app.ads.FontRegistry;
import app.res.AttrIds;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds;
import app.res.StringIds2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.kyleduo.switchbutton.SwitchButton;

import app.settings.AppSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.ColorScheme;
import enums.SettingRow;
import app.model.ThemeMode;

import strings.LocalizedStrings;
import strings.StringPool;

/**
 * Each row view is found by its SettingRow view id, so the inflated layout must contain those ids
 * for the lookups in loadLayout to succeed.
 */
public class SettingsActivity extends MenuActivity {

    ScrollView scrollView;
    ViewGroup container;
    View backupRow, resetRow, clearDataRow, nightModeRow, backgroundColorRow, fontSizeRow, fontRow, textColorRow, reminderRow, ringtoneRow, permissionRow, storageRow, aboutRow,
    backgroundColorPreview, textColorPreview;
    TextView clearDataSummary, fontSizeValue, fontValue, reminderValue, ringtoneValue;
    SwitchButton nightModeSwitch;
    /**
     * SwitchButtons found inside the direct children of the container; applyColorTheme tints each
     * of them.
     */
    List switchButtons;
    /**
     * Direct children of the container whose background is a GradientDrawable; applyThemeMode and
     * applyColorTheme recolor these backgrounds.
     */
    List tintableViews;
    /**
     * Chosen in onCreate from the device's 24-hour setting and used to print the reminder time.
     */
    DateFormat timeFormat;
    /**
     * Reused holder for the reminder hour and minute; only its time part is formatted.
     */
    Calendar calendar;
    /**
     * Maps a display label to a font family name; a null value stands for the default font.
     * LinkedHashMap keeps the registry's order, which decides which label wins when values repeat.
     */
    LinkedHashMap fontMap;
    /**
     * Maps a display label to a ringtone value; findKeyByValue searches it in reverse.
     */
    Map ringtoneMap;
    /**
     * Settings object whose fields the listeners and result branches edit. It is assigned after
     * loadSettings in onCreate and reloaded after the reminder screen returns.
     */
    app.db.Task2 settings;
    /**
     * Holds the value string of a ThemeMode. It is set from settings.title in loadSettings and by
     * the night-mode switch, and saveSettings writes it back into title.
     */
    private String themeMode;
    /**
     * lightTextColor and darkTextColor are the platform's primary text colors for each mode. They
     * serve as fallbacks in resolveBackgroundColor and are compared with a picked text color to
     * decide whether a custom color is stored.
     */
    private int backgroundColor, lightTextColor, darkTextColor;
    /**
     * When true, onPause skips saveSettings but still runs flushPending.
     */
    boolean skipSave = false;

    @Override
    void loadLayout() {
        scrollView = findViewById(DimenIds.scrollView);
        container = findViewById(DimenIds.rowContainer);
        backupRow = findViewById(SettingRow.BACKUP.getViewId());
        resetRow = findViewById(SettingRow.RESET.getViewId());
        clearDataRow = findViewById(SettingRow.CLEAR_DATA.getViewId());
        nightModeRow = findViewById(SettingRow.NIGHT_MODE.getViewId());
        backgroundColorRow = findViewById(SettingRow.BACKGROUND_COLOR.getViewId());
        fontSizeRow = findViewById(SettingRow.FONT_SIZE.getViewId());
        fontRow = findViewById(SettingRow.FONT.getViewId());
        textColorRow = findViewById(SettingRow.TEXT_COLOR.getViewId());
        reminderRow = findViewById(SettingRow.REMINDER.getViewId());
        ringtoneRow = findViewById(SettingRow.RINGTONE.getViewId());
        permissionRow = findViewById(SettingRow.PERMISSION.getViewId());
        storageRow = findViewById(SettingRow.STORAGE.getViewId());
        aboutRow = findViewById(SettingRow.ABOUT.getViewId());
        backgroundColorPreview = backgroundColorRow.findViewById(DimenIds.colorPreview);
        clearDataSummary = clearDataRow.findViewById(DimenIds.rowTitle);
        nightModeSwitch = nightModeRow.findViewById(DimenIds.rowSwitch);
        fontSizeValue = fontSizeRow.findViewById(DimenIds.rowValue);
        fontValue = fontRow.findViewById(DimenIds.rowValue);
        textColorPreview = textColorRow.findViewById(DimenIds.colorPreview);
        reminderValue = reminderRow.findViewById(DimenIds.rowValue);
        ringtoneValue = ringtoneRow.findViewById(DimenIds.rowValue);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // A saved lock switches the summary text to the lock-on string and records the current
        // time as the last unlock.
        if (i == 12121000 && i2 == -1) {
            this.clearDataSummary.setText(StringIds2.lockOn);
            AppSettings.setLastUnlockTime(new Date());
            showToastMessage(StringIds2.lockSaved);
        }
        // The reminder screen edits the stored settings itself, so the object is fetched again and
        // every row is re-rendered.
        if (i == 44555443 && i2 == -1) {
            this.settings = AppSettings.getSettings();
            loadSettings();
        }
        // The returned value is mapped back to a ColorScheme. It is copied into settings.name so
        // the next open of ColorChooserActivity preselects it, and the whole screen is then
        // recolored.
        if (i == 32110000 && i2 == -1) {
            String stringExtra = intent.getStringExtra(LocalizedStrings.get(-18959917071123L));
            ColorScheme scheme = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), stringExtra);
            AppSettings.setColorScheme(scheme);
            this.settings.name = scheme.value();
            this.backgroundColorPreview.setBackgroundColor(scheme.getColor());
            applyColorTheme(scheme);
        }
        if (i == 33100000 && i2 == -1) {
            // A missing extra yields -1. The label is a fixed prefix followed by the number, so a
            // returned 18 shows as the prefix plus "18".
            int intExtra = intent.getIntExtra(LocalizedStrings.get(-20218342488851L), -1);
            this.settings.priority = intExtra;
            this.fontSizeValue.setText(LocalizedStrings.get(-21481062873875L) + this.settings.priority);
        }
        if (i == 51100000 && i2 == -1) {
            String stringExtra2 = intent.getStringExtra(LocalizedStrings.get(-20738033531667L));
            this.settings.note = stringExtra2;
            // A null family matches the entry whose value is null. The loop has no break, so when
            // two labels share a family the later one in map order ends up shown.
            for (String str : (Set<String>) this.fontMap.keySet()) {
                if (this.fontMap.get(str) == null && stringExtra2 == null
                        || this.fontMap.get(str) != null && ((String) this.fontMap.get(str)).equals(stringExtra2)) {
                    this.fontValue.setText(str);
                }
            }
            String str2 = this.settings.note;
            // A non-null family is turned into a normal-style Typeface and applied to every view
            // under the container. A null family resets the app typeface and the container to the
            // default.
            if (str2 != null) {
                Typeface create = Typeface.create(str2, 0);
                AppSettings.setTypeface(create);
                BaseDiaryActivity.applyTypefaceRecursive(this.container, create);
            } else {
                AppSettings.setTypeface(null);
                BaseDiaryActivity.applyTypefaceRecursive(this.container, null);
            }
        }
        if (i == 41110000 && i2 == -1) {
            int intExtra2 = intent.getIntExtra(StringPool.get(-25548396903187L), -1);
            this.textColorPreview.setBackgroundColor(intExtra2);
            // Picking the platform default for the current mode stores null, so the row color
            // keeps following the default. For example, in light mode choosing lightTextColor
            // clears repeatCount. Any other pick is stored in repeatCount in light mode or
            // snoozeCount in dark mode, and refreshTextColors then repaints the rows.
            if (intExtra2 == this.lightTextColor && this.themeMode.equals(ThemeMode.LIGHT.value())) {
                AppSettings.getSettings().repeatCount = null;
            } else if (intExtra2 == this.darkTextColor && this.themeMode.equals(ThemeMode.DARK.value())) {
                AppSettings.getSettings().snoozeCount = null;
            } else if (this.themeMode.equals(ThemeMode.LIGHT.value())) {
                AppSettings.getSettings().repeatCount = intExtra2;
            } else if (this.themeMode.equals(ThemeMode.DARK.value())) {
                AppSettings.getSettings().snoozeCount = intExtra2;
            }
            refreshTextColors();
        }
        if (i == 52000000 && i2 == -1) {
            // The chosen ringtone value is stored in settings.color and its label is shown. An
            // unmatched value shows findKeyByValue's fallback label.
            String stringExtra3 = intent.getStringExtra(LocalizedStrings.getString(-7904671251219L));
            this.settings.color = stringExtra3;
            this.ringtoneValue.setText(findKeyByValue(stringExtra3));
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Builds the screen with its header and the full SettingRow list. The views this depends
        // on exist only after this call, so loadLayout has to come after it.
        super.onCreateWithHeader(bundle, IdIds.activitySettings, StringIds2.settingsTitle, StringIds.settingsHeader, SettingRow.values());
        loadLayout();
        setupBackButton();
        this.tintableViews = new ArrayList();
        this.switchButtons = new ArrayList();
        this.ringtoneMap = AppUtils.getRingtones();
        LinkedHashMap fonts = FontRegistry.getFonts();
        this.fontMap = fonts;
        // With only one font available there is nothing to choose from, so the font row is removed
        // from the layout (8 is View.GONE).
        if (fonts.size() == 1) {
            this.fontRow.setVisibility(8);
        }
        this.calendar = Calendar.getInstance();
        if (AppUtils.is24HourFormat()) {
            this.timeFormat = new SimpleDateFormat(LocalizedStrings.get(-21377983658771L));
        } else {
            this.timeFormat = new SimpleDateFormat(LocalizedStrings.get(-21412343397139L));
        }
        // Only direct children of the container are scanned. findViewById then searches inside
        // each child, so a switch nested deeper in a row is still collected.
        int i = 0;
        while (i < this.container.getChildCount()) {
            View childAt = this.container.getChildAt(i);
            if (childAt.getBackground() instanceof GradientDrawable) {
                this.tintableViews.add(childAt);
            }
            if (childAt instanceof ViewGroup) {
                SwitchButton switchButton = (SwitchButton) ((ViewGroup) childAt).findViewById(DimenIds.rowSwitch);
                if (switchButton != null) {
                    this.switchButtons.add(switchButton);
                }
            }
            i++;
        }
        // loadSettings reads fontMap, ringtoneMap, calendar and timeFormat, so all four must be
        // set above this call.
        loadSettings();
        // With no reminder interval stored, the reminder row and its divider are hidden.
        if (AppSettings.getSettings().parentId == null) {
            this.reminderRow.setVisibility(8);
            findViewById(DimenIds.reminderDivider).setVisibility(8);
        }
        // The permission, storage and backup rows are hidden here regardless of the stored
        // settings.
        this.permissionRow.setVisibility(8);
        findViewById(DimenIds.permissionDivider).setVisibility(8);
        this.storageRow.setVisibility(8);
        findViewById(DimenIds.storageDivider).setVisibility(8);
        this.backupRow.setVisibility(8);
        if (Build.VERSION.SDK_INT < 21) {
            this.permissionRow.setVisibility(8);
            findViewById(DimenIds.permissionDivider).setVisibility(8);
            this.storageRow.setVisibility(8);
            findViewById(DimenIds.storageDivider).setVisibility(8);
        }
        // A stored lock code makes the summary show the lock-on text from the start.
        if (AppSettings.getLockCode() != null) {
            this.clearDataSummary.setText(StringIds2.lockOn);
        }
        // Listeners and result branches edit this object. loadSettings reads
        // AppSettings.getSettings() directly, so it does not depend on this assignment.
        this.settings = AppSettings.getSettings();
        this.resetRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After confirmation the settings fields are restored to fixed defaults.
                // categoryId 75600 seconds becomes 21 hours and 0 minutes in loadSettings,
                // priority 20 shows as the font-size label, and a null parentId makes the reminder
                // read as off. The typeface is reset, then loadSettings and refreshTextColors
                // re-render the screen.
                AppUtils.showConfirmDialog(StringIds2.resetSettings, StringIds2.confirmQuestion, new app.callback.Task2() {
                    @Override
                    public void run() {
                        SettingsActivity.this.settings.title = ThemeMode.LIGHT.value();
                        SettingsActivity.this.settings.priority = 20;
                        SettingsActivity.this.settings.note = null;
                        SettingsActivity.this.settings.repeatCount = null;
                        SettingsActivity.this.settings.snoozeCount = null;
                        // sortIndex and position are reset to colors parsed from fixed strings.
                        SettingsActivity.this.settings.sortIndex = Color.parseColor(LocalizedStrings.get(-23997913709331L));
                        SettingsActivity.this.settings.position = Color.parseColor(LocalizedStrings.get(-24032273447699L));
                        SettingsActivity.this.settings.parentId = null;
                        SettingsActivity.this.settings.categoryId = 75600;
                        SettingsActivity.this.settings.color = null;
                        AppSettings.setTypeface(null);
                        BaseDiaryActivity.applyTypefaceRecursive(SettingsActivity.this.container, null);
                        SettingsActivity.this.loadSettings();
                        SettingsActivity.this.refreshTextColors();
                    }
                }, SettingsActivity.this);
            }
        });
        this.clearDataRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a lock exists, removal needs a confirmation and then the password dialog.
                // The three secure-pref entries and the lock type, password and hint are cleared only
                // inside the runnable handed to PasswordCheckDialog.
                if (AppSettings.getLockCode() != null) {
                    AppUtils.showConfirmDialog(StringIds2.lockOn, StringIds2.confirmQuestion, new app.callback.Task2() {
                        @Override
                        public void run() {
                            new PasswordCheckDialog(new Runnable() {
                                @Override
                                public void run() {
                                    AdUtils.getSecurePrefs().edit().remove(strings.StringDecoder.decode(-9669902809875L)).apply();
                                    AdUtils.getSecurePrefs().edit().remove(strings.StringDecoder.decode(-9691377646355L)).apply();
                                    AdUtils.getSecurePrefs().edit().remove(strings.StringDecoder.decode(-9717147450131L)).apply();
                                    AppSettings.setLockType(null);
                                    AppSettings.setPassword(null);
                                    AppSettings.setPasswordHint(null);
                                    SettingsActivity.this.clearDataSummary.setText(StringIds2.lockOff);
                                    MenuActivity.showToastMessage(StringIds2.lockRemoved);
                                }
                            }, SettingsActivity.this).show();
                        }
                    }, SettingsActivity.this);
                } else {
                    // With no lock set, tapping opens the lock-method choice instead.
                    BaseDiaryActivity.showLockMethodDialog(SettingsActivity.this);
                }
            }
        });
        this.nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // The switch's checked state decides the mode: checked means dark, unchecked means
                // light.
                if (SettingsActivity.this.nightModeSwitch.isChecked()) {
                    SettingsActivity.this.themeMode = ThemeMode.DARK.value();
                } else {
                    SettingsActivity.this.themeMode = ThemeMode.LIGHT.value();
                }
                SettingsActivity.this.settings.title = SettingsActivity.this.themeMode;
                ThemeMode themeMode = (ThemeMode) AppUtils.findByValue(ThemeMode.values(), SettingsActivity.this.themeMode);
                // The mode must be stored before resolveBackgroundColor runs, because that method
                // reads AppSettings.getThemeMode() rather than the themeMode field.
                AppSettings.setThemeMode(themeMode);
                SettingsActivity.this.backgroundColor = resolveBackgroundColor();
                SettingsActivity.this.textColorPreview.setBackgroundColor(SettingsActivity.this.backgroundColor);
                SettingsActivity.this.applyThemeMode(themeMode);
            }
        });
        this.backgroundColorRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current scheme value and a boolean flag; the chosen scheme returns
                // under request 32110000.
                Intent intent = new Intent(SettingsActivity.this, ColorChooserActivity.class);
                intent.putExtra(LocalizedStrings.get(-19432363473683L), SettingsActivity.this.settings.name);
                intent.putExtra(LocalizedStrings.get(-19449543342867L), true);
                SettingsActivity.this.startActivityForResult(intent, 32110000);
            }
        });
        this.fontSizeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current size so the chooser can start from it; the result returns
                // under 33100000.
                Intent intent = new Intent(SettingsActivity.this, FontSizeActivity.class);
                intent.putExtra(LocalizedStrings.get(-19956349483795L), SettingsActivity.this.settings.priority);
                SettingsActivity.this.startActivityForResult(intent, 33100000);
            }
        });
        this.fontRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current family, which may be null for the default; the result returns
                // under 51100000.
                Intent intent = new Intent(SettingsActivity.this, FontActivity.class);
                intent.putExtra(LocalizedStrings.get(-19230500010771L), SettingsActivity.this.settings.note);
                SettingsActivity.this.startActivityForResult(intent, 51100000);
            }
        });
        this.textColorRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeMode light = ThemeMode.LIGHT;
                if (!light.value().equals(SettingsActivity.this.themeMode)) {
                    ThemeMode.DARK.value().equals(SettingsActivity.this.themeMode);
                }
                Integer num;
                // The color to preselect is the stored custom color for the current mode, or the
                // default text color for that mode when none is stored. A mode other than light or
                // dark sends no extra.
                if (SettingsActivity.this.themeMode.equals(light.value())) {
                    num = AppSettings.getSettings().repeatCount;
                    if (num == null) {
                        num = ContextCompat.getColor(SettingsActivity.this, AttrIds.textColorLight);
                    }
                } else if (SettingsActivity.this.themeMode.equals(ThemeMode.DARK.value())) {
                    num = AppSettings.getSettings().snoozeCount;
                    if (num == null) {
                        num = ContextCompat.getColor(SettingsActivity.this, AttrIds.textColorDark);
                    }
                } else {
                    num = null;
                }
                Intent intent = new Intent(SettingsActivity.this, TextColorActivity.class);
                if (num != null) {
                    intent.putExtra(StringPool.get(-20308536802067L), num);
                }
                SettingsActivity.this.startActivityForResult(intent, 41110000);
            }
        });
        this.reminderRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are sent; the 44555443 result reloads everything from storage.
                Intent intent = new Intent(SettingsActivity.this, ReminderToOpenAppActivity.class);
                SettingsActivity.this.startActivityForResult(intent, 44555443);
            }
        });
        this.ringtoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, RingtoneActivity.class);
                // Sends the current ringtone value, which may be null; the result returns under
                // 52000000.
                intent.putExtra(LocalizedStrings.getString(-5791547341587L), SettingsActivity.this.settings.color);
                SettingsActivity.this.startActivityForResult(intent, 52000000);
            }
        });
        this.permissionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.this.promptExport();
            }
        });
        this.storageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.this.restoreBackup();
            }
        });
        this.aboutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with plain startActivity, so no result comes back here.
                Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
                SettingsActivity.this.startActivity(intent);
            }
        });
        this.backupRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseDiaryActivity.shareApp(SettingsActivity.this);
            }
        });
        // Tapping a row toggles its switch
        final Map rowSwitches = new HashMap();
        // Only the night-mode row is mapped. Tapping that row flips its switch, so a row tap and a
        // switch tap share the switch's checked state.
        rowSwitches.put(nightModeRow, nightModeSwitch);
        for (final View row : (Set<View>) rowSwitches.keySet()) {
            rowSwitches.get(row);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwitchButton switchButton = (SwitchButton) rowSwitches.get(row);
                    switchButton.setChecked(!switchButton.isChecked());
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseDiaryActivity.runSafely(new app.callback.Task2() {
            @Override
            public void run() {
                if (!SettingsActivity.this.skipSave) {
                    SettingsActivity.this.saveSettings();
                }
                SettingsActivity.this.flushPending();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Refreshes every diary widget so it reflects the settings that were just saved.
     */
    private void flushPending() {
        DiaryWidgetProvider.updateAll();
    }

    /**
     * Takes whatever AppSettings.getSettings() returns at pause time, overwrites its title with
     * the current mode string and saves it through the SettingsDao singleton.
     */
    private void saveSettings() {
        app.db.Task2 current = AppSettings.getSettings();
        current.title = this.themeMode;
        SettingsDao.getInstance().save(current);
    }

    /**
     * Colors the title and value text of every SettingRow present in the layout. It uses the
     * stored custom color for the current mode, or the platform default when none is stored. Each
     * present row must contain both a rowTitle and a rowValue view. A mode other than light or
     * dark leaves the colors as they were.
     */
    private void refreshTextColors() {
        ThemeMode mode = (ThemeMode) AppUtils.findByValue(ThemeMode.values(), this.themeMode);
        for (SettingRow row : SettingRow.values()) {
            View findViewById = findViewById(row.getViewId());
            if (findViewById != null) {
                TextView textView = (TextView) findViewById.findViewById(DimenIds.rowTitle);
                TextView textView2 = (TextView) findViewById.findViewById(DimenIds.rowValue);
                if (mode.equals(ThemeMode.LIGHT)) {
                    Integer num = this.settings.repeatCount;
                    if (num == null) {
                        textView.setTextColor(ContextCompat.getColor(this, AttrIds.textColorLight));
                        textView2.setTextColor(ContextCompat.getColor(this, AttrIds.textColorLight));
                    } else {
                        textView.setTextColor(num.intValue());
                        textView2.setTextColor(this.settings.repeatCount.intValue());
                    }
                } else if (mode.equals(ThemeMode.DARK)) {
                    Integer num2 = this.settings.snoozeCount;
                    if (num2 == null) {
                        textView.setTextColor(ContextCompat.getColor(this, AttrIds.textColorDark));
                        textView2.setTextColor(ContextCompat.getColor(this, AttrIds.textColorDark));
                    } else {
                        textView.setTextColor(num2.intValue());
                        textView2.setTextColor(this.settings.snoozeCount.intValue());
                    }
                }
            }
        }
    }

    /**
     * A stored color takes precedence over everything else. Otherwise the mode's platform text
     * color is used, and -1 (opaque white as an ARGB int) when the mode is neither light nor dark.
     * lightTextColor and darkTextColor must already be set, which loadSettings does before calling
     * this.
     */
    private int resolveBackgroundColor() {
        if (AdUtils.getStoredColor() != null) {
            return AdUtils.getStoredColor().intValue();
        }
        if (AppSettings.getThemeMode().equals(ThemeMode.LIGHT)) {
            return this.lightTextColor;
        }
        return AppSettings.getThemeMode().equals(ThemeMode.DARK) ? this.darkTextColor : -1;
    }

    /**
     * Sets the scroll background and the row tint for the mode; the tint stays -1 if the mode
     * matches neither case. It repeats the text coloring done by refreshTextColors and recolors
     * every row icon with the current theme color.
     */
    private void applyThemeMode(ThemeMode themeMode2) {
        applyThemeFromPrefs();
        int tintColor = -1;
        if (themeMode2.equals(ThemeMode.LIGHT)) {
            this.scrollView.setBackgroundColor(ContextCompat.getColor(this, AttrIds.backgroundLight));
            tintColor = ContextCompat.getColor(this, AttrIds.rowTintLight);
        } else if (themeMode2.equals(ThemeMode.DARK)) {
            this.scrollView.setBackgroundColor(ContextCompat.getColor(this, AttrIds.backgroundDark));
            tintColor = ContextCompat.getColor(this, AttrIds.rowTintDark);
        }
        int iconColor = AdUtils.currentThemeColor();
        for (SettingRow row : SettingRow.values()) {
            View findViewById = findViewById(row.getViewId());
            if (findViewById != null) {
                TextView textView = (TextView) findViewById.findViewById(DimenIds.rowTitle);
                TextView textView2 = (TextView) findViewById.findViewById(DimenIds.rowValue);
                if (themeMode2.equals(ThemeMode.LIGHT)) {
                    Integer num = this.settings.repeatCount;
                    if (num == null) {
                        textView.setTextColor(ContextCompat.getColor(this, AttrIds.textColorLight));
                        textView2.setTextColor(ContextCompat.getColor(this, AttrIds.textColorLight));
                    } else {
                        textView.setTextColor(num.intValue());
                        textView2.setTextColor(this.settings.repeatCount.intValue());
                    }
                } else if (themeMode2.equals(ThemeMode.DARK)) {
                    Integer num2 = this.settings.snoozeCount;
                    if (num2 == null) {
                        textView.setTextColor(ContextCompat.getColor(this, AttrIds.textColorDark));
                        textView2.setTextColor(ContextCompat.getColor(this, AttrIds.textColorDark));
                    } else {
                        textView.setTextColor(num2.intValue());
                        textView2.setTextColor(this.settings.snoozeCount.intValue());
                    }
                }
                if (row.getIconRes() != null) {
                    ImageView imageView = (ImageView) findViewById.findViewById(DimenIds.rowIcon);
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), row.getIconRes(), null);
                    // SRC_ATOP paints the color only where the icon has pixels, so the icon keeps
                    // its shape.
                    drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
                    imageView.setImageDrawable(drawable);
                }
            }
        }
        for (View view : (List<View>) this.tintableViews) {
            AdUtils.applyGradientColors((GradientDrawable) view.getBackground(), tintColor);
        }
    }

    /**
     * Recolors the window, header, icon tint and primary color for the scheme, then updates each
     * row's background, icon, the switches and the tinted rows. The header background must be a
     * GradientDrawable.
     */
    private void applyColorTheme(ColorScheme colorScheme) {
        applyWindowColors(colorScheme);
        ((GradientDrawable) findViewById(DimenIds.headerBackground).getBackground()).setColor(colorScheme.getColor());
        applyIconTint(colorScheme);
        applyPrimaryColor(colorScheme);
        int colorForStyle = AdUtils.colorForStyle(colorScheme);
        for (SettingRow row : SettingRow.values()) {
            View findViewById = findViewById(row.getViewId());
            if (findViewById != null) {
                // The accent depends on both the scheme and the current mode. It is written into
                // child 0 of the row's StateListDrawable, so each row background must be a
                // StateListDrawable whose first child is a GradientDrawable.
                int accentColorFor = AdUtils.accentColorFor(colorScheme, (ThemeMode) AppUtils.findByValue(ThemeMode.values(), this.themeMode));
                StateListDrawable stateListDrawable = (StateListDrawable) findViewById.getBackground();
                ((GradientDrawable) AdUtils.getStateChild(stateListDrawable, 0)).setColor(accentColorFor);
                if (row.getIconRes() != null) {
                    ImageView imageView = (ImageView) findViewById.findViewById(DimenIds.rowIcon);
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), row.getIconRes(), null);
                    drawable.setColorFilter(colorForStyle, PorterDuff.Mode.SRC_ATOP);
                    imageView.setImageDrawable(drawable);
                }
            }
        }
        for (SwitchButton switchButton : (List<SwitchButton>) this.switchButtons) {
            int switchColor = colorScheme.getColor();
            // Schemes listed in getLightSchemes use a fixed color for the switches instead of the
            // scheme's own color.
            if (AppSettings.getLightSchemes().contains(colorScheme)) {
                switchColor = ContextCompat.getColor(this, AttrIds.specialSchemeColor);
            }
            switchButton.setTintColor(switchColor);
        }
        // The tint is taken from the stored theme mode, and falls back to -1 when the mode is
        // neither light nor dark.
        int tintColor = AppSettings.getThemeMode().equals(ThemeMode.LIGHT) ? ContextCompat.getColor(this, AttrIds.rowTintLight) : AppSettings.getThemeMode().equals(ThemeMode.DARK) ? ContextCompat.getColor(this, AttrIds.rowTintDark) : -1;
        for (View view : (List<View>) this.tintableViews) {
            AdUtils.applyGradientColors((GradientDrawable) view.getBackground(), tintColor);
        }
    }

    /**
     * Returns the first label whose value equals the given one, treating null as matching a null
     * value. When nothing matches it returns a fixed fallback label. This differs from the font
     * loop in onActivityResult, which keeps the last match.
     */
    private String findKeyByValue(String str) {
        String str2 = LocalizedStrings.get(-21442408168211L);
        for (String str3 : (Set<String>) this.ringtoneMap.keySet()) {
            if ((this.ringtoneMap.get(str3) == null && str == null) || this.ringtoneMap.get(str3) != null && ((String) this.ringtoneMap.get(str3)).equals(str)) {
                return str3;
            }
        }
        return str2;
    }

    private void loadSettings() {
        app.db.Task2 current = AppSettings.getSettings();
        // The two platform colors are read before resolveBackgroundColor runs a few lines below,
        // which depends on them.
        this.lightTextColor = getResources().getColor(android.R.color.primary_text_light);
        this.darkTextColor = getResources().getColor(android.R.color.primary_text_dark);
        this.themeMode = current.title;
        this.backgroundColorPreview.setBackgroundColor(AppSettings.getColorScheme().getColor());
        this.backgroundColor = resolveBackgroundColor();
        this.textColorPreview.setBackgroundColor(this.backgroundColor);
        // The stored title is mapped back to a ThemeMode. Only light and dark set the switch; any
        // other mode leaves the switch as it was.
        ThemeMode themeMode2 = (ThemeMode) AppUtils.findByValue(ThemeMode.values(), current.title);
        if (themeMode2.equals(ThemeMode.LIGHT)) {
            this.nightModeSwitch.setChecked(false);
        } else if (themeMode2.equals(ThemeMode.DARK)) {
            this.nightModeSwitch.setChecked(true);
        }
        this.fontSizeValue.setText(LocalizedStrings.get(-21438113200915L) + current.priority);
        // Stops at the first label whose value matches the stored family, with null matching null.
        // If no label matches, the family is reset to null, so a family missing from the registry
        // falls back to the default font.
        Iterator it = this.fontMap.keySet().iterator();
        String str;
        while (true) {
            if (!it.hasNext()) {
                str = null;
                break;
            }
            str = (String) it.next();
            if (this.fontMap.get(str) == null && current.note == null) {
                break;
            } else if (this.fontMap.get(str) != null && ((String) this.fontMap.get(str)).equals(current.note)) {
                break;
            }
        }
        if (str != null) {
            this.fontValue.setText(str);
        } else {
            current.note = null;
        }
        // reminder time is stored as seconds since midnight
        int intValue3 = (current.categoryId.intValue() / 60) / 60;
        int intValue4 = (current.categoryId.intValue() - (intValue3 * 3600)) / 60;
        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE. The date part stays at
        // today, and only the time is formatted below.
        this.calendar.set(11, intValue3);
        this.calendar.set(12, intValue4);
        if (current.parentId == null) {
            this.reminderValue.setText(StringIds2.reminderOff);
        } else {
            // parentId is an interval in milliseconds and is divided into whole days. Exactly one
            // day uses the daily text; any other count, such as 172800000 ms giving 2, uses the
            // every-N-days text with the count and the time. An interval shorter than one day
            // gives 0.
            long longValue = current.parentId.longValue() / 86400000L;
            if (longValue == 1) {
                this.reminderValue.setText(getString(StringIds2.reminderDaily, new Object[]{this.timeFormat.format(this.calendar.getTime())}));
            } else {
                this.reminderValue.setText(getString(StringIds2.reminderEveryDays, new Object[]{Long.valueOf(longValue), this.timeFormat.format(this.calendar.getTime())}));
            }
        }
        // Shows the label for the stored ringtone, or the fallback label when the value is null or
        // unknown.
        this.ringtoneValue.setText(findKeyByValue(current.color));
    }

}
