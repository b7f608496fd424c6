/*
 * Holds the ids of the dark and light dialog themes, copied from R when the class loads.
 */
package app.res;

import co.caldeto.diary.R;

/**
 * Style resources: the dialog themes. Each field holds the id aapt gives that resource in R.
 */
public abstract class StyleIds { 
    public static int dark_dialog = R.style.dark_dialog;
    public static int light_dialog = R.style.light_dialog;
}
