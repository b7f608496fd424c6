/*
 * Maps Task2 objects to a greenDAO table through a raw AbstractDao, so each Object hook casts and
 * forwards to a typed method. bindValues forwards to bindFields, updateKeyAfterInsert to
 * assignRowId, and getKey to getEntityKey. bindFields fills parameters 1 to 17, and readEntity
 * builds a Task2 from 17 columns through its constructor. The three-argument readEntity copies
 * that fresh object into an existing one, and the static createTable runs SQL assembled from
 * LocalizedStrings, independent of any instance.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import strings.LocalizedStrings;

/**
 * Maps Task2 to its table. Each field binds at ordinal + 1 and reads at offset + ordinal. For
 * example, DUE_DATE has ordinal 16, binds at index 17 and reads at offset + 16.
 */
public class SettingsTable extends AbstractDao {

    /**
     * Refers to the empty subclass TaskColumns, which exposes the same Property constants as
     * Properties.
     */
    public static Class entityClass = TaskColumns.class;
    /**
     * Decoded once when the class loads; TABLENAME repeats the value.
     */
    public static final String TABLE_NAME = LocalizedStrings.decode(-75146679237395L);

    public static final String TABLENAME = TABLE_NAME;

    public static class Properties {
        /**
         * The constants are final but assigned in the static block below, each once and in ordinal
         * order, before any of them is first read.
         */
        public static final Property ID;
        public static final Property TITLE;
        public static final Property NAME;
        public static final Property PRIORITY;
        public static final Property NOTE;
        public static final Property REPEAT_COUNT;
        public static final Property SNOOZE_COUNT;
        public static final Property SORT_INDEX;
        public static final Property POSITION;
        public static final Property COMPLETED;
        public static final Property PARENT_ID;
        public static final Property CATEGORY_ID;
        public static final Property COLOR;
        public static final Property PINNED;
        public static final Property FLAGGED;
        public static final Property OWNER;
        public static final Property DUE_DATE;

        static {
            // Only ID passes true as the fourth argument. Primitive fields use the TYPE classes,
            // and nullable boxed fields use the wrapper classes.
            ID = new Property(0, Long.class, LocalizedStrings.decode(-85690823949075L), true, LocalizedStrings.decode(-85738068589331L));
            TITLE = new Property(1, String.class, LocalizedStrings.decode(-85789608196883L), false, LocalizedStrings.decode(-85815378000659L));
            NAME = new Property(2, String.class, LocalizedStrings.decode(-85841147804435L), false, LocalizedStrings.decode(-85892687411987L));
            // For example, PRIORITY is Integer.TYPE at ordinal 3, bound unconditionally at
            // parameter 4 and read with getInt at offset + 3.
            PRIORITY = new Property(3, Integer.TYPE, LocalizedStrings.decode(-85948521986835L), false, LocalizedStrings.decode(-85987176692499L));
            NOTE = new Property(4, String.class, LocalizedStrings.decode(-86030126365459L), false, LocalizedStrings.decode(-86051601201939L));
            REPEAT_COUNT = new Property(5, Integer.class, LocalizedStrings.decode(-86073076038419L), false, LocalizedStrings.decode(-86171860286227L));
            SNOOZE_COUNT = new Property(6, Integer.class, LocalizedStrings.decode(-86287824403219L), false, LocalizedStrings.decode(-86382313683731L));
            SORT_INDEX = new Property(7, Integer.TYPE, LocalizedStrings.decode(-86493982833427L), false, LocalizedStrings.decode(-86631421786899L));
            POSITION = new Property(8, Integer.TYPE, LocalizedStrings.decode(-86790335576851L), false, LocalizedStrings.decode(-86923479563027L));
            COMPLETED = new Property(9, Boolean.TYPE, LocalizedStrings.decode(-87078098385683L), false, LocalizedStrings.decode(-87142522895123L));
            PARENT_ID = new Property(10, Long.class, LocalizedStrings.decode(-87219832306451L), false, LocalizedStrings.decode(-87425990736659L));
            CATEGORY_ID = new Property(11, Integer.class, LocalizedStrings.decode(-87662213937939L), false, LocalizedStrings.decode(-87812537793299L));
            COLOR = new Property(12, String.class, LocalizedStrings.decode(-87992926419731L), false, LocalizedStrings.decode(-88104595569427L));
            PINNED = new Property(13, Boolean.TYPE, LocalizedStrings.decode(-88224854653715L), false, LocalizedStrings.decode(-88323638901523L));
            FLAGGED = new Property(14, Boolean.TYPE, LocalizedStrings.decode(-88426718116627L), false, LocalizedStrings.decode(-88564157070099L));
            OWNER = new Property(15, String.class, LocalizedStrings.decode(-88714480925459L), false, LocalizedStrings.decode(-88847624911635L));
            // DUE_DATE is the last ordinal, 16, and bindFields fills it from getDeadline().
            DUE_DATE = new Property(16, Date.class, LocalizedStrings.decode(-88989358832403L), false, LocalizedStrings.decode(-89053783341843L));
        }
    }

    /**
     * The name the code uses for Properties.
     */
    public static class TaskColumns extends Properties {
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only chooses which fragment is placed between the two fixed parts of the
        // statement.
        String constraint = LocalizedStrings.decode(ifNotExists ? -71818079582995L : -71882504092435L);
        // The three parts are concatenated and run with execSQL, which returns nothing; an SQL
        // error surfaces as an exception from execSQL.
        db.execSQL(LocalizedStrings.decode(-71886799059731L) + constraint + LocalizedStrings.decode(-71946928601875L));
    }

    /**
     * Passes the config and session straight to AbstractDao; the config carries the table and
     * statement setup.
     */
    public SettingsTable(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // Casts and forwards; an object that is not a Task2 throws ClassCastException.
        bindFields(stmt, (Task2) entity);
    }

    /**
     * Copies the insert's rowid into the entity and returns it as the key. For example, rowId 7
     * sets id to 7 and returns 7.
     */
    protected Long assignRowId(Task2 entity, long rowId) {
        entity.setRowId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // greenDAO calls this after each insert, and the cast sends it to assignRowId.
        return assignRowId((Task2) entity, rowId);
    }

    protected void bindFields(SQLiteStatement stmt, Task2 entity) {
        // Nullable fields are skipped when null instead of being bound, so bindings from a
        // previous task must be cleared. An unbound parameter is NULL in SQLite.
        stmt.clearBindings();
        // Parameter 1 is the key, taken from getRowId(); a null key leaves it NULL.
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // bindString rejects null, so title and name must be non-null. Unlike note, color and
        // owner, they are bound without a check.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getName());
        // The int is widened to long; SQLite integers are 64-bit, so no value is lost.
        stmt.bindLong(4, (long) entity.getPriority());
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
        // A null count leaves its parameter NULL, and readEntity turns that back into null through
        // its isNull check.
        Integer repeatCount = entity.getRepeatCount();
        if (repeatCount != null) {
            stmt.bindLong(6, (long) repeatCount.intValue());
        }
        Integer snoozeCount = entity.getSnoozeCount();
        if (snoozeCount != null) {
            stmt.bindLong(7, (long) snoozeCount.intValue());
        }
        // sortIndex and position are primitive ints, always bound at parameters 8 and 9 for
        // ordinals 7 and 8.
        stmt.bindLong(8, (long) entity.getSortIndex());
        stmt.bindLong(9, (long) entity.getPosition());
        // Booleans are stored as 1 or 0. readEntity treats any non-zero value as true.
        stmt.bindLong(10, entity.isCompleted() ? 1 : 0);
        // Ordinal 10 is a boxed Long, so a null parent leaves parameter 11 NULL.
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(11, parentId.longValue());
        }
        // categoryId is a boxed Integer. For example, a null category leaves parameter 12 NULL,
        // and readEntity returns null for it.
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(12, (long) categoryId.intValue());
        }
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(13, color);
        }
        // pinned and flagged use the same 1 or 0 encoding at parameters 14 and 15.
        stmt.bindLong(14, entity.isPinned() ? 1 : 0);
        stmt.bindLong(15, entity.isFlagged() ? 1 : 0);
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(16, owner);
        }
        // Stored as epoch milliseconds. A null due date throws NullPointerException here.
        stmt.bindLong(17, entity.getDeadline().getTime());
    }

    @Override
    public Object getKey(Object entity) {
        // Casting null to Task2 is allowed, so a null entity reaches getEntityKey and yields null.
        return getEntityKey((Task2) entity);
    }

    /**
     * Typed form of getKey; for a non-null task it returns getRowId() unchanged.
     */
    public Long getEntityKey(Task2 entity) {
        if (entity != null) {
            return entity.getRowId();
        }
        return null;
    }

    /**
     * Every value is read before the constructor runs, so a failing column read leaves no partly
     * built Task2. For example, with offset 4, the due date comes from column 20.
     */
    @Override
    public Task2 readEntity(Cursor cursor, int offset) {
        // Arguments run in ordinal order. Boxed and nullable string columns are checked with
        // isNull first; title, name, the primitive columns and the due date are read directly.
        return new Task2(
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),
            cursor.getString(offset + 1),
            cursor.getString(offset + 2),
            cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)),
            cursor.isNull(offset + 6) ? null : Integer.valueOf(cursor.getInt(offset + 6)),
            cursor.getInt(offset + 7),
            cursor.getInt(offset + 8),
            cursor.getShort(offset + 9) != 0,
            cursor.isNull(offset + 10) ? null : Long.valueOf(cursor.getLong(offset + 10)),
            cursor.isNull(offset + 11) ? null : Integer.valueOf(cursor.getInt(offset + 11)),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.getShort(offset + 13) != 0,
            cursor.getShort(offset + 14) != 0,
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            new Date(cursor.getLong(offset + 16))
        );
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields a null key.
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    /**
     * Reads a row into an existing Task2, in the same column order as readEntity(Cursor, int).
     */
    @Override
    protected void readEntity(Cursor cursor, Object object, int offset) {
        // The cast runs first, so an object that is not a Task2 fails before the cursor is read.
        Task2 entity = (Task2) object;
        // A fresh Task2 is built and its fields copied, so the caller's object stays the same
        // instance while every stored field is replaced.
        Task2 row = readEntity(cursor, offset);
        // This list must name all 17 fields; one left out would keep its stale value after a
        // refresh.
        entity.id = row.id;
        entity.title = row.title;
        entity.name = row.name;
        entity.priority = row.priority;
        entity.note = row.note;
        entity.repeatCount = row.repeatCount;
        entity.snoozeCount = row.snoozeCount;
        entity.sortIndex = row.sortIndex;
        entity.position = row.position;
        entity.completed = row.completed;
        entity.parentId = row.parentId;
        entity.categoryId = row.categoryId;
        entity.color = row.color;
        entity.pinned = row.pinned;
        entity.flagged = row.flagged;
        entity.owner = row.owner;
        // dueDate takes the Date built from offset + 16, the last column.
        entity.dueDate = row.dueDate;
    }

    /**
     * Entities are updateable, so greenDAO may update and refresh them.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
