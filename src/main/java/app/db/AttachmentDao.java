package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import orm.BaseDao;
import orm.Column;
import ormconfig.TableConfig;
import strings.LocalizedStrings;

/**
 * Maps Attachment to its table. Column ordinals are 0-based cursor offsets, and statement bind
 * indices are ordinal + 1. For example, MIME_TYPE has ordinal 4 and binds at index 5.
 */
public class AttachmentDao extends BaseDao {

    public static final String TABLE_NAME = LocalizedStrings.decode(-79493186140947L);

    public static Class entityClass = AttachmentColumns.class;

    public static class AttachmentColumns {
        public static final Column ID;
        public static final Column TITLE;
        public static final Column URL;
        public static final Column DESCRIPTION;
        public static final Column MIME_TYPE;
        public static final Column DATA;
        public static final Column PREVIEW;
        public static final Column THUMBNAIL;
        public static final Column TIMESTAMP;

        static {
            // Only ID passes true as the fourth argument.
            ID = new Column(0, Long.class, LocalizedStrings.decode(-84806060686099L), true, LocalizedStrings.decode(-84853305326355L));
            TITLE = new Column(1, String.class, LocalizedStrings.decode(-84909139901203L), false, LocalizedStrings.decode(-84934909704979L));
            URL = new Column(2, String.class, LocalizedStrings.decode(-84960679508755L), false, LocalizedStrings.decode(-85012219116307L));
            DESCRIPTION = new Column(3, String.class, LocalizedStrings.decode(-85063758723859L), false, LocalizedStrings.decode(-85080938593043L));
            MIME_TYPE = new Column(4, String.class, LocalizedStrings.decode(-85098118462227L), false, LocalizedStrings.decode(-85149658069779L));
            DATA = new Column(5, byte[].class, LocalizedStrings.decode(-85205492644627L), false, LocalizedStrings.decode(-85226967481107L));
            PREVIEW = new Column(6, byte[].class, LocalizedStrings.decode(-85248442317587L), false, LocalizedStrings.decode(-85274212121363L));
            THUMBNAIL = new Column(7, byte[].class, LocalizedStrings.decode(-85299981925139L), false, LocalizedStrings.decode(-85325751728915L));
            TIMESTAMP = new Column(8, Date.class, LocalizedStrings.decode(-85351521532691L), false, LocalizedStrings.decode(-85415946042131L));
        }
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only chooses which fragment is placed between the two fixed parts of the
        // statement.
        String constraint = LocalizedStrings.decode(ifNotExists ? -78123091573523L : -78187516082963L);
        db.execSQL(LocalizedStrings.decode(-78191811050259L) + constraint + LocalizedStrings.decode(-78251940592403L));
    }

    public AttachmentDao(TableConfig config, DatabaseSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindEntity(SQLiteStatement stmt, Object entity) {
        bindFields(stmt, (Attachment) entity);
    }

    protected Long assignRowId(Attachment entity, long rowId) {
        // Copies the insert's rowid into the entity and returns it as the key. For example, rowId
        // 42 sets id to 42 and returns 42.
        entity.setRowId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return assignRowId((Attachment) entity, rowId);
    }

    protected void bindFields(SQLiteStatement stmt, Attachment entity) {
        // Null optional fields are skipped rather than bound, so bindings from a previous entity
        // must be cleared first. An unbound parameter is NULL in SQLite.
        stmt.clearBindings();
        Long id = entity.getRowId();
        // A null id leaves parameter 1 unbound, so it is NULL.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // bindString and bindBlob reject null, so label, url, description, mime type and data must
        // all be non-null.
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
        // Stored as epoch milliseconds. A null timestamp throws NullPointerException here.
        stmt.bindLong(9, entity.getCreatedDate().getTime());
    }

    @Override
    public Object getKey(Object entity) {
        return getEntityKey((Attachment) entity);
    }

    public Long getEntityKey(Attachment entity) {
        if (entity != null) {
            return entity.getRowId();
        }
        return null;
    }

    @Override
    public Long readId(Cursor cursor, int offset) {
        // A NULL key column yields a null key.
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    @Override
    public Attachment readEntity(Cursor cursor, int offset) {
        // Arguments follow the column ordinals. Only id, preview and thumbnail are checked for
        // NULL before reading.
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
}
