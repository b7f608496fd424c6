/*
 * Reads and writes the settings rows: it filters by row id, loads every row's modification time
 * through the table-scanning helper it shares with SyncEventDao, and stamps a synced row with the
 * time it arrived with rather than a local one.
 */
package app.cache;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import app.db.Task2;
import app.db.SettingsTable;
import app.query.Query;
import app.sync.DriveConstants;

/**
 * Data access for the settings row, shared through the static instance.
 */
public class SettingsDao extends BaseDao {

    static SettingsDao instance;

    public SettingsDao(SettingsTable dao) {
        super(dao);
    }

    public static SettingsDao getInstance() {
        if (instance == null) {
            instance = new SettingsDao(session.getSettingsTable());
        }
        return instance;
    }

    @Override
    void appendConditions(Query query, Collection where, Collection args, Collection order) {
        appendIdClause(query, where, args);
    }

    @Override
    long kind() {
        return DriveConstants.TASK.code();
    }

    /**
     * Row id to its modification time (the due date column).
     */
    public Map<Long, Date> loadDates() {
        // The result keeps rows with a null due date as null values, so callers must check for
        // null before comparing times.
        return SyncEventDao.readDates(SettingsTable.TABLENAME, SettingsTable.Properties.ID.columnName, SettingsTable.Properties.DUE_DATE.columnName);
    }

    /**
     * Writes the row's own due date (its modification time), as sync received it.
     */
    public void touch(Task2 settings) {
        // Stores epoch milliseconds, so a null dueDate throws before any SQL runs; a settings row
        // with no such id leaves the table unchanged.
        session.getDatabase().execSQL("UPDATE \"" + SettingsTable.TABLENAME + "\" SET \""
                + SettingsTable.Properties.DUE_DATE.columnName + "\" = ? WHERE \"" + SettingsTable.Properties.ID.columnName + "\" = ?",
                new Object[]{settings.dueDate.getTime(), settings.id});
    }
}
