/*
 * Copies drawable resource ids out of R into static fields when the class loads, so other code can
 * reach them through this holder instead of R.
 */
package app.res;

import co.caldeto.diary.R;

/**
 * Drawable resources. Each field holds the id aapt gives that resource in R.
 */
public abstract class DrawableIds { 
    /**
     * These fields are static but not final, so any value assigned at run time replaces that id
     * for every reader in the process.
     */
    public static int accent_gradient = R.drawable.accent_gradient;
    public static int add_button_background = R.drawable.add_button_background;
    public static int add_button_transition = R.drawable.add_button_transition;
    public static int dark_theme_background = R.drawable.dark_theme_background;
    public static int ic_new_entry = R.drawable.ic_new_entry;
    public static int ic_new_folder = R.drawable.ic_new_folder;
    public static int ic_quick_entry = R.drawable.ic_quick_entry;
    public static int ic_refresh_white_24px = R.drawable.ic_refresh_white_24px;
    public static int ic_search = R.drawable.ic_search;
    public static int ic_stop = R.drawable.ic_stop;
    public static int ic_sync = R.drawable.ic_sync;
    public static int ic_sync_done = R.drawable.ic_sync_done;
    public static int light_theme_background = R.drawable.light_theme_background;
    public static int thumbnail_placeholder = R.drawable.thumbnail_placeholder;
    public static int widget_icon = R.drawable.widget_icon;
}
