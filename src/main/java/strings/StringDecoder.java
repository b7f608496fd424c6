/*
 * One static method that forwards to LocalizedStrings.get with the same key.
 */
package strings;

/**
 * Another name of {@link LocalizedStrings}.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(long key) {
        return LocalizedStrings.get(key);
    }
}
