/*
 * Moves Attachment objects to and from one SQLite table through greenDAO's AbstractDao hooks.
 * Inserts and updates go through bindValues into bindFields, which binds the columns by index, and
 * greenDAO then calls updateKeyAfterInsert so the new row id lands in the entity. Reads go through
 * readEntity, which builds an Attachment from consecutive cursor columns starting at an offset.
 * The refresh overload copies such a fresh object into an existing one. Table and column names
 * come from LocalizedStrings.decode when the class initialises.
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
 * Maps Attachment to its table. Property ordinals are 0-based cursor offsets, and statement bind
 * indices are ordinal + 1. For example, MIME_TYPE has ordinal 4 and binds at index 5.
 */
public class AttachmentDao extends AbstractDao {

    /**
     * Decoded once when the class loads; TABLENAME below holds the same String.
     */
    public static final String TABLE_NAME = LocalizedStrings.decode(-79493186140947L);

    public static final String TABLENAME = TABLE_NAME;

    /**
     * Points at AttachmentColumns, an empty subclass of Properties, not at Attachment.
     */
    public static Class entityClass = AttachmentColumns.class;

    public static class Properties {
        public static final Property ID;
        public static final Property TITLE;
        public static final Property URL;
        public static final Property DESCRIPTION;
        public static final Property MIME_TYPE;
        public static final Property DATA;
        public static final Property PREVIEW;
        public static final Property THUMBNAIL;
        public static final Property TIMESTAMP;

        static {
            // Each Property takes ordinal, Java type, property name, primary-key flag and column
            // name; only ID is flagged as primary key.
            ID = new Property(0, Long.class, LocalizedStrings.decode(-84806060686099L), true, LocalizedStrings.decode(-84853305326355L));
            TITLE = new Property(1, String.class, LocalizedStrings.decode(-84909139901203L), false, LocalizedStrings.decode(-84934909704979L));
            URL = new Property(2, String.class, LocalizedStrings.decode(-84960679508755L), false, LocalizedStrings.decode(-85012219116307L));
            DESCRIPTION = new Property(3, String.class, LocalizedStrings.decode(-85063758723859L), false, LocalizedStrings.decode(-85080938593043L));
            MIME_TYPE = new Property(4, String.class, LocalizedStrings.decode(-85098118462227L), false, LocalizedStrings.decode(-85149658069779L));
            DATA = new Property(5, byte[].class, LocalizedStrings.decode(-85205492644627L), false, LocalizedStrings.decode(-85226967481107L));
            PREVIEW = new Property(6, byte[].class, LocalizedStrings.decode(-85248442317587L), false, LocalizedStrings.decode(-85274212121363L));
            THUMBNAIL = new Property(7, byte[].class, LocalizedStrings.decode(-85299981925139L), false, LocalizedStrings.decode(-85325751728915L));
            // Declared as Date but stored as a long of epoch milliseconds by bindFields and
            // readEntity.
            TIMESTAMP = new Property(8, Date.class, LocalizedStrings.decode(-85351521532691L), false, LocalizedStrings.decode(-85415946042131L));
        }
    }

    /**
     * The name the code uses for Properties.
     */
    public static class AttachmentColumns extends Properties {
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag picks one of two decoded fragments, which is spliced between the statement's
        // prefix and its remainder before execSQL runs it.
        String constraint = LocalizedStrings.decode(ifNotExists ? -78123091573523L : -78187516082963L);
        db.execSQL(LocalizedStrings.decode(-78191811050259L) + constraint + LocalizedStrings.decode(-78251940592403L));
    }

    public AttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindFields(stmt, (Attachment) entity);
    }

    /**
     * Writes the database row id into the entity and returns the same value boxed, which greenDAO
     * takes as the entity's key.
     */
    protected Long assignRowId(Attachment entity, long rowId) {
        entity.setRowId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return assignRowId((Attachment) entity, rowId);
    }

    protected void bindFields(SQLiteStatement stmt, Attachment entity) {
        // The statement is reused across rows, so clearing first makes every skipped parameter
        // NULL; without it, a row with no preview would keep the previous row's preview blob.
        stmt.clearBindings();
        Long id = entity.getRowId();
        // A null id leaves parameter 1 NULL instead of binding a value.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // Title, url, description, MIME type and data are bound without null checks, so each must
        // be non-null; bindString and bindBlob reject null.
        stmt.bindString(2, entity.getLabel());
        stmt.bindString(3, entity.getUrl());
        stmt.bindString(4, entity.getDescription());
        stmt.bindString(5, entity.getMimeType());
        stmt.bindBlob(6, entity.getData());
        byte[] preview = entity.getPreview();
        if (preview != null) {
            stmt.bindBlob(7, preview);
        }
        byte[] thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindBlob(8, thumbnail);
        }
        // timestamp must be non-null; a Date of 1700 ms binds the long 1700.
        stmt.bindLong(9, entity.getCreatedDate().getTime());
    }

    @Override
    public Object getKey(Object entity) {
        return getEntityKey((Attachment) entity);
    }

    /**
     * Returns null for a null entity, otherwise whatever getRowId holds, which is null until an id
     * is assigned.
     */
    public Long getEntityKey(Attachment entity) {
        if (entity != null) {
            return entity.getRowId();
        }
        return null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    @Override
    public Attachment readEntity(Cursor cursor, int offset) {
        // Field i is read from cursor column offset + i; with offset 3, MIME type comes from
        // column 7 and the timestamp from column 11. Only id, preview and thumbnail are checked
        // for NULL.
        return new Attachment(
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),
            cursor.getString(offset + 1),
            cursor.getString(offset + 2),
            cursor.getString(offset + 3),
            cursor.getString(offset + 4),
            cursor.getBlob(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7),
            new Date(cursor.getLong(offset + 8))
        );
    }

    /**
     * Reads a row into an existing Attachment, in the same column order as readEntity(Cursor, int).
     */
    @Override
    protected void readEntity(Cursor cursor, Object object, int offset) {
        Attachment entity = (Attachment) object;
        // Builds a fresh Attachment and copies its nine persisted fields into the target, so the
        // target's bitmap keeps its value.
        Attachment row = readEntity(cursor, offset);
        entity.id = row.id;
        entity.title = row.title;
        entity.url = row.url;
        entity.description = row.description;
        entity.mimeType = row.mimeType;
        entity.data = row.data;
        entity.preview = row.preview;
        entity.thumbnail = row.thumbnail;
        entity.timestamp = row.timestamp;
    }

    /**
     * Entities are updateable, so greenDAO may update and refresh them.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
