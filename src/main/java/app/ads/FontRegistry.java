package app.ads;

import java.util.LinkedHashMap;

/**
 * The fonts the user may choose: label to the family passed to Typeface.create. The first one,
 * with a null family, is the system default.
 */
public class FontRegistry {

    public static LinkedHashMap<String, String> getFonts() {
        LinkedHashMap<String, String> fonts = new LinkedHashMap<>();
        fonts.put("Default", null);
        fonts.put("Sans Serif", "sans-serif");
        fonts.put("Sans Serif Light", "sans-serif-light");
        fonts.put("Sans Serif Condensed", "sans-serif-condensed");
        fonts.put("Serif", "serif");
        fonts.put("Monospace", "monospace");
        fonts.put("Casual", "casual");
        fonts.put("Cursive", "cursive");
        return fonts;
    }
}
