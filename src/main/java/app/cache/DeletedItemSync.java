package app.cache;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import app.db.Task2;
import app.db.TaskDao2;
import app.query.Query;
import app.sync.DriveConstants;

/**
 * Data access for the settings row, shared through the static instance.
 */
public class DeletedItemSync extends BaseDao {

    static DeletedItemSync instance;

    public DeletedItemSync(TaskDao2 dao) {
        super(dao);
    }

    public static DeletedItemSync getInstance() {
        if (instance == null) {
            instance = new DeletedItemSync(session.getTaskDao2());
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
        return SyncEventDao.readDates(TaskDao2.TABLENAME, TaskDao2.Properties.ID.columnName, TaskDao2.Properties.DUE_DATE.columnName);
    }

    /**
     * Writes the row's own due date (its modification time), as sync received it.
     */
    public void purgeBefore(Task2 settings) {
        session.getDatabase().execSQL("UPDATE \"" + TaskDao2.TABLENAME + "\" SET \""
                + TaskDao2.Properties.DUE_DATE.columnName + "\" = ? WHERE \"" + TaskDao2.Properties.ID.columnName + "\" = ?",
                new Object[]{settings.dueDate.getTime(), settings.id});
    }
}
