package app.res;

import co.caldeto.diary.R;

/**
 * Layout resources. Each named field holds the id aapt gives that resource in R; each numbered
 * field is named after the number it holds, and nothing reads those.
 */
public abstract class LayoutIds { 
    /**
     * All ids here share the upper half 0x7f01, and only the lower half tells them apart.
     */
    public static int layout_7f010002 = 0x7f010002;
    
    public static int layout_7f010003 = 0x7f010003;

    public static int activity_main = R.layout.activity_main;
    public static int activity_sort = R.layout.activity_sort;
    public static int activity_synchronization = R.layout.activity_synchronization;
    public static int color_cell = R.layout.color_cell;
    public static int color_chooser_activity = R.layout.color_chooser_activity;
    public static int entry_grid_layout = R.layout.entry_grid_layout;
    public static int entry_grid_view = R.layout.entry_grid_view;
    public static int entry_list_layout = R.layout.entry_list_layout;
    public static int entry_row = R.layout.entry_row;
    public static int entry_view = R.layout.entry_view;
    public static int font_activity = R.layout.font_activity;
    public static int font_size_activity = R.layout.font_size_activity;
    public static int header_view = R.layout.header_view;
    public static int info_activity = R.layout.info_activity;
}
