/*
 * Holds string ids and drawable ids as public static int fields with no methods or instance state:
 * numbered fields fixed as literals, and named fields copied from R.string and R.drawable when
 * StringIds is first initialised. The named block is alphabetical across both types, so a field's
 * position says nothing about its type; only the R class it reads from does, and each field is a
 * separate writable static.
 */
package app.res;

import co.caldeto.diary.R;

/**
 * String resources, and drawables: the icons, backgrounds and spinner states. Each named field
 * holds the id aapt gives that resource in R; each numbered field is named after the number it
 * holds, and nothing reads those.
 */
public abstract class StringIds { 
    /**
     * Numbered fields ascend from 0x7f06000a to 0x7f060156 with gaps, each name ending in its own
     * value in lower-case hex, so string_7f0600b3 holds 0x7f0600b3; as literals they keep that
     * value after R is regenerated.
     */
    public static int string_7f06000a = 0x7f06000a;
    
    public static int string_7f06000b = 0x7f06000b;
    
    public static int string_7f060043 = 0x7f060043;
    
    public static int string_7f060044 = 0x7f060044;
    
    public static int string_7f060045 = 0x7f060045;
    
    public static int string_7f060046 = 0x7f060046;
    
    public static int string_7f06004c = 0x7f06004c;
    
    public static int string_7f06004d = 0x7f06004d;
    
    public static int string_7f06004e = 0x7f06004e;
    
    public static int string_7f06004f = 0x7f06004f;
    
    public static int string_7f060050 = 0x7f060050;
    
    public static int string_7f060053 = 0x7f060053;
    
    public static int string_7f06006f = 0x7f06006f;
    
    public static int string_7f060071 = 0x7f060071;
    
    public static int string_7f060072 = 0x7f060072;
    
    public static int string_7f060075 = 0x7f060075;
    
    public static int string_7f060076 = 0x7f060076;
    
    public static int string_7f06008d = 0x7f06008d;
    
    public static int string_7f06008e = 0x7f06008e;
    
    public static int string_7f06008f = 0x7f06008f;
    
    public static int string_7f060090 = 0x7f060090;
    
    public static int string_7f060091 = 0x7f060091;
    
    public static int string_7f060092 = 0x7f060092;
    
    public static int string_7f060093 = 0x7f060093;
    
    public static int string_7f060099 = 0x7f060099;
    
    public static int string_7f06009a = 0x7f06009a;
    
    public static int string_7f06009b = 0x7f06009b;
    
    public static int string_7f06009d = 0x7f06009d;
    
    public static int string_7f0600a7 = 0x7f0600a7;
    
    public static int string_7f0600a8 = 0x7f0600a8;
    
    public static int string_7f0600af = 0x7f0600af;
    
    public static int string_7f0600b0 = 0x7f0600b0;
    
    public static int string_7f0600b1 = 0x7f0600b1;
    
    public static int string_7f0600b2 = 0x7f0600b2;
    
    public static int string_7f0600b3 = 0x7f0600b3;
    
    public static int string_7f0600b4 = 0x7f0600b4;
    
    public static int string_7f0600b6 = 0x7f0600b6;
    
    public static int string_7f0600b7 = 0x7f0600b7;
    
    public static int string_7f0600b8 = 0x7f0600b8;
    
    public static int string_7f0600b9 = 0x7f0600b9;
    
    public static int string_7f0600ba = 0x7f0600ba;
    
    public static int string_7f0600bd = 0x7f0600bd;
    
    public static int string_7f0600c0 = 0x7f0600c0;
    
    public static int string_7f0600c2 = 0x7f0600c2;
    
    public static int string_7f0600c3 = 0x7f0600c3;
    
    public static int string_7f0600c5 = 0x7f0600c5;
    
    public static int string_7f0600c8 = 0x7f0600c8;
    
    public static int string_7f0600f6 = 0x7f0600f6;
    
    public static int string_7f0600f7 = 0x7f0600f7;
    
    public static int string_7f0600f8 = 0x7f0600f8;
    
    public static int string_7f0600fb = 0x7f0600fb;
    
    public static int string_7f0600fc = 0x7f0600fc;
    
    public static int string_7f0600fd = 0x7f0600fd;
    
    public static int string_7f0600fe = 0x7f0600fe;
    
    public static int string_7f060101 = 0x7f060101;
    
    public static int string_7f060102 = 0x7f060102;
    
    public static int string_7f060103 = 0x7f060103;
    
    public static int string_7f060105 = 0x7f060105;
    
    public static int string_7f060106 = 0x7f060106;
    
    public static int string_7f060108 = 0x7f060108;
    
    public static int string_7f06010a = 0x7f06010a;
    
    public static int string_7f06010b = 0x7f06010b;
    
    public static int string_7f06010c = 0x7f06010c;
    
    public static int string_7f06010d = 0x7f06010d;
    
    public static int string_7f06010e = 0x7f06010e;
    
    /**
     * Gap example: 0x7f06010e is followed by 0x7f06011f, seventeen values later, so positions in
     * the list do not give values.
     */
    public static int string_7f06011f = 0x7f06011f;
    
    public static int string_7f060120 = 0x7f060120;
    
    public static int string_7f060121 = 0x7f060121;
    
    public static int string_7f060122 = 0x7f060122;
    
    public static int string_7f060126 = 0x7f060126;
    
    public static int string_7f060127 = 0x7f060127;
    
    public static int string_7f060128 = 0x7f060128;
    
    public static int string_7f060129 = 0x7f060129;
    
    public static int string_7f06012a = 0x7f06012a;
    
    public static int string_7f06012b = 0x7f06012b;
    
    public static int string_7f06012c = 0x7f06012c;
    
    public static int string_7f06012e = 0x7f06012e;
    
    public static int string_7f060138 = 0x7f060138;
    
    public static int string_7f060139 = 0x7f060139;
    
    public static int string_7f06013f = 0x7f06013f;
    
    public static int string_7f060140 = 0x7f060140;
    
    public static int string_7f060141 = 0x7f060141;
    
    public static int string_7f060143 = 0x7f060143;
    
    public static int string_7f060144 = 0x7f060144;
    
    public static int string_7f060145 = 0x7f060145;
    
    public static int string_7f060146 = 0x7f060146;
    
    public static int string_7f060147 = 0x7f060147;
    
    public static int string_7f060148 = 0x7f060148;
    
    public static int string_7f06014a = 0x7f06014a;
    
    public static int string_7f06014b = 0x7f06014b;
    
    public static int string_7f06014c = 0x7f06014c;
    
    public static int string_7f06014d = 0x7f06014d;
    
    public static int string_7f060150 = 0x7f060150;
    
    public static int string_7f060151 = 0x7f060151;
    
    public static int string_7f060152 = 0x7f060152;
    
    public static int string_7f060153 = 0x7f060153;
    
    public static int string_7f060154 = 0x7f060154;
    
    public static int string_7f060155 = 0x7f060155;
    
    public static int string_7f060156 = 0x7f060156;

    /**
     * accentBarShape reads the drawable R.drawable.accent_bar_shape; the field name is camel case
     * and the resource name is not, so trace it in R under accent_bar_shape.
     */
    public static int accentBarShape = R.drawable.accent_bar_shape;
    /**
     * String fields such as backup_found_message go to Context.getString or Resources.getString,
     * and drawable fields to getDrawable; the two kinds are interleaved, so check the R class
     * named on each line before choosing the call.
     */
    public static int backup_found_message = R.string.backup_found_message;
    /**
     * camera, like file below, is a drawable even though it sits among string fields.
     */
    public static int camera = R.drawable.camera;
    public static int clear_sync_settings = R.string.clear_sync_settings;
    public static int dialog_background_dark = R.drawable.dialog_background_dark;
    public static int dialog_background_light = R.drawable.dialog_background_light;
    public static int diary = R.string.diary;
    public static int exit_message = R.string.exit_message;
    public static int exit_title = R.string.exit_title;
    public static int file = R.drawable.file;
    public static int folders = R.string.folders;
    /**
     * The ic_ fields from ic_alarm to ic_unlock are twenty-one drawables whose field names match
     * their resource names.
     */
    public static int ic_alarm = R.drawable.ic_alarm;
    public static int ic_attachment = R.drawable.ic_attachment;
    public static int ic_back = R.drawable.ic_back;
    public static int ic_backup = R.drawable.ic_backup;
    public static int ic_deleted = R.drawable.ic_deleted;
    public static int ic_fingerprint = R.drawable.ic_fingerprint;
    public static int ic_hide = R.drawable.ic_hide;
    public static int ic_link = R.drawable.ic_link;
    public static int ic_lock = R.drawable.ic_lock;
    public static int ic_more_apps = R.drawable.ic_more_apps;
    public static int ic_premium = R.drawable.ic_premium;
    public static int ic_rate = R.drawable.ic_rate;
    public static int ic_restore = R.drawable.ic_restore;
    /**
     * ic_settings and settingsHeader below both read R.drawable.ic_settings, so they start as one
     * icon id in two fields; reassigning one does not change the other.
     */
    public static int ic_settings = R.drawable.ic_settings;
    public static int ic_show = R.drawable.ic_show;
    /**
     * ic_sound_off and ic_sound_on are two separate drawables, as are ic_hide with ic_show and
     * ic_lock with ic_unlock; each pair holds two distinct ids.
     */
    public static int ic_sound_off = R.drawable.ic_sound_off;
    public static int ic_sound_on = R.drawable.ic_sound_on;
    public static int ic_star = R.drawable.ic_star;
    public static int ic_sync = R.drawable.ic_sync;
    public static int ic_trash = R.drawable.ic_trash;
    public static int ic_unlock = R.drawable.ic_unlock;
    public static int last_sync_message = R.string.last_sync_message;
    public static int network_connection_error = R.string.network_connection_error;
    public static int new_folder = R.string.new_folder;
    public static int no_backup_message = R.string.no_backup_message;
    /**
     * notificationActionIcon and notificationIcon read R.drawable.ic_notification_action and
     * R.drawable.ic_notification; the field names drop the ic_ prefix, so search R by the resource
     * names.
     */
    public static int notificationActionIcon = R.drawable.ic_notification_action;
    public static int notificationIcon = R.drawable.ic_notification;
    public static int perm_dialog_message = R.string.perm_dialog_message;
    public static int perm_dialog_title = R.string.perm_dialog_title;
    public static int placeholder_image = R.drawable.placeholder_image;
    public static int prompt_message = R.string.prompt_message;
    public static int prompt_title = R.string.prompt_title;
    public static int quick_entry = R.string.quick_entry;
    public static int request_failed = R.string.request_failed;
    public static int settingsHeader = R.drawable.ic_settings;
    public static int signing_in = R.string.signing_in;
    /**
     * Six spinner drawables, one per theme (dark, light) and state (disabled, normal, pressed): 2
     * × 3 = 6 fields, each a separate R.drawable entry.
     */
    public static int spinner_dark_disabled = R.drawable.spinner_dark_disabled;
    public static int spinner_dark_normal = R.drawable.spinner_dark_normal;
    public static int spinner_dark_pressed = R.drawable.spinner_dark_pressed;
    public static int spinner_light_disabled = R.drawable.spinner_light_disabled;
    public static int spinner_light_normal = R.drawable.spinner_light_normal;
    public static int spinner_light_pressed = R.drawable.spinner_light_pressed;
    /**
     * stop_sync_title, storage_unavailable and the sync_ fields below are string ids, so they go
     * to getString, not getDrawable.
     */
    public static int stop_sync_title = R.string.stop_sync_title;
    public static int storage_unavailable = R.string.storage_unavailable;
    public static int sync_backup_restore_error = R.string.sync_backup_restore_error;
    public static int sync_backup_running_error = R.string.sync_backup_running_error;
    public static int sync_clear_confirm_message = R.string.sync_clear_confirm_message;
    public static int sync_finished_message = R.string.sync_finished_message;
    public static int sync_manual_confirm_message = R.string.sync_manual_confirm_message;
    public static int sync_notice = R.string.sync_notice;
    public static int sync_progress_message = R.string.sync_progress_message;
    public static int synchronize_now = R.string.synchronize_now;
    public static int synchronizing = R.string.synchronizing;
    /**
     * text_settings reads the drawable R.drawable.ic_text_settings, not a string, despite standing
     * among string fields, so it belongs with a drawable lookup.
     */
    public static int text_settings = R.drawable.ic_text_settings;
    public static int title_select = R.string.title_select;
    /**
     * toast_info_background and toast_warning_background are two drawables, like
     * dialog_background_dark and dialog_background_light above; each pair gives two distinct ids.
     */
    public static int toast_info_background = R.drawable.toast_info_background;
    public static int toast_warning_background = R.drawable.toast_warning_background;
    public static int update_message = R.string.update_message;
    public static int update_title = R.string.update_title;
    /**
     * widgetIcon reads R.drawable.widget_icon; its camel-case name differs from the resource name,
     * as with accentBarShape.
     */
    public static int widgetIcon = R.drawable.widget_icon;
}
