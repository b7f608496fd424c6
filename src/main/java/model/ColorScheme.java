/*
 * Maps each scheme to a colour resource and resolves it through the app context; the accent colour
 * and the theme style come from other classes.
 */
package model;

import androidx.core.content.ContextCompat;

import app.ads.AdUtils;
import app.model.ValueEnum;
import app.settings.AppSettings;
import co.caldeto.diary.R;

/**
 * The colour of the app or of one entry. The colour chooser shows values() in this order; value()
 * is what the settings row (name field) and the entries keep.
 */
public enum ColorScheme implements ValueEnum {
    DEFAULT(R.color.scheme_default),
    WHITE(R.color.scheme_white),
    SILVER(R.color.scheme_silver),
    LIGHT_GRAY(R.color.scheme_light_gray),
    ASH(R.color.scheme_ash),
    GRAY(R.color.scheme_gray),
    DARK_GRAY(R.color.scheme_dark_gray),
    BLACK(R.color.scheme_black),
    LIGHT_DEFAULT_TOOLBAR(R.color.scheme_light_default_toolbar),
    DARK_DEFAULT_TOOLBAR(R.color.scheme_dark_default_toolbar);

    /**
     * The default scheme, which gets its own toolbar colour in light and in dark mode.
     */
    public static final ColorScheme LIGHT_DEFAULT = DEFAULT;
    public static final ColorScheme DARK_DEFAULT = DEFAULT;

    /**
     * Colour resource id; getColor turns it into an ARGB int on each call.
     */
    private final int colorRes;

    ColorScheme(int colorRes) {
        this.colorRes = colorRes;
    }

    @Override
    public String value() {
        // The constant's name is what gets stored, so renaming or removing a constant leaves
        // stored values that no longer match any constant.
        return name();
    }

    public int getColor() {
        // Needs AppSettings to hold a context, and resolves the colour again on every call.
        return ContextCompat.getColor(AppSettings.getContext(), colorRes);
    }

    public int getAccentColor() {
        return AdUtils.accentColorForCurrent(this);
    }

    /**
     * The style of the current theme mode; the scheme has no style of its own.
     */
    public int getTheme() {
        // Every scheme returns the same style here.
        return AppSettings.getThemeMode().getStyle();
    }
}
