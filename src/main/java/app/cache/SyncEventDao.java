/*
 * Stores sync events and reads back their modification times. A synced event's own time is written
 * back into every row with its entity id, and the static readDates helper scans a whole table into
 * an id-to-date map for both this class and SettingsDao.
 */
package app.cache;

import android.database.Cursor;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.db.Entity;
import app.db.SyncEvent;
import app.db.SyncEventTable;
import app.query.Query;

/**
 * Data access for sync events (the tombstones of deleted rows), shared through the static instance.
 */
public class SyncEventDao extends BaseDao {

    static SyncEventDao instance;

    public SyncEventDao(SyncEventTable dao) {
        super(dao);
    }

    public static SyncEventDao getInstance() {
        if (instance == null) {
            instance = new SyncEventDao(session.getSyncEventTable());
        }
        return instance;
    }

    @Override
    void appendConditions(Query query, Collection where, Collection args, Collection order) {
        appendIdClause(query, where, args);
    }

    /**
     * Writes the event's own modifiedAt, as sync received it.
     */
    public void touch(SyncEvent event) {
        // Matches on entityId rather than the row's primary key, so every event row for that
        // entity gets the same time.
        session.getDatabase().execSQL("UPDATE \"" + SyncEventTable.TABLENAME + "\" SET \""
                + SyncEventTable.Properties.modifiedAt.columnName + "\" = ? WHERE \""
                + SyncEventTable.Properties.entityId.columnName + "\" = ?",
                new Object[]{event.modifiedAt.getTime(), event.entityId});
    }

    /**
     * Event id to its modification time.
     */
    public Map<Long, Date> getDates() {
        return readDates(SyncEventTable.TABLENAME, SyncEventTable.Properties.entityId.columnName,
                SyncEventTable.Properties.modifiedAt.columnName);
    }

    /**
     * Reads the id and date columns of every row of a table.
     */
    static Map<Long, Date> readDates(String table, String idColumn, String dateColumn) {
        Map<Long, Date> dates = new HashMap<Long, Date>();
        // A table name and column names are pasted into the SQL in double quotes, so callers pass
        // only schema constants.
        Cursor cursor = session.getDatabase().rawQuery("SELECT \"" + idColumn + "\", \"" + dateColumn + "\" FROM \"" + table + "\"", null);
        while (cursor.moveToNext()) {
            // Dates come back as epoch milliseconds, and a NULL column is kept as a null value. If
            // two rows share an id, the later row read wins.
            dates.put(cursor.getLong(0), cursor.isNull(1) ? null : new Date(cursor.getLong(1)));
        }
        cursor.close();
        return dates;
    }
}
