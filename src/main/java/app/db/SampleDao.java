/*
 * Maps SampleEntity objects to and from a SQLite table for greenDAO. The Properties ordinals 0 to
 * 6 fix the column order: bindValues writes an entity into a statement at indexes 1 to 7, and
 * readEntity rebuilds one from cursor columns offset + 0 to offset + 6. AbstractDao enters through
 * the Object-typed overrides, which cast and forward to the SampleEntity overloads. After an
 * insert, updateKeyAfterInsert writes the row id back into the same field that getKey and readKey
 * use.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SampleDao extends AbstractDao {

    public static final String NAME = strings.LocalizedStrings.get(-83027944225555L);

    public static final String TABLENAME = NAME;

    /**
     * This field is not final, so reassigning it changes the class that every reader of it sees.
     */
    public static Class propertiesClass = SampleProperties.class;

    /**
     * Properties of entity SampleEntity.
     */
    public static class Properties {

        /**
         * Ordinal n of each Property is cursor column offset + n and statement index n + 1. id, at
         * ordinal 0, is the only property flagged as primary key.
         */
        public static final Property id = new Property(0, Long.class, strings.LocalizedStrings.get(-79536135813907L), true, strings.LocalizedStrings.get(-79570495552275L));

        public static final Property timestamp =
                new Property(1, long.class, strings.LocalizedStrings.get(-79609150257939L), false, strings.LocalizedStrings.get(-79643509996307L));

        public static final Property payload =
                new Property(2, byte[].class, strings.LocalizedStrings.get(-79682164701971L), false, strings.LocalizedStrings.get(-79729409342227L));

        public static final Property latitude =
                new Property(3, float.class, strings.LocalizedStrings.get(-79780948949779L), false, strings.LocalizedStrings.get(-79828193590035L));

        public static final Property longitude =
                new Property(4, float.class, strings.LocalizedStrings.get(-79879733197587L), false, strings.LocalizedStrings.get(-79931272805139L));

        public static final Property active =
                new Property(5, boolean.class, strings.LocalizedStrings.get(-79987107379987L), false, strings.LocalizedStrings.get(-80017172151059L));

        public static final Property recordedAt =
                new Property(6, Date.class, strings.LocalizedStrings.get(-80047236922131L), false, strings.LocalizedStrings.get(-80111661431571L));

    }

    /**
     * The name the app DAOs use for Properties.
     */
    public static class SampleProperties extends Properties {
    }

    public SampleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Sends one SQL string built from three lookups; conditional only picks which middle piece is
     * used. Being static, it can run before any SampleDao exists.
     */
    public static void executeStatement(SQLiteDatabase db, boolean conditional) {

        String clause = strings.LocalizedStrings.get(conditional ? -81739454036755L : -81803878546195L);

        db.execSQL(strings.LocalizedStrings.get(-81808173513491L) + clause + strings.LocalizedStrings.get(-81868303055635L));
    }

    /**
     * id, payload and recordedTime are null-checked. Every other column is bound on each call.
     */
    protected void bindValues(SQLiteStatement stmt, SampleEntity entity) {

        // The statement is reused across entities, so without clearing, a skipped null column
        // would keep the previous entity's value instead of going in as NULL.
        stmt.clearBindings();

        Long id = entity.getKey();

        // A null id leaves index 1 as NULL; updateKeyAfterInsert then copies the resulting row id
        // into the entity.
        if (id != null) {

            stmt.bindLong(1, id);

        }

        stmt.bindLong(2, entity.getTimestampValue());

        // A null payload is skipped, so it stays NULL after clearBindings.
        byte[] payload = entity.getPayload();
        if (payload != null) {
            stmt.bindBlob(3, payload);
        }

        // Widening float to double is exact, and readEntity narrows back with getFloat. For example, 1.5f
        // is stored as 1.5 and read back as 1.5f.
        stmt.bindDouble(4, entity.getLatitude());

        stmt.bindDouble(5, entity.getLongitude());

        // active is stored as 1 or 0, and readEntity treats any nonzero value as true.
        stmt.bindLong(6, entity.isActive() ? 1L : 0L);

        // recordedTime is stored as epoch milliseconds; a null one stays NULL.
        Date recordedTime = entity.getRecordedTime();
        if (recordedTime != null) {
            stmt.bindLong(7, recordedTime.getTime());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // AbstractDao calls this raw overload; the cast throws ClassCastException for anything but
        // a SampleEntity.
        bindValues(stmt, (SampleEntity) entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SampleEntity readEntity(Cursor cursor, int offset) {
        // Arguments reach the constructor by position, so this order must match columns offset + 0
        // to offset + 6. For example, with offset 2, latitude is read from cursor column 5.
        SampleEntity entity = new SampleEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // timestamp
                cursor.getBlob(offset + 2), // payload
                cursor.getFloat(offset + 3), // latitude
                cursor.getFloat(offset + 4), // longitude
                cursor.getShort(offset + 5) != 0, // active
                new Date(cursor.getLong(offset + 6)) // recordedTime
        );
        return entity;
    }

    /**
     * Stores the inserted row id in the entity and returns it boxed, so later updates and getKey
     * see the stored key.
     */
    protected Long updateKeyAfterInsert(SampleEntity entity, long rowId) {
        entity.setKey(rowId);
        return rowId;
    }

    public Long getKey(SampleEntity entity) {
        if (entity != null) {
            return entity.getKey();
        }
        else {
            return null;
        }
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((SampleEntity) entity, rowId);
    }

    @Override
    public Object getKey(Object entity) {
        return getKey((SampleEntity) entity);
    }

    /**
     * Reads a row into an existing SampleEntity, in the same column order as readEntity(Cursor, int).
     */
    @Override
    protected void readEntity(Cursor cursor, Object object, int offset) {
        SampleEntity entity = (SampleEntity) object;
        // Reads into a temporary entity first, then copies each field, so both readEntity
        // overloads share one column mapping; the target takes over the temporary's payload array.
        SampleEntity row = readEntity(cursor, offset);
        entity.id = row.id;
        entity.timestamp = row.timestamp;
        entity.payload = row.payload;
        entity.latitude = row.latitude;
        entity.longitude = row.longitude;
        entity.active = row.active;
        entity.recordedAt = row.recordedAt;
    }

    /**
     * Entities are updateable, so greenDAO may update and refresh them.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
