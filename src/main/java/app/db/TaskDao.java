package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * Data access for TaskEntity rows. Bind index is ordinal + 1 and cursor column is offset +
 * ordinal. For example, done (ordinal 4) binds at 5 and is read at offset + 4.
 */
public class TaskDao extends O2.a_2 {

    public static final String NAME = strings.LocalizedStrings.get(-81709389265683L);

    public static Class propertiesClass = TaskProperties.class;

    /**
     * Properties of entity TaskEntity.
     */
    public static class TaskProperties {

        /**
         * Ordinals 0 to 8 must match the bind indexes 1 to 9 and the TaskEntity constructor's
         * parameter order.
         */
        public static final O2.g_2 id = new O2.g_2(0, Long.class, strings.LocalizedStrings.get(-83736613829395L), true, strings.LocalizedStrings.get(-83775268535059L));

        public static final O2.g_2 ownerId =
                new O2.g_2(1, Long.class, strings.LocalizedStrings.get(-83818218208019L), false, strings.LocalizedStrings.get(-83882642717459L));

        public static final O2.g_2 title =
                new O2.g_2(2, String.class, strings.LocalizedStrings.get(-83955657161491L), false, strings.LocalizedStrings.get(-84002901801747L));

        public static final O2.g_2 createdAt =
                new O2.g_2(3, Date.class, strings.LocalizedStrings.get(-84054441409299L), false, strings.LocalizedStrings.get(-84105981016851L));

        public static final O2.g_2 done =
                new O2.g_2(4, boolean.class, strings.LocalizedStrings.get(-84161815591699L), false, strings.LocalizedStrings.get(-84196175330067L));

        public static final O2.g_2 note =
                new O2.g_2(5, String.class, strings.LocalizedStrings.get(-84230535068435L), false, strings.LocalizedStrings.get(-84299254545171L));

        public static final O2.g_2 priority =
                new O2.g_2(6, Integer.class, strings.LocalizedStrings.get(-84372268989203L), false, strings.LocalizedStrings.get(-84471053237011L));

        public static final O2.g_2 position =
                new O2.g_2(7, Integer.class, strings.LocalizedStrings.get(-84582722386707L), false, strings.LocalizedStrings.get(-84621377092371L));

        public static final O2.g_2 dueDate =
                new O2.g_2(8, Date.class, strings.LocalizedStrings.get(-84660031798035L), false, strings.LocalizedStrings.get(-84724456307475L));

    }

    public TaskDao(Q2.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void executeStatement(SQLiteDatabase db, boolean conditional) {

        String clause = strings.LocalizedStrings.get(conditional ? -80184675875603L : -80249100385043L);

        db.execSQL(strings.LocalizedStrings.get(-80253395352339L) + clause + strings.LocalizedStrings.get(-80313524894483L));
    }

    /**
     * Only id, ownerId, note, priority and position may be null. title, createdAt and dueDate are
     * bound unconditionally.
     */
    protected void bindValues(SQLiteStatement stmt, TaskEntity entity) {

        // Clearing lets skipped null fields bind as NULL instead of keeping the last entity's
        // values.
        stmt.clearBindings();

        Long id = entity.getRowId();

        if (id != null) {

            stmt.bindLong(1, id);

        }

        Long ownerId = entity.getOwnerId();

        if (ownerId != null) {

            stmt.bindLong(2, ownerId);

        }

        String title = entity.getTitleValue();

        // title must be non-null. SQLiteStatement.bindString rejects null with
        // IllegalArgumentException.
        stmt.bindString(3, title);

        // createdAt must be non-null or getTime() throws NullPointerException. It is stored as
        // epoch milliseconds.
        stmt.bindLong(4, entity.getCreatedTime().getTime());

        stmt.bindLong(5, entity.isDone() ? 1L : 0L);

        String note = entity.getNoteText();

        if (note != null) {

            stmt.bindString(6, note);

        }

        Integer priority = entity.getPriorityValue();

        if (priority != null) {

            stmt.bindLong(7, priority);

        }

        Integer position = entity.getPositionValue();

        if (position != null) {

            stmt.bindLong(8, position);

        }

        // dueDate must be non-null, as with createdAt.
        stmt.bindLong(9, entity.getDueDateValue().getTime());
    }

    @Override
    protected void d(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (TaskEntity) entity);
    }

    @Override
    public Long s(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * title, createdTime, done and dueDate are read without a null check. The two dates always
     * come back as non-null Date objects.
     */
    @Override
    public TaskEntity r(Cursor cursor, int offset) {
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

    /**
     * Stores the generated row id on the entity, then returns it boxed.
     */
    protected Long updateKeyAfterInsert(TaskEntity entity, long rowId) {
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
    protected Object v(Object entity, long rowId) {
        return updateKeyAfterInsert((TaskEntity) entity, rowId);
    }

    @Override
    public Object j(Object entity) {
        return getKey((TaskEntity) entity);
    }

}
