/*
 * Holds mostly view ids from R.id, plus a few R.dimen sizes and two R.layout layouts, as public
 * static int fields with no methods or instance state. Numbered fields are literals fixed in the
 * source; named fields are copied from R the first time DimenIds is initialised. Several named
 * fields read one R entry, and many names also appear in IdIds with the same R.id source, yet
 * every field is its own writable static slot, so reassigning one never updates its twins.
 */
package app.res;

import co.caldeto.diary.R;

/**
 * View ids of the screens and dialogs, despite the class name, with two layouts (RINGTONE_LAYOUT,
 * SAVE_AS_LAYOUT) and a few dimensions. Each named field holds the id aapt gives that resource in
 * R; each numbered field is named after the number it holds, and nothing reads those.
 */
public abstract class DimenIds { 
    /**
     * The numbered fields ascend from 0x7f070000 to 0x7f0701ae, and each name's suffix is its own
     * value in lower-case hex, so dimen_7f07002b holds 0x7f07002b. As literals they keep these
     * values whatever R assigns after a resource rebuild.
     */
    public static int dimen_7f070000 = 0x7f070000; 
    
    public static int dimen_7f070002 = 0x7f070002; 
    
    public static int dimen_7f070003 = 0x7f070003;
    
    public static int dimen_7f07002b = 0x7f07002b; 
    
    public static int dimen_7f07002c = 0x7f07002c; 
    
    public static int dimen_7f07002d = 0x7f07002d; 
    
    public static int dimen_7f07002e = 0x7f07002e; 
    
    public static int dimen_7f07002f = 0x7f07002f; 
    
    public static int dimen_7f070032 = 0x7f070032; 
    
    public static int dimen_7f070033 = 0x7f070033; 
    
    public static int dimen_7f070034 = 0x7f070034; 
    
    public static int dimen_7f070036 = 0x7f070036; 
    
    public static int dimen_7f070038 = 0x7f070038; 
    
    public static int dimen_7f070039 = 0x7f070039; 
    
    public static int dimen_7f07003a = 0x7f07003a; 
    
    public static int dimen_7f07003c = 0x7f07003c; 
    
    public static int dimen_7f07003d = 0x7f07003d; 
    
    public static int dimen_7f070040 = 0x7f070040; 
    
    public static int dimen_7f070042 = 0x7f070042; 
    
    public static int dimen_7f070043 = 0x7f070043; 
    
    public static int dimen_7f070044 = 0x7f070044; 
    
    public static int dimen_7f070058 = 0x7f070058; 
    
    public static int dimen_7f070059 = 0x7f070059; 
    
    public static int dimen_7f07005a = 0x7f07005a; 
    
    public static int dimen_7f07005b = 0x7f07005b; 
    
    public static int dimen_7f07005c = 0x7f07005c; 
    
    public static int dimen_7f07005f = 0x7f07005f; 
    
    public static int dimen_7f070060 = 0x7f070060; 
    
    public static int dimen_7f070061 = 0x7f070061; 
    
    public static int dimen_7f070069 = 0x7f070069; 
    
    public static int dimen_7f07006b = 0x7f07006b; 
    
    public static int dimen_7f070071 = 0x7f070071; 
    
    public static int dimen_7f070072 = 0x7f070072; 
    
    public static int dimen_7f070073 = 0x7f070073; 
    
    public static int dimen_7f070074 = 0x7f070074; 
    
    public static int dimen_7f070075 = 0x7f070075; 
    
    public static int dimen_7f07007a = 0x7f07007a; 
    
    public static int dimen_7f070081 = 0x7f070081; 
    
    public static int dimen_7f070082 = 0x7f070082; 
    
    public static int dimen_7f070083 = 0x7f070083; 
    
    public static int dimen_7f070084 = 0x7f070084; 
    
    public static int dimen_7f070086 = 0x7f070086; 
    
    public static int dimen_7f070087 = 0x7f070087; 
    
    public static int dimen_7f070089 = 0x7f070089; 
    
    public static int dimen_7f07008a = 0x7f07008a; 
    
    public static int dimen_7f07008b = 0x7f07008b; 
    
    public static int dimen_7f07008c = 0x7f07008c; 
    
    public static int dimen_7f07008d = 0x7f07008d; 
    
    public static int dimen_7f07008e = 0x7f07008e; 
    
    public static int dimen_7f07008f = 0x7f07008f; 
    
    public static int dimen_7f070090 = 0x7f070090; 
    
    public static int dimen_7f070093 = 0x7f070093; 
    
    public static int dimen_7f070094 = 0x7f070094; 
    
    public static int dimen_7f070095 = 0x7f070095; 
    
    public static int dimen_7f070097 = 0x7f070097; 
    
    public static int dimen_7f070098 = 0x7f070098; 
    
    public static int dimen_7f070099 = 0x7f070099; 
    
    public static int dimen_7f07009a = 0x7f07009a; 
    
    public static int dimen_7f07009b = 0x7f07009b; 
    
    public static int dimen_7f07009c = 0x7f07009c; 
    
    public static int dimen_7f07009d = 0x7f07009d; 
    
    public static int dimen_7f07009e = 0x7f07009e; 
    
    public static int dimen_7f0700a0 = 0x7f0700a0; 
    
    public static int dimen_7f0700a1 = 0x7f0700a1; 
    
    public static int dimen_7f0700a2 = 0x7f0700a2; 
    
    public static int dimen_7f0700a3 = 0x7f0700a3; 
    
    public static int dimen_7f0700a6 = 0x7f0700a6; 
    
    public static int dimen_7f0700a7 = 0x7f0700a7; 
    
    public static int dimen_7f0700a8 = 0x7f0700a8; 
    
    public static int dimen_7f0700a9 = 0x7f0700a9; 
    
    public static int dimen_7f0700aa = 0x7f0700aa; 
    
    public static int dimen_7f0700ac = 0x7f0700ac; 
    
    public static int dimen_7f0700ae = 0x7f0700ae; 
    
    public static int dimen_7f0700af = 0x7f0700af; 
    
    public static int dimen_7f0700b0 = 0x7f0700b0; 
    
    public static int dimen_7f0700b1 = 0x7f0700b1; 
    
    public static int dimen_7f0700b2 = 0x7f0700b2; 
    
    public static int dimen_7f0700b3 = 0x7f0700b3; 
    
    public static int dimen_7f0700b4 = 0x7f0700b4; 
    
    public static int dimen_7f0700b6 = 0x7f0700b6; 
    
    public static int dimen_7f0700b7 = 0x7f0700b7; 
    
    public static int dimen_7f0700b9 = 0x7f0700b9; 
    
    public static int dimen_7f0700ba = 0x7f0700ba; 
    
    public static int dimen_7f0700bb = 0x7f0700bb; 
    
    public static int dimen_7f0700bd = 0x7f0700bd; 
    
    public static int dimen_7f0700be = 0x7f0700be; 
    
    public static int dimen_7f0700bf = 0x7f0700bf; 
    
    public static int dimen_7f0700c0 = 0x7f0700c0; 
    
    public static int dimen_7f0700c1 = 0x7f0700c1; 
    
    public static int dimen_7f0700c2 = 0x7f0700c2; 
    
    public static int dimen_7f0700c3 = 0x7f0700c3; 
    
    public static int dimen_7f0700c4 = 0x7f0700c4; 
    
    public static int dimen_7f0700c5 = 0x7f0700c5; 
    
    public static int dimen_7f0700c6 = 0x7f0700c6; 
    
    public static int dimen_7f0700c7 = 0x7f0700c7; 
    
    public static int dimen_7f0700c8 = 0x7f0700c8; 
    
    public static int dimen_7f0700c9 = 0x7f0700c9; 
    
    public static int dimen_7f0700ca = 0x7f0700ca; 
    
    public static int dimen_7f0700cc = 0x7f0700cc; 
    
    public static int dimen_7f0700cd = 0x7f0700cd; 
    
    public static int dimen_7f0700ce = 0x7f0700ce; 
    
    public static int dimen_7f0700cf = 0x7f0700cf; 
    
    public static int dimen_7f0700d0 = 0x7f0700d0; 
    
    public static int dimen_7f0700d4 = 0x7f0700d4; 
    
    public static int dimen_7f0700d5 = 0x7f0700d5; 
    
    public static int dimen_7f0700d6 = 0x7f0700d6; 
    
    public static int dimen_7f0700d8 = 0x7f0700d8; 
    
    public static int dimen_7f0700d9 = 0x7f0700d9; 
    
    public static int dimen_7f0700da = 0x7f0700da; 
    
    public static int dimen_7f0700db = 0x7f0700db; 
    
    public static int dimen_7f0700dc = 0x7f0700dc; 
    
    /**
     * The run skips values, as here from 0x7f0700dc to 0x7f0700df, so a field's value cannot be
     * worked out from its place in the list; look it up by its name.
     */
    public static int dimen_7f0700df = 0x7f0700df; 
    
    public static int dimen_7f0700e0 = 0x7f0700e0; 
    
    public static int dimen_7f0700e1 = 0x7f0700e1; 
    
    public static int dimen_7f0700e2 = 0x7f0700e2; 
    
    public static int dimen_7f0700e3 = 0x7f0700e3; 
    
    public static int dimen_7f0700e6 = 0x7f0700e6; 
    
    public static int dimen_7f0700e9 = 0x7f0700e9; 
    
    public static int dimen_7f0700ea = 0x7f0700ea; 
    
    public static int dimen_7f0700eb = 0x7f0700eb; 
    
    public static int dimen_7f0700ee = 0x7f0700ee; 
    
    public static int dimen_7f0700ef = 0x7f0700ef; 
    
    public static int dimen_7f0700f2 = 0x7f0700f2; 
    
    public static int dimen_7f0700f6 = 0x7f0700f6; 
    
    public static int dimen_7f0700f9 = 0x7f0700f9; 
    
    public static int dimen_7f0700fa = 0x7f0700fa; 
    
    public static int dimen_7f0700fb = 0x7f0700fb; 
    
    public static int dimen_7f070102 = 0x7f070102; 
    
    public static int dimen_7f070103 = 0x7f070103; 
    
    public static int dimen_7f070104 = 0x7f070104; 
    
    public static int dimen_7f070106 = 0x7f070106; 
    
    public static int dimen_7f070107 = 0x7f070107; 
    
    public static int dimen_7f070108 = 0x7f070108; 
    
    public static int dimen_7f070109 = 0x7f070109; 
    
    public static int dimen_7f07010a = 0x7f07010a; 
    
    public static int dimen_7f07010c = 0x7f07010c; 
    
    public static int dimen_7f07010d = 0x7f07010d; 
    
    public static int dimen_7f07010e = 0x7f07010e; 
    
    public static int dimen_7f070112 = 0x7f070112; 
    
    public static int dimen_7f070119 = 0x7f070119; 
    
    public static int dimen_7f07011b = 0x7f07011b; 
    
    public static int dimen_7f07011c = 0x7f07011c; 
    
    public static int dimen_7f07011d = 0x7f07011d; 
    
    public static int dimen_7f07011e = 0x7f07011e; 
    
    public static int dimen_7f07011f = 0x7f07011f; 
    
    public static int dimen_7f070120 = 0x7f070120; 
    
    public static int dimen_7f070126 = 0x7f070126; 
    
    public static int dimen_7f07012a = 0x7f07012a; 
    
    public static int dimen_7f07012b = 0x7f07012b; 
    
    public static int dimen_7f07012c = 0x7f07012c; 
    
    public static int dimen_7f07012d = 0x7f07012d; 
    
    public static int dimen_7f07012e = 0x7f07012e; 
    
    public static int dimen_7f07012f = 0x7f07012f; 
    
    public static int dimen_7f070130 = 0x7f070130; 
    
    public static int dimen_7f070131 = 0x7f070131; 
    
    public static int dimen_7f070132 = 0x7f070132; 
    
    public static int dimen_7f070133 = 0x7f070133; 
    
    public static int dimen_7f070134 = 0x7f070134; 
    
    public static int dimen_7f070135 = 0x7f070135; 
    
    public static int dimen_7f070136 = 0x7f070136; 
    
    public static int dimen_7f070137 = 0x7f070137; 
    
    public static int dimen_7f070138 = 0x7f070138; 
    
    public static int dimen_7f070139 = 0x7f070139; 
    
    public static int dimen_7f07013b = 0x7f07013b; 
    
    public static int dimen_7f07013c = 0x7f07013c; 
    
    public static int dimen_7f07013f = 0x7f07013f; 
    
    public static int dimen_7f070140 = 0x7f070140; 
    
    public static int dimen_7f070141 = 0x7f070141; 
    
    public static int dimen_7f070143 = 0x7f070143; 
    
    public static int dimen_7f070144 = 0x7f070144; 
    
    public static int dimen_7f070145 = 0x7f070145; 
    
    public static int dimen_7f070146 = 0x7f070146; 
    
    public static int dimen_7f070148 = 0x7f070148; 
    
    public static int dimen_7f070149 = 0x7f070149; 
    
    public static int dimen_7f07014a = 0x7f07014a; 
    
    public static int dimen_7f07014b = 0x7f07014b; 
    
    public static int dimen_7f07014c = 0x7f07014c; 
    
    public static int dimen_7f07014d = 0x7f07014d; 
    
    public static int dimen_7f07014e = 0x7f07014e; 
    
    public static int dimen_7f07014f = 0x7f07014f; 
    
    public static int dimen_7f070150 = 0x7f070150; 
    
    public static int dimen_7f070151 = 0x7f070151; 
    
    public static int dimen_7f070154 = 0x7f070154; 
    
    public static int dimen_7f070155 = 0x7f070155; 
    
    public static int dimen_7f070156 = 0x7f070156; 
    
    public static int dimen_7f070157 = 0x7f070157; 
    
    public static int dimen_7f07015d = 0x7f07015d; 
    
    public static int dimen_7f07015f = 0x7f07015f; 
    
    public static int dimen_7f070160 = 0x7f070160; 
    
    public static int dimen_7f070161 = 0x7f070161; 
    
    public static int dimen_7f070162 = 0x7f070162; 
    
    public static int dimen_7f070163 = 0x7f070163; 
    
    public static int dimen_7f070164 = 0x7f070164; 
    
    public static int dimen_7f070165 = 0x7f070165; 
    
    public static int dimen_7f070169 = 0x7f070169; 
    
    public static int dimen_7f07016b = 0x7f07016b; 
    
    public static int dimen_7f07016f = 0x7f07016f; 
    
    public static int dimen_7f070170 = 0x7f070170; 
    
    public static int dimen_7f070171 = 0x7f070171; 
    
    public static int dimen_7f070175 = 0x7f070175; 
    
    /**
     * Another gap: 0x7f070175 is followed by 0x7f070187, eighteen values further on. Keeping the
     * numbered fields in ascending order keeps such gaps easy to spot.
     */
    public static int dimen_7f070187 = 0x7f070187; 
    
    public static int dimen_7f070188 = 0x7f070188; 
    
    public static int dimen_7f07018a = 0x7f07018a; 
    
    public static int dimen_7f07018b = 0x7f07018b; 
    
    public static int dimen_7f07018c = 0x7f07018c; 
    
    public static int dimen_7f07018e = 0x7f07018e; 
    
    public static int dimen_7f07018f = 0x7f07018f; 
    
    public static int dimen_7f070190 = 0x7f070190; 
    
    public static int dimen_7f070192 = 0x7f070192; 
    
    public static int dimen_7f070193 = 0x7f070193; 
    
    public static int dimen_7f070194 = 0x7f070194; 
    
    public static int dimen_7f070195 = 0x7f070195; 
    
    public static int dimen_7f070196 = 0x7f070196; 
    
    public static int dimen_7f070197 = 0x7f070197; 
    
    public static int dimen_7f070198 = 0x7f070198; 
    
    public static int dimen_7f070199 = 0x7f070199; 
    
    public static int dimen_7f07019e = 0x7f07019e; 
    
    public static int dimen_7f07019f = 0x7f07019f; 
    
    public static int dimen_7f0701a2 = 0x7f0701a2; 
    
    public static int dimen_7f0701a3 = 0x7f0701a3; 
    
    public static int dimen_7f0701a6 = 0x7f0701a6; 
    
    public static int dimen_7f0701a7 = 0x7f0701a7; 
    
    public static int dimen_7f0701aa = 0x7f0701aa; 
    
    public static int dimen_7f0701ab = 0x7f0701ab; 
    
    public static int dimen_7f0701ac = 0x7f0701ac; 
    
    public static int dimen_7f0701ad = 0x7f0701ad; 
    
    public static int dimen_7f0701ae = 0x7f0701ae; 

    /**
     * The named fields are mostly alphabetical but mix resource types: R.id view ids, R.dimen
     * sizes and R.layout layouts. A view id suits findViewById, which returns null when the
     * current hierarchy has no view with that id, while a dimen id suits Resources.getDimension
     * and a layout id suits setContentView or LayoutInflater.inflate.
     */
    public static int accentBar = R.id.accentBar;
    /**
     * action_button_width is an R.dimen entry though it sits among view ids, so it gives a size,
     * not a view.
     */
    public static int action_button_width = R.dimen.action_button_width;
    /**
     * The ad_ fields name nine separate R.id entries, from ad_body to ad_video; a layout must
     * declare the matching id for findViewById on that field to return a view.
     */
    public static int ad_body = R.id.ad_body;
    public static int ad_call_to_action = R.id.ad_call_to_action;
    /**
     * Shares the R.id.ad_container source with IdIds.ad_container and IdIds.AD_CONTAINER, so three
     * fields start with one value.
     */
    public static int ad_container = R.id.ad_container;
    public static int ad_icon = R.id.ad_icon;
    public static int ad_image = R.id.ad_image;
    public static int ad_media = R.id.ad_media;
    public static int ad_options = R.id.ad_options;
    public static int ad_title = R.id.ad_title;
    public static int ad_video = R.id.ad_video;
    public static int add_button = R.id.add_button;
    public static int app_list = R.id.app_list;
    /**
     * folder_name, and recovery_button further down, break the alphabetical order, so search for a
     * name instead of scanning by position.
     */
    public static int folder_name = R.id.folder_name;
    public static int back_button = R.id.back_button;
    public static int folder_table = R.id.folder_table;
    public static int cancel_button = R.id.cancel_button;
    public static int clear_button = R.id.clear_button;
    public static int color_panel = R.id.color_panel;
    /**
     * colorPreview reads R.id.row_color, the same entry as row_color below, so both fields start
     * with one id and finding a view with either returns the same view.
     */
    public static int colorPreview = R.id.row_color;
    public static int conf_secu = R.id.conf_secu;
    public static int confirm_button = R.id.confirm_button;
    public static int content_view = R.id.content_view;
    public static int count_label = R.id.count_label;
    public static int days_label = R.id.days_label;
    public static int days_seek_bar = R.id.days_seek_bar;
    public static int delete_button = R.id.delete_button;
    public static int empty_view = R.id.empty_view;
    public static int entryList = R.id.entryList;
    public static int file_name = R.id.file_name;
    public static int file_name_input = R.id.file_name_input;
    public static int format_label = R.id.format_label;
    public static int format_spinner = R.id.format_spinner;
    public static int recovery_button = R.id.recovery_button;
    /**
     * header, headerBackground, headerButton, headerIcon and headerTitle are five separate R.id
     * entries; IdIds.header reads the same R.id.header as this field.
     */
    public static int header = R.id.header;
    public static int headerBackground = R.id.headerBackground;
    public static int headerButton = R.id.headerButton;
    public static int headerIcon = R.id.headerIcon;
    public static int headerTitle = R.id.headerTitle;
    public static int image = R.id.image;
    public static int item_text = R.id.item_text;
    /**
     * itemIcon, itemSummary and itemTitle read R.id.row_icon, R.id.row_value and R.id.row_title;
     * rowIcon, row_value, rowValue, row_title and rowTitle below read the same entries, so
     * row_title and row_value each have three names here and row_icon two.
     */
    public static int itemIcon = R.id.row_icon;
    public static int itemSummary = R.id.row_value;
    public static int itemTitle = R.id.row_title;
    public static int new_folder_button = R.id.new_folder_button;
    /**
     * list and list_view are distinct R.id names, so each field matches only the view declared
     * with its own name.
     */
    public static int list = R.id.list;
    public static int list_view = R.id.list_view;
    public static int message = R.id.message;
    public static int message_text = R.id.message_text;
    public static int name_input = R.id.name_input;
    public static int new_color_container = R.id.new_color_container;
    public static int ok_button = R.id.ok_button;
    public static int old_color_container = R.id.old_color_container;
    /**
     * password_confirm_input and password_input_confirm below are two different R.id names, hence
     * two different ids; a view declared with one is not found through the other.
     */
    public static int password_confirm_input = R.id.password_confirm_input;
    public static int password_hint = R.id.password_hint;
    public static int password_input = R.id.password_input;
    public static int password_input_confirm = R.id.password_input_confirm;
    public static int password_toggle_visibility = R.id.password_toggle_visibility;
    public static int permissionDivider = R.id.permissionDivider;
    public static int picker_container = R.id.picker_container;
    public static int play_button = R.id.play_button;
    public static int progress_bar = R.id.progress_bar;
    public static int recovery_email = R.id.recovery_email;
    public static int recovery_email_confirm = R.id.recovery_email_confirm;
    public static int remember_check_box = R.id.remember_check_box;
    public static int remember_label = R.id.remember_label;
    public static int reminderDivider = R.id.reminderDivider;
    public static int restore_button = R.id.restore_button;
    /**
     * RINGTONE_LAYOUT holds a layout id, R.layout.activity_ringtone, not a view id: it goes to
     * setContentView or an inflater, and it equals none of the R.id view ids.
     */
    public static int RINGTONE_LAYOUT = R.layout.activity_ringtone;
    /**
     * round_button is an R.dimen size despite the button-like name, so it yields a dimension, not
     * a view.
     */
    public static int round_button = R.dimen.round_button;
    public static int row_color = R.id.row_color;
    /**
     * row_min_height and row_padding are R.dimen entries read as sizes;
     * Resources.getDimensionPixelSize turns one into whole pixels for the current screen density.
     */
    public static int row_min_height = R.dimen.row_min_height;
    public static int row_padding = R.dimen.row_padding;
    /**
     * row_switch and rowSwitch both read R.id.row_switch, so they start with the same id.
     */
    public static int row_switch = R.id.row_switch;
    public static int row_title = R.id.row_title;
    public static int row_value = R.id.row_value;
    public static int rowContainer = R.id.rowContainer;
    public static int rowIcon = R.id.row_icon;
    public static int rowSwitch = R.id.row_switch;
    public static int rowTitle = R.id.row_title;
    public static int rowValue = R.id.row_value;
    /**
     * SAVE_AS_LAYOUT, like RINGTONE_LAYOUT, is a layout id, here R.layout.activity_save_as, among
     * view ids; these two are the only upper-case names in this class.
     */
    public static int SAVE_AS_LAYOUT = R.layout.activity_save_as;
    /**
     * save_button, title, header and several other names here also exist in IdIds with the same
     * R.id source; either copy works, but after a reassignment the two may differ.
     */
    public static int save_button = R.id.save_button;
    public static int scrollView = R.id.scrollView;
    public static int selection_bar = R.id.selection_bar;
    public static int sound_button = R.id.sound_button;
    public static int start_button = R.id.start_button;
    public static int storageDivider = R.id.storageDivider;
    public static int synchronize_button = R.id.synchronize_button;
    public static int table = R.id.table;
    public static int title = R.id.title;
    public static int title_bar = R.id.title_bar;
    /**
     * title_label, title_text and titleText are three distinct R.id entries, two of them differing
     * only in spelling, so the spelling a layout uses decides which field finds the view.
     */
    public static int title_label = R.id.title_label;
    public static int title_text = R.id.title_text;
    public static int titleText = R.id.titleText;
    public static int toolbar = R.id.toolbar;
    /**
     * toolbar_height and toolbar_padding below are R.dimen sizes placed between the toolbar view
     * ids; toolbar, toolbar_icon and toolbar_title are the view ids.
     */
    public static int toolbar_height = R.dimen.toolbar_height;
    public static int toolbar_icon = R.id.toolbar_icon;
    public static int toolbar_padding = R.dimen.toolbar_padding;
    public static int toolbar_title = R.id.toolbar_title;
    public static int value_input = R.id.value_input;
    public static int value_label = R.id.value_label;
    public static int value_note = R.id.value_note;
    public static int widgetRoot = R.id.widgetRoot;
    /**
     * The last four fields, submit_button to lock_icon, follow widgetRoot outside the alphabetical
     * order; they are plain R.id view ids like the rest.
     */
    public static int submit_button = R.id.submit_button;
    public static int folder_icon = R.id.folder_icon;
    public static int error_text = R.id.error_text;
    public static int lock_icon = R.id.lock_icon;
}
