/*
 * Argon2d cost levels stored as ids 201 to 209. Each version adds 2048 KiB of memory, from 4096
 * KiB (4 MiB) at V1 to 20480 KiB at V9. The time cost goes up by one every three versions, and
 * every level uses a 16-byte salt.
 */
package app.constants;

/**
 * Argon2d key derivation; the costs rise with the version. memoryCost() is in KiB.
 */
public enum Argon2KeyType implements KeyType {
    V1(201, 16, 4096, 1),
    V2(202, 16, 6144, 1),
    V3(203, 16, 8192, 1),
    V4(204, 16, 10240, 2),
    V5(205, 16, 12288, 2),
    V6(206, 16, 14336, 2),
    V7(207, 16, 16384, 3),
    V8(208, 16, 18432, 3),
    V9(209, 16, 20480, 3);

    private final int id;
    private final int keyLength;
    private final int memoryCost;
    private final int timeCost;

    Argon2KeyType(int id, int keyLength, int memoryCost, int timeCost) {
        this.id = id;
        this.keyLength = keyLength;
        this.memoryCost = memoryCost;
        this.timeCost = timeCost;
    }

    @Override
    public int id() {
        return id;
    }

    @Override
    public int keyLength() {
        return keyLength;
    }

    public int memoryCost() {
        return memoryCost;
    }

    public int timeCost() {
        return timeCost;
    }
}
