/*
 * Maps SyncEvent objects to rows of the sync_event table for greenDAO. bindValues writes the four
 * fields into an insert or update statement, and readKey and readEntity read them back from a
 * cursor starting at a given column offset. updateKeyAfterInsert copies the new SQLite row id into
 * the object. The ordinals in Properties, the bind positions (ordinal plus one) and the cursor
 * offsets must stay in the same order, or values land in the wrong columns.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Data access for SyncEvent rows.
 */
public class SyncEventTable extends AbstractDao<SyncEvent, Long> {

    public static final String TABLENAME = "sync_event";

    /**
     * Properties of entity SyncEvent.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the column _id, so readKey and readEntity both
         * find it at offset + 0.
         */
        public static final Property entityId = new Property(0, Long.class, "entityId", true, "_id");
        public static final Property entityType = new Property(1, long.class, "entityType", false, "entity_type");
        public static final Property targetId = new Property(2, Long.class, "targetId", false, "target_id");
        public static final Property modifiedAt = new Property(3, Date.class, "modifiedAt", false, "modified_at");
    }

    public SyncEventTable(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SyncEvent entity) {
        // The statement is reused across rows. A null field skips its bind, so clearing first
        // makes that column NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        if (entity.entityId != null) {
            stmt.bindLong(1, entity.entityId);
        }
        stmt.bindLong(2, entity.entityType);
        if (entity.targetId != null) {
            stmt.bindLong(3, entity.targetId);
        }
        if (entity.modifiedAt != null) {
            // Dates are stored as epoch milliseconds. For example, a Date 1000 ms after the epoch
            // is stored as 1000, and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(4, entity.modifiedAt.getTime());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected SyncEvent readEntity(Cursor cursor, int offset) {
        SyncEvent entity = new SyncEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SyncEvent entity, int offset) {
        entity.entityId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.entityType = cursor.getLong(offset + 1);
        entity.targetId = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.modifiedAt = cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(SyncEvent entity, long rowId) {
        // After an insert, the object carries the row id SQLite assigned, so a later update or
        // delete of the same object finds its row.
        entity.entityId = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(SyncEvent entity) {
        return entity != null ? entity.entityId : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing SyncEvent objects, not only
        // insert them.
        return true;
    }
}
