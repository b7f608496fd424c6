/*
 * The single PBKDF2 setting, with id 101, a 16-byte salt and 10000 iterations.
 */
package app.constants;

/**
 * PBKDF2 key derivation (256-bit key), used where Argon2 can't get the memory it needs.
 */
public enum Pbkdf2KeyType implements KeyType {
    /**
     * Its id falls in the 100s, apart from Argon2's 201 to 209, so a blob header tells which
     * derivation it needs.
     */
    DEFAULT(101, 16, 10000);

    private final int id;
    private final int keyLength;
    private final int iterations;

    Pbkdf2KeyType(int id, int keyLength, int iterations) {
        this.id = id;
        this.keyLength = keyLength;
        this.iterations = iterations;
    }

    @Override
    public int id() {
        return id;
    }

    @Override
    public int keyLength() {
        return keyLength;
    }

    public int iterations() {
        return iterations;
    }
}
