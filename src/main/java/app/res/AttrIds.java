/*
 * Holds resource ids as public static int fields on an abstract class with no methods or instance
 * state. Numbered fields hold literals fixed in the source, and named fields copy colour ids from
 * R.color when AttrIds is first initialised. Every field is static and none is final, so each is
 * one shared, writable slot for the whole process: any class may read or reassign it, and a reader
 * sees the last value stored rather than the R entry it started from.
 */
package app.res;

import co.caldeto.diary.R;

/**
 * Colour resources, despite the class name: callers pass them to getColor. Each named field holds
 * the id aapt gives that resource in R; each numbered field is named after the number it holds,
 * and nothing reads those.
 */
public abstract class AttrIds { 
    /**
     * The numbered fields ascend from 0x7f040001 to 0x7f040085 with gaps, and each name ends in
     * its own value in lower-case hex, so attr_7f040023 holds 0x7f040023; edit name and value
     * together to keep that rule. As literals they keep these values even when R is regenerated.
     */
    public static int attr_7f040001 = 0x7f040001;
    
    public static int attr_7f040007 = 0x7f040007;
    
    public static int attr_7f040008 = 0x7f040008; 
    
    public static int attr_7f040020 = 0x7f040020;
    
    public static int attr_7f040021 = 0x7f040021;
    
    public static int attr_7f040022 = 0x7f040022;
    
    public static int attr_7f040023 = 0x7f040023;
    
    public static int attr_7f040024 = 0x7f040024;
    
    public static int attr_7f04002e = 0x7f04002e;
    
    public static int attr_7f04002f = 0x7f04002f;
    
    public static int attr_7f040038 = 0x7f040038;
    
    public static int attr_7f040039 = 0x7f040039;
    
    public static int attr_7f04003a = 0x7f04003a;
    
    public static int attr_7f04003c = 0x7f04003c;
    
    public static int attr_7f04003e = 0x7f04003e;
    
    public static int attr_7f04003f = 0x7f04003f;
    
    public static int attr_7f04004f = 0x7f04004f;
    
    public static int attr_7f040050 = 0x7f040050;
    
    public static int attr_7f040063 = 0x7f040063;
    
    public static int attr_7f040064 = 0x7f040064;
    
    public static int attr_7f04006c = 0x7f04006c;
    
    public static int attr_7f04006d = 0x7f04006d;
    
    public static int attr_7f040071 = 0x7f040071;
    
    public static int attr_7f040074 = 0x7f040074;
    
    public static int attr_7f040075 = 0x7f040075;
    
    public static int attr_7f040076 = 0x7f040076;
    
    public static int attr_7f040079 = 0x7f040079;
    
    public static int attr_7f04007a = 0x7f04007a;
    
    public static int attr_7f04007e = 0x7f04007e;
    
    public static int attr_7f04007f = 0x7f04007f;
    
    public static int attr_7f040080 = 0x7f040080;
    
    public static int attr_7f040081 = 0x7f040081;
    
    public static int attr_7f040084 = 0x7f040084;
    
    public static int attr_7f040085 = 0x7f040085;

    /**
     * Named fields take their values from R during static initialisation, in the order written.
     * Since they are not final they are not constant expressions, so none of them can be a case
     * label in a switch; compare them with if statements instead.
     */
    public static int accent_dark = R.color.accent_dark;
    public static int accent_light = R.color.accent_light;
    /**
     * accentDark and accentLight are different R entries from accent_dark and accent_light above,
     * so each spelling has its own id and is not an alias of the other.
     */
    public static int accentDark = R.color.accentDark;
    public static int accentLight = R.color.accentLight;
    public static int backgroundDark = R.color.backgroundDark;
    public static int backgroundLight = R.color.backgroundLight;
    public static int card_text_dark_theme = R.color.card_text_dark_theme;
    public static int card_text_on_bright = R.color.card_text_on_bright;
    public static int card_text_on_dim = R.color.card_text_on_dim;
    public static int dark_bars = R.color.dark_bars;
    /**
     * Starts with the same R.color.dark_text id as ColorIds.dark_text, but the two are separate
     * static fields, so reassigning one leaves the other unchanged.
     */
    public static int dark_text = R.color.dark_text;
    public static int fingerprint_error_flash = R.color.fingerprint_error_flash;
    public static int fingerprint_icon_dark_theme = R.color.fingerprint_icon_dark_theme;
    public static int fingerprint_icon_light_theme = R.color.fingerprint_icon_light_theme;
    public static int folder_icon_dark = R.color.folder_icon_dark;
    public static int folder_icon_light = R.color.folder_icon_light;
    public static int icon_black = R.color.icon_black;
    public static int icon_dark = R.color.icon_dark;
    public static int icon_on_dark = R.color.icon_on_dark;
    public static int icon_on_light = R.color.icon_on_light;
    public static int iconTintDark = R.color.iconTintDark;
    public static int light_bars = R.color.light_bars;
    public static int light_text = R.color.light_text;
    public static int rowTintDark = R.color.rowTintDark;
    public static int rowTintLight = R.color.rowTintLight;
    public static int specialSchemeColor = R.color.specialSchemeColor;
    public static int textColorDark = R.color.textColorDark;
    public static int textColorLight = R.color.textColorLight;
}
