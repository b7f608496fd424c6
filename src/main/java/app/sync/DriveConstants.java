/*
 * Enumerates the synchronized data kinds, each with a numeric code and a phase order; the two
 * static aliases name the phase a full sync starts from and the folder used for the backup check.
 */
package app.sync;

/**
 * The kinds of data that are synchronized, one Drive folder each. code() names the folder and is
 * stored as a SyncEvent's entityType; order() orders the sync phases, and the last phase has
 * order 10, so its progress (order * 9 + up to 9) reaches 99, the value that means done.
 */
public enum DriveConstants {
    /**
     * Orders step by 2, so the progress bands of consecutive phases (order * 9 up to order * 9 +
     * 9) never overlap: META covers 0 to 9, TASK 18 to 27.
     */
    META(101, 0),
    TASK(102, 2),
    TREE(103, 4),
    RECORD(104, 6),
    SAMPLE(105, 8),
    MEDIA(106, 10);

    /** A full sync starts with the first phase and runs through all the others. */
    public static final DriveConstants FULL_SYNC = META;
    /** The settings folder holds the single file that tests the passphrase. */
    public static final DriveConstants BACKUP_FOLDER = TASK;

    private final long code;
    private final int order;

    DriveConstants(long code, int order) {
        this.code = code;
        this.order = order;
    }

    public long code() {
        return code;
    }

    public int order() {
        return order;
    }
}
