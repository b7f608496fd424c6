/*
 * Pairs each menu row with the id of its view and its title string, and gives every row the same
 * summary and no icon.
 */
package enums;

import co.caldeto.diary.R;

/**
 * A row of the menu screens (settings, text settings, info, save as). Each screen binds the rows
 * its layout contains and skips the others.
 */
public enum SettingRow {
    BACKUP(R.id.backup_row, R.string.setting_row_backup),
    RESET(R.id.reset_row, R.string.setting_row_reset),
    CLEAR_DATA(R.id.clear_data_row, R.string.setting_row_clear_data),
    NIGHT_MODE(R.id.night_mode_row, R.string.setting_row_night_mode),
    BACKGROUND_COLOR(R.id.background_color_row, R.string.setting_row_background_color),
    FONT_SIZE(R.id.font_size_row, R.string.setting_row_font_size),
    FONT(R.id.font_row, R.string.setting_row_font),
    TEXT_COLOR(R.id.text_color_row, R.string.setting_row_text_color),
    REMINDER(R.id.reminder_row, R.string.setting_row_reminder),
    RINGTONE(R.id.ringtone_row, R.string.setting_row_ringtone),
    PERMISSION(R.id.permission_row, R.string.setting_row_permission),
    STORAGE(R.id.storage_row, R.string.setting_row_storage),
    ABOUT(R.id.about_row, R.string.setting_row_about),
    TOGGLE(R.id.toggle_row, R.string.setting_row_toggle),
    DATE(R.id.date_row, R.string.setting_row_date),
    FIRST_COUNT(R.id.first_count_row, R.string.setting_row_first_count),
    SECOND_COUNT(R.id.second_count_row, R.string.setting_row_second_count),
    FILE_NAME(R.id.file_name_row, R.string.setting_row_file_name),
    FORMAT(R.id.format_row, R.string.setting_row_format);

    /**
     * Summary value that keeps the summary text of the layout.
     */
    private static final Integer LAYOUT_SUMMARY = 436437;

    /**
     * View id of the row in the menu layouts; the same id is used on every screen that has this
     * row.
     */
    private final int viewId;
    /**
     * String resource id of the title, not the text itself.
     */
    private final int title;

    SettingRow(int viewId, int title) {
        this.viewId = viewId;
        this.title = title;
    }

    public int getViewId() {
        return viewId;
    }

    public int getTitle() {
        return title;
    }

    /**
     * Returns the one shared constant for every row, never a value of its own.
     */
    public Integer getSummary() {
        return LAYOUT_SUMMARY;
    }

    /**
     * No row carries an icon of its own; a row's icon, if any, is in its layout.
     */
    public Integer getIconRes() {
        return null;
    }
}
