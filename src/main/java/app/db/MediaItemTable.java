/*
 * Maps MediaItem objects through a typed greenDAO AbstractDao keyed by Long. bindValues fills
 * parameters 1 to 8 from public fields. readEntity creates an empty MediaItem and fills it through
 * the refreshing overload, so both read paths share one column mapping. Inserts write the new
 * rowid back into the id field.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Data access for MediaItem rows (attachments). The data column holds the file blob, which is
 * streamed by the app DAO and never read through this class.
 */
public class MediaItemTable extends AbstractDao<MediaItem, Long> {

    public static final String TABLENAME = "media_item";

    /**
     * Properties of entity MediaItem.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property entryId = new Property(1, Long.class, "entryId", false, "entry_id");
        public static final Property name = new Property(2, String.class, "name", false, "name");
        public static final Property mimeType = new Property(3, String.class, "mimeType", false, "mime_type");
        public static final Property thumbnail = new Property(4, byte[].class, "thumbnail", false, "thumbnail");
        public static final Property encrypted = new Property(5, boolean.class, "encrypted", false, "encrypted");
        public static final Property position = new Property(6, int.class, "position", false, "position");
        public static final Property modifiedAt = new Property(7, Date.class, "modifiedAt", false, "modified_at");
        /**
         * Ordinal 8 has a Property constant, but bindValues stops at parameter 8 and readEntity at
         * offset + 7, so this class never touches this column.
         */
        public static final Property data = new Property(8, byte[].class, "data", false, "data");
    }

    public MediaItemTable(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MediaItem entity) {
        // Clearing first keeps skipped null fields from inheriting the previous row's bindings.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.entryId != null) {
            stmt.bindLong(2, entity.entryId);
        }
        if (entity.name != null) {
            stmt.bindString(3, entity.name);
        }
        if (entity.mimeType != null) {
            stmt.bindString(4, entity.mimeType);
        }
        if (entity.thumbnail != null) {
            stmt.bindBlob(5, entity.thumbnail);
        }
        // encrypted is stored as 1 or 0 and read back as true for any non-zero value.
        stmt.bindLong(6, entity.encrypted ? 1L : 0L);
        // position is a primitive int, so it is always bound and read back with getInt.
        stmt.bindLong(7, entity.position);
        if (entity.modifiedAt != null) {
            // modifiedAt is stored as epoch milliseconds and rebuilt with new Date(long) from
            // offset + 7.
            stmt.bindLong(8, entity.modifiedAt.getTime());
        }
        // The data blob (9) is written by the app DAO after the row exists.
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected MediaItem readEntity(Cursor cursor, int offset) {
        MediaItem entity = new MediaItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MediaItem entity, int offset) {
        // With offset 0 the columns are 0 to 7, in the same order bindValues uses for parameters 1
        // to 8.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.entryId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.mimeType = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.thumbnail = cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4);
        entity.encrypted = cursor.getShort(offset + 5) != 0;
        entity.position = cursor.getInt(offset + 6);
        entity.modifiedAt = cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(MediaItem entity, long rowId) {
        // greenDAO calls this after an insert. For example, rowId 5 sets id to 5 and returns 5 as
        // the key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(MediaItem entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
