/*
 * Translates between Entry objects and the rows of one SQLite table for greenDAO's AbstractDao.
 * The DAO is extended without type arguments, so each greenDAO hook has an Object overload that
 * casts to Entry and calls the typed method. On write, bindValues clears the statement and fills
 * parameters 1 to 22 from the entity's getters. On read, readEntity builds an Entry from 22
 * consecutive cursor columns, and the three-argument readEntity copies that fresh Entry into an
 * existing one. After an insert, updateKeyAfterInsert stores the new rowid on the entity, and
 * getKey and readKey expose that same id column.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Data access for Entry rows. Each property's leading number is its column ordinal; bindValues
 * binds it at ordinal + 1 and readEntity reads it at offset + ordinal.
 */
public class EntryTable extends AbstractDao {

    /**
     * Resolved once from LocalizedStrings when the class loads; TABLENAME holds the same string.
     */
    public static final String NAME = strings.LocalizedStrings.get(-92201994369811L);

    public static final String TABLENAME = NAME;

    /**
     * Points at the empty subclass RecordProperties, so anything reading this class gets the same
     * Property constants as Properties.
     */
    public static Class propertiesClass = RecordProperties.class;

    /**
     * Properties of entity Entry.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 21 must stay contiguous and match both the bind indexes (1 to 22) and the
         * cursor offsets in readEntity. Renumbering one without the others shifts every later column.
         */
        public static final Property id = new Property(0, Long.class, strings.LocalizedStrings.get(-75185333943059L), true, strings.LocalizedStrings.get(-75219693681427L));

        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name; only id passes true for the flag.
         */
        public static final Property title = new Property(1, String.class, strings.LocalizedStrings.get(-75258348387091L), false, strings.LocalizedStrings.get(-75284118190867L));

        public static final Property subtitle =
                new Property(2, String.class, strings.LocalizedStrings.get(-75309887994643L), false, strings.LocalizedStrings.get(-75361427602195L));

        public static final Property description =
                new Property(3, String.class, strings.LocalizedStrings.get(-75412967209747L), false, strings.LocalizedStrings.get(-75485981653779L));

        public static final Property dateCreated =
                new Property(4, Date.class, strings.LocalizedStrings.get(-75563291065107L), false, strings.LocalizedStrings.get(-75619125639955L));

        public static final Property category =
                new Property(5, String.class, strings.LocalizedStrings.get(-75679255182099L), false, strings.LocalizedStrings.get(-75760859560723L));

        public static final Property tag =
                new Property(6, String.class, strings.LocalizedStrings.get(-75846758906643L), false, strings.LocalizedStrings.get(-75928363285267L));

        public static final Property note =
                new Property(7, String.class, strings.LocalizedStrings.get(-76018557598483L), false, strings.LocalizedStrings.get(-76130226748179L));

        public static final Property color =
                new Property(8, String.class, strings.LocalizedStrings.get(-76250485832467L), false, strings.LocalizedStrings.get(-76319205309203L));

        public static final Property priority =
                new Property(9, Integer.class, strings.LocalizedStrings.get(-76392219753235L), false, strings.LocalizedStrings.get(-76491004001043L));

        public static final Property data =
                new Property(10, byte[].class, strings.LocalizedStrings.get(-76602673150739L), false, strings.LocalizedStrings.get(-76667097660179L));

        public static final Property source =
                new Property(11, String.class, strings.LocalizedStrings.get(-76740112104211L), false, strings.LocalizedStrings.get(-76804536613651L));

        public static final Property owner =
                new Property(12, String.class, strings.LocalizedStrings.get(-76877551057683L), false, strings.LocalizedStrings.get(-76954860469011L));

        public static final Property level =
                new Property(13, Integer.class, strings.LocalizedStrings.get(-77045054782227L), false, strings.LocalizedStrings.get(-77083709487891L));

        /**
         * Primitive-typed properties (archived, width, height, visible, enabled) are always bound.
         * Boxed ones are bound only when non-null.
         */
        public static final Property archived =
                new Property(14, boolean.class, strings.LocalizedStrings.get(-77122364193555L), false, strings.LocalizedStrings.get(-77186788702995L));

        /**
         * Ordinal 15 is a boxed Long sitting among primitive columns, so it keeps its null check
         * in both bindValues and readEntity.
         */
        public static final Property parentId = new Property(15, Long.class, strings.LocalizedStrings.get(-77255508179731L), false, strings.LocalizedStrings.get(-77294162885395L));

        public static final Property width = new Property(16, int.class, strings.LocalizedStrings.get(-77337112558355L), false, strings.LocalizedStrings.get(-77401537067795L));

        public static final Property height = new Property(17, int.class, strings.LocalizedStrings.get(-77470256544531L), false, strings.LocalizedStrings.get(-77603400530707L));

        public static final Property visible = new Property(18, boolean.class, strings.LocalizedStrings.get(-77749429418771L), false, strings.LocalizedStrings.get(-77779494189843L));

        public static final Property enabled = new Property(19, boolean.class, strings.LocalizedStrings.get(-77809558960915L), false, strings.LocalizedStrings.get(-77843918699283L));

        public static final Property startTime =
                new Property(20, Date.class, strings.LocalizedStrings.get(-77878278437651L), false, strings.LocalizedStrings.get(-77929818045203L));

        public static final Property endTime =
                new Property(21, Date.class, strings.LocalizedStrings.get(-77985652620051L), false, strings.LocalizedStrings.get(-78050077129491L));

    }

    /**
     * The name the app DAOs use for Properties.
     */
    public static class RecordProperties extends Properties {
    }

    /**
     * The config supplies the table metadata and statements, and the session is passed through
     * unchanged to AbstractDao.
     */
    public EntryTable(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The flag only picks which middle piece goes between the fixed prefix and suffix before the
     * SQL is run.
     */
    public static void executeStatement(SQLiteDatabase db, boolean conditional) {

        // Both branches pass a key to LocalizedStrings.get, so the flag changes which text is
        // fetched, never how the statement is assembled.
        String clause = strings.LocalizedStrings.get(conditional ? -89126797785875L : -89191222295315L);

        // The three pieces are concatenated and run directly with execSQL, which returns nothing.
        db.execSQL(strings.LocalizedStrings.get(-89195517262611L) + clause + strings.LocalizedStrings.get(-89255646804755L));
    }

    /**
     * Bind index is property ordinal + 1. For example, priority (ordinal 9) binds at 10 and data
     * (ordinal 10) at 11.
     */
    protected void bindValues(SQLiteStatement stmt, Entry entity) {

        // A reused statement keeps its bindings until cleared. Without this, a null field would
        // keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();

        // getRowId supplies parameter 1, the column of ordinal 0.
        Long id = entity.getRowId();

        // A null field is skipped, so its slot stays cleared and SQLite stores NULL. The same
        // applies to every guarded field below.
        if (id != null) {

            stmt.bindLong(1, id);

        }

        // The title comes from getTitleText(), not getTitle(); readEntity passes it back as the
        // second constructor argument.
        String title = entity.getTitleText();

        if (title != null) {

            stmt.bindString(2, title);

        }

        String subtitle = entity.getSubtitle();

        if (subtitle != null) {

            stmt.bindString(3, subtitle);

        }

        String description = entity.getDescription();

        if (description != null) {

            stmt.bindString(4, description);

        }

        Date dateCreated = entity.getDateCreated();

        if (dateCreated != null) {

            // Dates are stored as epoch milliseconds. readEntity rebuilds them with new Date(long), so the
            // instant round-trips exactly.
            stmt.bindLong(5, dateCreated.getTime());

        }

        String category = entity.getCategory();

        if (category != null) {

            stmt.bindString(6, category);

        }

        String tag = entity.getTag();

        if (tag != null) {

            stmt.bindString(7, tag);

        }

        // getNoteText() fills the note column, ordinal 7.
        String note = entity.getNoteText();

        if (note != null) {

            stmt.bindString(8, note);

        }

        String color = entity.getColor();

        if (color != null) {

            stmt.bindString(9, color);

        }

        // getPriorityValue() returns a boxed Integer that bindLong widens to long; the column is
        // read back with getInt, so stored values are expected to fit in an int.
        Integer priority = entity.getPriorityValue();

        if (priority != null) {

            stmt.bindLong(10, priority);

        }

        byte[] data = entity.getData();

        if (data != null) {

            stmt.bindBlob(11, data);

        }

        String source = entity.getSource();

        if (source != null) {

            stmt.bindString(12, source);

        }

        String owner = entity.getOwner();

        if (owner != null) {

            stmt.bindString(13, owner);

        }

        Integer level = entity.getLevel();

        if (level != null) {

            stmt.bindLong(14, level);

        }

        // Booleans are stored as 1 or 0. readEntity treats any non-zero value as true.
        stmt.bindLong(15, entity.hasAttachments() ? 1L : 0L);

        // Index 15 above is ordinal 14, the archived column, filled from hasAttachments().
        // parentId is the one guarded bind among parameters 15 to 20.
        Long parentId = entity.getParentId();

        if (parentId != null) {

            stmt.bindLong(16, parentId);

        }

        // Parameters 17 and 18 carry ordinals 16 and 17, width and height, and getInt on read
        // returns the same int.
        stmt.bindLong(17, entity.getWidth());

        stmt.bindLong(18, entity.getHeight());

        // Index 19 is ordinal 18, the column the visible property names, and it is filled from
        // isLocked().
        stmt.bindLong(19, entity.isLocked() ? 1L : 0L);

        // Index 20 is ordinal 19, the column the enabled property names, and it is filled from
        // isTrashed().
        stmt.bindLong(20, entity.isTrashed() ? 1L : 0L);

        // startTime and endTime are unguarded, so both must be non-null. Calling getTime() on null
        // throws NullPointerException before the statement runs.
        stmt.bindLong(21, entity.getStartTime().getTime());

        // endTime takes parameter 22, the last one, which matches offset + 21 in readEntity.
        stmt.bindLong(22, entity.getEndTime().getTime());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // Because AbstractDao is extended raw, greenDAO calls this Object overload. The cast
        // routes it to the typed bindValues and throws ClassCastException for anything else.
        bindValues(stmt, (Entry) entity);
    }

    /**
     * Reads the key from the row's first column. Returns null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the id column, ordinal 0, the same column readEntity passes as the first
        // constructor argument.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads columns offset + 0 to offset + 21 in ordinal order, so offset lets the row start after
     * other columns in a joined cursor. The argument order must match the Entry constructor.
     * Nullable columns map NULL to null. archived, width, height, visible, enabled, startTime and
     * endTime are read without a null check.
     */
    @Override
    public Entry readEntity(Cursor cursor, int offset) {

        // Every argument is read before the constructor runs, so a failing column read leaves no
        // partly built Entry. For example, with offset 3, id comes from column 3 and endTime from
        // column 24.
        Entry entity = new Entry(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subtitle
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
                cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // dateCreated
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // category
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tag
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // note
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // color
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // priority
                cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10), // data
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // source
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // owner
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // level
                cursor.getShort(offset + 14) != 0, // archived
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // parentId
                cursor.getInt(offset + 16), // width
                cursor.getInt(offset + 17), // height
                cursor.getShort(offset + 18) != 0, // visible
                cursor.getShort(offset + 19) != 0, // enabled
                new Date(cursor.getLong(offset + 20)), // startTime
                new Date(cursor.getLong(offset + 21)) // endTime
        );

        return entity;
    }

    /**
     * Writes the generated row id back into the entity so later key lookups see it. The same value
     * is returned boxed.
     */
    protected Long updateKeyAfterInsert(Entry entity, long rowId) {
        // For example, an insert that yields rowId 42 leaves getRowId() at 42 and returns 42.
        entity.setRowId(rowId);
        return Long.valueOf(rowId);
    }

    /**
     * A null entity yields a null key rather than throwing.
     */
    public Long getKey(Entry entity) {
        if (entity != null) {
            return entity.getRowId();
        }
        else {
            return null;
        }
    }

    /**
     * The cast throws ClassCastException for anything that is not an Entry.
     */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Entry) entity, rowId);
    }

    /**
     * Returns the row id of the given Entry, or null for a null entity.
     */
    @Override
    public Object getKey(Object entity) {
        // Casting null to Entry is legal, so a null argument reaches the typed getKey and returns
        // null.
        return getKey((Entry) entity);
    }

    /**
     * Reads a row into an existing Entry, in the same column order as readEntity(Cursor, int).
     */
    @Override
    protected void readEntity(Cursor cursor, Object object, int offset) {
        // The cast comes first, so an object that is not an Entry fails before any column is read.
        Entry entity = (Entry) object;
        // A complete Entry is built from the row and then copied field by field, so callers
        // holding the target object keep the same instance.
        Entry row = readEntity(cursor, offset);
        // This list must cover every column; a field left out would keep its old value after a
        // refresh.
        entity.id = row.id;
        entity.title = row.title;
        entity.subtitle = row.subtitle;
        entity.description = row.description;
        entity.dateCreated = row.dateCreated;
        entity.category = row.category;
        entity.tag = row.tag;
        entity.note = row.note;
        entity.color = row.color;
        entity.priority = row.priority;
        entity.data = row.data;
        entity.source = row.source;
        entity.owner = row.owner;
        entity.level = row.level;
        entity.hasAttachments = row.hasAttachments;
        entity.parentId = row.parentId;
        entity.width = row.width;
        entity.height = row.height;
        entity.locked = row.locked;
        entity.trashed = row.trashed;
        entity.startTime = row.startTime;
        entity.endTime = row.endTime;
    }

    /**
     * Entities are updateable, so greenDAO may update and refresh them.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
