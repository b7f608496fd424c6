/*
 * Forwards get to LocalizedStrings.get and cannot be instantiated.
 */
package strings;

/**
 * Another name of {@link LocalizedStrings}.
 */
public final class StringPool {

    private StringPool() {
    }

    public static String get(long key) {
        return LocalizedStrings.get(key);
    }
}
