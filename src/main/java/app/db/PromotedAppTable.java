/*
 * Maps PromotedApp objects through a typed greenDAO AbstractDao keyed by Long. Every column is
 * nullable: bindValues clears the statement and binds only non-null fields at ordinal + 1.
 * readEntity fills a new or existing object with isNull checks at offset + ordinal. Inserts copy
 * the new rowid back into id.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Data access for PromotedApp rows.
 */
public class PromotedAppTable extends AbstractDao<PromotedApp, Long> {

    /**
     * Literal table name used as this DAO's TABLENAME.
     */
    public static final String TABLENAME = "promoted_app";

    /**
     * Properties of entity PromotedApp.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property title = new Property(1, String.class, "title", false, "title");
        public static final Property description = new Property(2, String.class, "description", false, "description");
        public static final Property link = new Property(3, String.class, "link", false, "link");
        public static final Property packageName = new Property(4, String.class, "packageName", false, "package_name");
        public static final Property icon = new Property(5, byte[].class, "icon", false, "icon");
        public static final Property image = new Property(6, byte[].class, "image", false, "image");
        public static final Property banner = new Property(7, byte[].class, "banner", false, "banner");
    }

    public PromotedAppTable(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PromotedApp entity) {
        // This is needed because every field is optional; without it, a null field would keep the
        // previous row's value.
        stmt.clearBindings();
        // A null id leaves parameter 1 unbound, so the id column receives NULL.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.title != null) {
            stmt.bindString(2, entity.title);
        }
        if (entity.description != null) {
            stmt.bindString(3, entity.description);
        }
        if (entity.link != null) {
            stmt.bindString(4, entity.link);
        }
        if (entity.packageName != null) {
            stmt.bindString(5, entity.packageName);
        }
        // icon, image and banner are raw byte arrays, bound as blobs at parameters 6 to 8 and read
        // back with getBlob.
        if (entity.icon != null) {
            stmt.bindBlob(6, entity.icon);
        }
        if (entity.image != null) {
            stmt.bindBlob(7, entity.image);
        }
        if (entity.banner != null) {
            stmt.bindBlob(8, entity.banner);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected PromotedApp readEntity(Cursor cursor, int offset) {
        // An empty PromotedApp is filled by the overload below, so both read paths share one
        // mapping.
        PromotedApp entity = new PromotedApp();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, PromotedApp entity, int offset) {
        // Columns offset + 0 to offset + 7 match parameters 1 to 8. For example, with offset 2,
        // packageName is column 6.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.title = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.description = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.link = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.packageName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.icon = cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5);
        entity.image = cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6);
        entity.banner = cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7);
    }

    @Override
    protected Long updateKeyAfterInsert(PromotedApp entity, long rowId) {
        // greenDAO calls this after an insert. For example, rowId 12 sets id to 12 and returns 12.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(PromotedApp entity) {
        // A null entity gives a null key.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
