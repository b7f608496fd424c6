/*
 * Builds one table DAO per registered table over a single database and maps each row class to its
 * DAO, so the generic session calls can find the right DAO. The transaction helpers all run
 * through runInTx. Each DAO gets its own clone of the master's config with the requested identity
 * scope.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The session of one open database, with one table DAO per table. The app DAOs change rows with
 * raw SQL, so sessions are made without an identity scope (IdentityScopeType.None).
 */
public class DaoSession extends AbstractDaoSession {

    private final EntryTable recordDao;
    private final TaskDao taskDao;
    private final SampleDao sampleDao;
    private final SettingsTable settingsTable;
    private final AttachmentDao attachmentDao;
    private final MediaItemTable mediaItemTable;
    private final SyncEventTable syncEventTable;
    private final PromotedAppTable promotedAppTable;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each DAO takes a cloned config from config(), which throws if its class was never
        // registered with DaoMaster.
        recordDao = new EntryTable(config(daoConfigMap, EntryTable.class, type), this);
        taskDao = new TaskDao(config(daoConfigMap, TaskDao.class, type), this);
        sampleDao = new SampleDao(config(daoConfigMap, SampleDao.class, type), this);
        settingsTable = new SettingsTable(config(daoConfigMap, SettingsTable.class, type), this);
        attachmentDao = new AttachmentDao(config(daoConfigMap, AttachmentDao.class, type), this);
        mediaItemTable = new MediaItemTable(config(daoConfigMap, MediaItemTable.class, type), this);
        syncEventTable = new SyncEventTable(config(daoConfigMap, SyncEventTable.class, type), this);
        promotedAppTable = new PromotedAppTable(config(daoConfigMap, PromotedAppTable.class, type), this);
        // The keys are row classes: settings rows are app.db.Task2, which the settings table
        // handles.
        registerDao(Entry.class, recordDao);
        registerDao(TaskEntity.class, taskDao);
        registerDao(SampleEntity.class, sampleDao);
        registerDao(Task2.class, settingsTable);
        registerDao(Attachment.class, attachmentDao);
        registerDao(MediaItem.class, mediaItemTable);
        registerDao(SyncEvent.class, syncEventTable);
        registerDao(PromotedApp.class, promotedAppTable);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, Class daoClass,
                                    IdentityScopeType type) {
        // Cloning keeps the identity scope set up here local to this session, so sessions with
        // other scope types never share one config object.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public EntryTable getRecordDao() {
        return recordDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public SampleDao getSampleDao() {
        return sampleDao;
    }

    public SettingsTable getSettingsTable() {
        return settingsTable;
    }

    public MediaItemTable getMediaItemTable() {
        return mediaItemTable;
    }

    public SyncEventTable getSyncEventTable() {
        return syncEventTable;
    }

    public PromotedAppTable getPromotedAppTable() {
        return promotedAppTable;
    }

    /**
     * Same as getRecordDao.
     */
    public EntryTable current() {
        return recordDao;
    }

    /**
     * Same as getDatabase.
     */
    public SQLiteDatabase database() {
        return getDatabase();
    }

    public void runInTransaction(Runnable runnable) {
        // runInTx commits when the runnable returns and rolls back if it throws.
        runInTx(runnable);
    }

    /**
     * Same as runInTransaction.
     */
    public void execute(Runnable runnable) {
        runInTx(runnable);
    }

    /**
     * Signals a data change. It does not mark a transaction successful: callers use it inside
     * and outside runInTransaction.
     */
    public void commit() {
    }

    /**
     * Same as commit.
     */
    public void notifyChanged() {
        commit();
    }

    /**
     * Nothing is cached without an identity scope, so there is nothing to write out.
     */
    public void flush() {
    }
}
