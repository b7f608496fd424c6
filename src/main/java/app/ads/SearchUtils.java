package app.ads;

/**
 * Helpers for the text search of entries.
 */
public class SearchUtils {

    /**
     * Escapes the LIKE wildcards and the escape character itself with a backslash, so the
     * search text matches literally.
     */
    public static String escapeSearch(String text) {
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
