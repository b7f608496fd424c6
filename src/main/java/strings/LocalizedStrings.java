/*
 * Turns a numeric key into text by arithmetic alone; the three methods all give the same result.
 */
package strings;

/**
 * Stand-in for the app's table of hidden strings, which is not part of this source. Each key gets a
 * stable token made from its own digits (for example "_151390938675987"): not the text, with no
 * letters, no '%' and no pattern characters, and a valid SQL identifier. Code that needs the real
 * text (SQL templates, format patterns, MIME types, URLs, intent actions) fails where it uses it.
 */
public final class LocalizedStrings {

    private LocalizedStrings() {
    }

    public static String get(long key) {
        // The key is negated and prefixed with an underscore: -42 gives "_42", while a positive
        // key such as 7 gives "_-7".
        return "_" + (-key);
    }

    public static String decode(long key) {
        return get(key);
    }

    public static String getString(long key) {
        return get(key);
    }
}
