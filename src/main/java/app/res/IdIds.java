/*
 * Holds view ids and layout ids as public static int fields with no methods or instance state:
 * numbered fields fixed as literals, and named fields copied from R.id and R.layout when IdIds is
 * first initialised. Several names read the same R entry, and many match DimenIds fields with the
 * same source, but each is an independent writable static, so a reassignment changes that one
 * field only.
 */
package app.res;

import co.caldeto.diary.R;

/**
 * View ids, and the layouts of the screens, dialogs and widgets. Each named field holds the id aapt
 * gives that resource in R; each numbered field is named after the number it holds, and nothing
 * reads those.
 */
public abstract class IdIds { 
    /**
     * Numbered fields ascend from 0x7f090000 to 0x7f09007f with gaps, each name ending in its own
     * value in lower-case hex, so id_7f090039 holds 0x7f090039; they keep that value whatever R
     * later assigns.
     */
    public static int id_7f090000 = 0x7f090000;
    
    public static int id_7f090001 = 0x7f090001;
    
    public static int id_7f090005 = 0x7f090005;
    
    public static int id_7f090006 = 0x7f090006; 
    
    public static int id_7f090007 = 0x7f090007; 
    
    public static int id_7f09000b = 0x7f09000b;
    
    public static int id_7f09000f = 0x7f09000f;
    
    public static int id_7f090010 = 0x7f090010;
    
    public static int id_7f090011 = 0x7f090011;
    
    public static int id_7f090014 = 0x7f090014; 
    
    public static int id_7f090016 = 0x7f090016; 
    
    public static int id_7f090017 = 0x7f090017; 
    
    public static int id_7f090018 = 0x7f090018; 
    
    public static int id_7f09001d = 0x7f09001d; 
    
    public static int id_7f09001f = 0x7f09001f; 
    
    public static int id_7f090020 = 0x7f090020; 
    
    public static int id_7f090021 = 0x7f090021; 
    
    public static int id_7f090022 = 0x7f090022; 
    
    public static int id_7f090025 = 0x7f090025; 
    
    public static int id_7f090026 = 0x7f090026; 
    
    public static int id_7f090027 = 0x7f090027;
    
    public static int id_7f090028 = 0x7f090028;
    
    public static int id_7f090029 = 0x7f090029;
    
    public static int id_7f09002a = 0x7f09002a;
    
    public static int id_7f09002b = 0x7f09002b;
    
    public static int id_7f09002c = 0x7f09002c;
    
    public static int id_7f09002d = 0x7f09002d;
    
    public static int id_7f09002e = 0x7f09002e;
    
    public static int id_7f09002f = 0x7f09002f;
    
    public static int id_7f090030 = 0x7f090030;
    
    public static int id_7f090032 = 0x7f090032;
    
    public static int id_7f090033 = 0x7f090033;
    
    public static int id_7f090035 = 0x7f090035;
    
    public static int id_7f090037 = 0x7f090037;
    
    public static int id_7f090038 = 0x7f090038;
    
    public static int id_7f090039 = 0x7f090039; 
    
    public static int id_7f09003a = 0x7f09003a; 
    
    public static int id_7f09003d = 0x7f09003d; 
    
    public static int id_7f09003e = 0x7f09003e; 
    
    public static int id_7f09003f = 0x7f09003f;
    
    public static int id_7f090040 = 0x7f090040;
    
    /**
     * A gap: after 0x7f090040 the next field is 0x7f090052, eighteen values on, so values cannot
     * be counted from positions in the list.
     */
    public static int id_7f090052 = 0x7f090052;
    
    public static int id_7f090053 = 0x7f090053;
    
    public static int id_7f090054 = 0x7f090054;
    
    public static int id_7f090055 = 0x7f090055;
    
    public static int id_7f090056 = 0x7f090056;
    
    public static int id_7f09005e = 0x7f09005e;
    
    public static int id_7f09005f = 0x7f09005f;
    
    public static int id_7f090060 = 0x7f090060;
    
    public static int id_7f090061 = 0x7f090061; 
    
    public static int id_7f090062 = 0x7f090062; 
    
    public static int id_7f090063 = 0x7f090063; 
    
    public static int id_7f090065 = 0x7f090065; 
    
    public static int id_7f090066 = 0x7f090066; 
    
    public static int id_7f090067 = 0x7f090067; 
    
    public static int id_7f090068 = 0x7f090068; 
    
    public static int id_7f090069 = 0x7f090069; 
    
    public static int id_7f09006a = 0x7f09006a; 
    
    public static int id_7f09006b = 0x7f09006b; 
    
    public static int id_7f09006c = 0x7f09006c; 
    
    public static int id_7f09006d = 0x7f09006d; 
    
    public static int id_7f09006e = 0x7f09006e; 
    
    public static int id_7f09006f = 0x7f09006f; 
    
    public static int id_7f090071 = 0x7f090071; 
    
    public static int id_7f090072 = 0x7f090072; 
    
    public static int id_7f090073 = 0x7f090073; 
    
    public static int id_7f090074 = 0x7f090074; 
    
    public static int id_7f090075 = 0x7f090075; 
    
    public static int id_7f090076 = 0x7f090076; 
    
    public static int id_7f090077 = 0x7f090077; 
    
    public static int id_7f090079 = 0x7f090079; 
    
    public static int id_7f09007b = 0x7f09007b; 
    
    public static int id_7f09007c = 0x7f09007c; 
    
    public static int id_7f09007d = 0x7f09007d; 
    
    public static int id_7f09007e = 0x7f09007e; 
    
    public static int id_7f09007f = 0x7f09007f; 

    /**
     * Named fields mix R.layout layouts, which go to setContentView or LayoutInflater.inflate,
     * with R.id view ids, which go to findViewById; the activity_ and dialog_ fields,
     * activitySettings, file_item, folder_item, image_item, item_choice, max_native_ad,
     * narrowWidgetLayout and widgetLayout are the layouts.
     */
    public static int activity_attachments = R.layout.activity_attachments;
    public static int activity_lock = R.layout.activity_lock;
    public static int activity_lock_screen = R.layout.activity_lock_screen;
    public static int activity_more_apps = R.layout.activity_more_apps;
    public static int activity_move_to_folder = R.layout.activity_move_to_folder;
    public static int activity_text_color = R.layout.activity_text_color;
    public static int activity_text_settings = R.layout.activity_text_settings;
    public static int activity_trash = R.layout.activity_trash;
    /**
     * activitySettings reads R.layout.activity_settings; the camel-case field name differs from
     * the resource name, so search R for activity_settings when tracing it.
     */
    public static int activitySettings = R.layout.activity_settings;
    /**
     * AD_CONTAINER and ad_container both read R.id.ad_container, as do CANCEL_BUTTON with
     * cancel_button and CONFIRM_BUTTON with confirm_button below: each pair starts with one id in
     * two fields, and DimenIds holds a third copy of each lower-case one.
     */
    public static int AD_CONTAINER = R.id.ad_container;
    public static int ad_container = R.id.ad_container;
    public static int add_button = R.id.add_button;
    public static int CANCEL_BUTTON = R.id.cancel_button;
    public static int cancel_button = R.id.cancel_button;
    public static int cancel_search = R.id.cancel_search;
    public static int clear_button = R.id.clear_button;
    public static int color_cell_panel = R.id.color_cell_panel;
    public static int color_table = R.id.color_table;
    public static int CONFIRM_BUTTON = R.id.confirm_button;
    public static int confirm_button = R.id.confirm_button;
    public static int container = R.id.container;
    public static int copy_button = R.id.copy_button;
    public static int count = R.id.count;
    public static int delete_button = R.id.delete_button;
    public static int details = R.id.details;
    /**
     * The dialog_ fields, from dialog_choice_list to dialog_value_input, are fifteen layout ids; a
     * view inside one of them is found by its R.id only after that layout has been inflated.
     */
    public static int dialog_choice_list = R.layout.dialog_choice_list;
    public static int dialog_confirm_check = R.layout.dialog_confirm_check;
    public static int dialog_export = R.layout.dialog_export;
    public static int dialog_info = R.layout.dialog_info;
    public static int dialog_name_edit = R.layout.dialog_name_edit;
    public static int dialog_new_password = R.layout.dialog_new_password;
    public static int dialog_password = R.layout.dialog_password;
    public static int dialog_password_check = R.layout.dialog_password_check;
    public static int dialog_password_confirm = R.layout.dialog_password_confirm;
    public static int dialog_password_entry = R.layout.dialog_password_entry;
    public static int dialog_progress = R.layout.dialog_progress;
    public static int dialog_retention = R.layout.dialog_retention;
    public static int dialog_security_menu = R.layout.dialog_security_menu;
    public static int dialog_sync_progress = R.layout.dialog_sync_progress;
    public static int dialog_value_input = R.layout.dialog_value_input;
    /**
     * diary_list, entry_list and recycler_view are distinct view ids; the ten entry_ fields from
     * entry_day to entry_year are separate R.id entries, entry_icon and entry_icons among them, so
     * one letter picks a different view.
     */
    public static int diary_list = R.id.diary_list;
    public static int entry_day = R.id.entry_day;
    public static int entry_icon = R.id.entry_icon;
    public static int entry_icons = R.id.entry_icons;
    public static int entry_layout = R.id.entry_layout;
    public static int entry_list = R.id.entry_list;
    public static int entry_month = R.id.entry_month;
    public static int entry_name = R.id.entry_name;
    public static int entry_note = R.id.entry_note;
    public static int entry_summary = R.id.entry_summary;
    public static int entry_year = R.id.entry_year;
    public static int export_button = R.id.export_button;
    public static int file_item = R.layout.file_item;
    public static int folder_item = R.layout.folder_item;
    public static int formatting_panel = R.id.formatting_panel;
    public static int header = R.id.header;
    public static int home = R.id.home;
    public static int image_item = R.layout.image_item;
    public static int item_choice = R.layout.item_choice;
    public static int last_sync_text = R.id.last_sync_text;
    public static int lock_button = R.id.lock_button;
    public static int max_native_ad = R.layout.max_native_ad;
    public static int menu_button = R.id.menu_button;
    public static int move_button = R.id.move_button;
    /**
     * narrowWidgetLayout reads R.layout.widget_narrow, and widgetLayout at the end reads
     * R.layout.widget; both field names differ from their resources, and both are layouts rather
     * than view ids.
     */
    public static int narrowWidgetLayout = R.layout.widget_narrow;
    public static int preview_text = R.id.preview_text;
    public static int recycler_view = R.id.recycler_view;
    public static int restore_button = R.id.restore_button;
    /**
     * RINGTONE_LIST is the R.id.ringtone_list view id, while DimenIds.RINGTONE_LAYOUT is the
     * R.layout.activity_ringtone layout id, a different resource type.
     */
    public static int RINGTONE_LIST = R.id.ringtone_list;
    public static int root = R.id.root;
    public static int save_button = R.id.save_button;
    public static int search_button = R.id.search_button;
    public static int search_field = R.id.search_field;
    public static int select_all_button = R.id.select_all_button;
    /**
     * setting_text and VALUE_TEXT both read R.id.row_value, the entry behind DimenIds.row_value,
     * rowValue and itemSummary as well, so five fields start with one id.
     */
    public static int setting_text = R.id.row_value;
    public static int size_seek_bar = R.id.size_seek_bar;
    public static int sort_button = R.id.sort_button;
    public static int sync_button = R.id.sync_button;
    public static int tip = R.id.tip;
    public static int title = R.id.title;
    public static int up_button = R.id.up_button;
    public static int VALUE_TEXT = R.id.row_value;
    public static int view_button = R.id.view_button;
    public static int widgetLayout = R.layout.widget;
}
