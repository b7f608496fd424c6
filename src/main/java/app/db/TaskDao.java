/*
 * Maps TaskEntity objects to and from a SQLite table for greenDAO, in the same pattern as
 * SampleDao. Properties ordinals 0 to 8 set the column order, bindValues fills statement indexes 1
 * to 9, and readEntity reads cursor columns offset + 0 to offset + 8. AbstractDao enters through
 * the Object-typed overrides, which cast to TaskEntity and forward. The row id assigned on insert
 * is written back through setRowId into the same field that getKey and readKey use.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TaskDao extends AbstractDao {

    public static final String NAME = strings.LocalizedStrings.get(-81709389265683L);

    public static final String TABLENAME = NAME;

    public static Class propertiesClass = TaskProperties.class;

    /**
     * Properties of entity TaskEntity.
     */
    public static class Properties {

        /**
         * id is the only property flagged as primary key. Ordinal n is cursor column offset + n
         * and statement index n + 1, so dueDate at ordinal 8 binds to index 9.
         */
        public static final Property id = new Property(0, Long.class, strings.LocalizedStrings.get(-83736613829395L), true, strings.LocalizedStrings.get(-83775268535059L));

        public static final Property ownerId =
                new Property(1, Long.class, strings.LocalizedStrings.get(-83818218208019L), false, strings.LocalizedStrings.get(-83882642717459L));

        public static final Property title =
                new Property(2, String.class, strings.LocalizedStrings.get(-83955657161491L), false, strings.LocalizedStrings.get(-84002901801747L));

        public static final Property createdAt =
                new Property(3, Date.class, strings.LocalizedStrings.get(-84054441409299L), false, strings.LocalizedStrings.get(-84105981016851L));

        public static final Property done =
                new Property(4, boolean.class, strings.LocalizedStrings.get(-84161815591699L), false, strings.LocalizedStrings.get(-84196175330067L));

        public static final Property note =
                new Property(5, String.class, strings.LocalizedStrings.get(-84230535068435L), false, strings.LocalizedStrings.get(-84299254545171L));

        /**
         * priority and position are boxed Integers, so a NULL survives a round trip; readEntity
         * checks isNull before calling getInt.
         */
        public static final Property priority =
                new Property(6, Integer.class, strings.LocalizedStrings.get(-84372268989203L), false, strings.LocalizedStrings.get(-84471053237011L));

        public static final Property position =
                new Property(7, Integer.class, strings.LocalizedStrings.get(-84582722386707L), false, strings.LocalizedStrings.get(-84621377092371L));

        public static final Property dueDate =
                new Property(8, Date.class, strings.LocalizedStrings.get(-84660031798035L), false, strings.LocalizedStrings.get(-84724456307475L));

    }

    /**
     * The name the app DAOs use for Properties.
     */
    public static class TaskProperties extends Properties {
    }

    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Runs one SQL string concatenated from three lookups; conditional only chooses the middle
     * piece.
     */
    public static void executeStatement(SQLiteDatabase db, boolean conditional) {

        String clause = strings.LocalizedStrings.get(conditional ? -80184675875603L : -80249100385043L);

        db.execSQL(strings.LocalizedStrings.get(-80253395352339L) + clause + strings.LocalizedStrings.get(-80313524894483L));
    }

    protected void bindValues(SQLiteStatement stmt, TaskEntity entity) {

        // Clears bindings left by the previous entity on this reused statement, so each skipped
        // null field goes in as NULL.
        stmt.clearBindings();

        Long id = entity.getRowId();

        // A null id leaves index 1 as NULL; updateKeyAfterInsert later copies the new row id into
        // the entity.
        if (id != null) {

            stmt.bindLong(1, id);

        }

        Long ownerId = entity.getOwnerId();

        if (ownerId != null) {

            stmt.bindLong(2, ownerId);

        }

        String title = entity.getTitleValue();

        // Unlike note, priority and position, title is bound without a null check.
        stmt.bindString(3, title);

        // createdAt, and dueDate at index 9, are dereferenced without a check, so both must be
        // non-null before a save. Both are stored as epoch milliseconds.
        stmt.bindLong(4, entity.getCreatedTime().getTime());

        // done is stored as 1 or 0, and readEntity reads any nonzero short as true.
        stmt.bindLong(5, entity.isDone() ? 1L : 0L);

        String note = entity.getNoteText();

        if (note != null) {

            stmt.bindString(6, note);

        }

        Integer priority = entity.getPriorityValue();

        if (priority != null) {

            // The Integer is unboxed and widened to long for binding; for example, priority 3 is
            // bound as 3L.
            stmt.bindLong(7, priority);

        }

        Integer position = entity.getPositionValue();

        if (position != null) {

            stmt.bindLong(8, position);

        }

        stmt.bindLong(9, entity.getDueDateValue().getTime());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // The cast throws ClassCastException for anything but a TaskEntity.
        bindValues(stmt, (TaskEntity) entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional, so this order must match both the column order and
        // the TaskEntity constructor. For example, with offset 1, title comes from column 3 and
        // dueDate from column 9.
        TaskEntity entity = new TaskEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ownerId
                cursor.getString(offset + 2), // title
                new Date(cursor.getLong(offset + 3)), // createdTime
                cursor.getShort(offset + 4) != 0, // done
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // note
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // priority
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // position
                new Date(cursor.getLong(offset + 8)) // dueDate
        );
        return entity;
    }

    protected Long updateKeyAfterInsert(TaskEntity entity, long rowId) {
        // Stores the row id the insert produced, so the entity now carries its key.
        entity.setRowId(rowId);
        return rowId;
    }

    public Long getKey(TaskEntity entity) {
        if (entity != null) {
            return entity.getRowId();
        }
        else {
            return null;
        }
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((TaskEntity) entity, rowId);
    }

    @Override
    public Object getKey(Object entity) {
        return getKey((TaskEntity) entity);
    }

    /**
     * Reads a row into an existing TaskEntity, in the same column order as readEntity(Cursor, int).
     */
    @Override
    protected void readEntity(Cursor cursor, Object object, int offset) {
        TaskEntity entity = (TaskEntity) object;
        // Builds a temporary entity with the shared column mapping, then copies all nine stored
        // fields. allowDuplicate on the target keeps its value.
        TaskEntity row = readEntity(cursor, offset);
        entity.id = row.id;
        entity.ownerId = row.ownerId;
        entity.title = row.title;
        entity.createdAt = row.createdAt;
        entity.done = row.done;
        entity.note = row.note;
        entity.priority = row.priority;
        entity.position = row.position;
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
