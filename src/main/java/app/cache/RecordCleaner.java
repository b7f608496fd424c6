package app.cache;

import app.db.Entry;
import app.db.TaskEntity;
import app.query.EntryQuery;
import app.query.FolderQuery;

/**
 * Empties the trash: deletes every entry and folder in it for good.
 */
public class RecordCleaner {

    static RecordCleaner instance;

    public static RecordCleaner getInstance() {
        if (instance == null) {
            instance = new RecordCleaner();
        }
        return instance;
    }

    /**
     * Entries come from the trash through the enabled column, which Entry uses as its trashed
     * flag; folders are those whose done flag is set, and each is cast to TaskEntity before it is
     * deleted.
     */
    public void cleanUpRecords() {
        EntryQuery entryQuery = new EntryQuery();
        entryQuery.enabled = true;
        for (Entry entry : RecordDao.getInstance().queryItems(entryQuery)) {
            RecordDao.getInstance().deleteEntity(entry, true);
        }
        FolderQuery folderQuery = new FolderQuery();
        folderQuery.done = true;
        for (Object folder : TreeNodeDao.getInstance().query(folderQuery)) {
            TreeNodeDao.getInstance().deleteEntity((TaskEntity) folder, true);
        }
    }
}
