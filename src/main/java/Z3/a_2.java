package Z3;

import strings.LocalizedStrings;

/**
 * Another name of {@link LocalizedStrings}, called fully qualified as {@code Z3.a_2.a}.
 */
public final class a_2 {

    private a_2() {
    }

    public static String a(long key) {
        return LocalizedStrings.get(key);
    }
}
