/*
 * value() returns the constant's name, for example "DARK", so renaming a constant breaks stored
 * settings. Each constant also carries the style resource id that its screens apply.
 */
package app.model;

import co.caldeto.diary.R;

/**
 * Light or dark look of the app. value() is kept in the title field of the settings row; getStyle()
 * is the theme every screen sets before super.onCreate.
 */
public enum ThemeMode implements ValueEnum {
    LIGHT(R.style.AppTheme_Light),
    DARK(R.style.AppTheme_Dark),
    BLACK(R.style.AppTheme_Black);

    private final int style;

    ThemeMode(int style) {
        this.style = style;
    }

    @Override
    public String value() {
        return name();
    }

    public int getStyle() {
        return style;
    }
}
