package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import app.db.DaoMaster;
import app.db.DaoSession;
import app.db.Entity;
import app.db.SyncEvent;
import app.db.Task2;
import app.query.Query;
import app.settings.AppSettings;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import model.ColorScheme;
import strings.LocalizedStrings;
import app.model.ThemeMode;

/**
 * Base of the app DAOs. It holds the one open database (the session the subclasses share), opens
 * and closes it, and gives each subclass insert, update, save, query and delete on top of its
 * table DAO. The subclasses hook into these through the package-private methods below.
 */
public abstract class BaseDao {

    /**
     * The file name of the database (a hidden string). Every place that opens the file uses this name.
     */
    public static final String DATABASE_NAME = LocalizedStrings.get(-146662179683091L);

    static final Logger log = LoggerFactory.getLogger(BaseDao.class);

    static Context context;

    static DaoMaster.OpenHelper openHelper;

    static DaoSession session;

    /**
     * The same session under the name RecordDao uses.
     */
    static DaoSession helper;

    final AbstractDao dao;

    public BaseDao(AbstractDao dao) {
        this.dao = dao;
    }

    /**
     * Opens the database only if it is not open yet.
     */
    public static synchronized void init(Context context) {
        if (session == null) {
            open(context);
        }
    }

    /**
     * Opens the database file (closing one opened before), creating the tables on first use, and
     * makes sure the settings row exists.
     */
    public static synchronized void open(Context context) {
        close();
        BaseDao.context = context;
        openHelper = new DaoMaster.OpenHelper(context, DATABASE_NAME);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        session = new DaoMaster(db).newSession(IdentityScopeType.None);
        helper = session;
        if (session.getSettingsTable().count() == 0) {
            session.getSettingsTable().insert(createDefaultSettings());
        }
        // The app DAOs are built again on the new session when next used.
        RecordDao.instance = null;
        TreeNodeDao.instance = null;
        BlobDao.instance = null;
        FileCache.instance = null;
        SyncEventDao.instance = null;
        SettingsDao.instance = null;
        RecordCleaner.instance = null;
        PromotedAppDao.instance = null;
    }

    /**
     * The settings row of a first run: light theme, default colour scheme, font size 20, reminders at 21:00.
     */
    static Task2 createDefaultSettings() {
        Task2 settings = new Task2();
        settings.title = ThemeMode.LIGHT.value();
        settings.name = ColorScheme.DEFAULT.value();
        settings.priority = 20;
        settings.categoryId = 75600;
        settings.dueDate = new Date();
        return settings;
    }

    public static synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        session = null;
        helper = null;
    }

    /**
     * Closes and opens the database again, after a restore replaced its file.
     */
    public static synchronized void reopen(Context context) {
        open(context);
    }

    /**
     * True when sync is switched on and an account is set.
     */
    public static boolean isEnabled() {
        Task2 settings = AppSettings.getSettings();
        return settings != null && settings.pinned && settings.owner != null;
    }

    /**
     * Appends the clauses joined by AND after WHERE, then the order terms after ORDER BY.
     */
    public static void appendWhere(StringBuilder sql, Collection clauses, Collection order) {
        appendJoined(sql, " WHERE ", " AND ", clauses);
        appendJoined(sql, " ORDER BY ", ", ", order);
    }

    private static void appendJoined(StringBuilder sql, String prefix, String separator, Collection parts) {
        if (parts == null || parts.isEmpty()) {
            return;
        }
        sql.append(prefix);
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            sql.append(it.next());
            if (it.hasNext()) {
                sql.append(separator);
            }
        }
    }

    public DaoSession getDatabase() {
        return session;
    }

    public void save(Entity entity) {
        if (entity.getId() == null) {
            insert(entity);
        } else {
            update(entity);
        }
    }

    public void insert(final Entity entity) {
        session.runInTransaction(new Runnable() {
            @Override
            public void run() {
                validate(entity);
                prepareNew(entity);
                beforeSave(entity);
                stamp(entity);
                dao.insert(entity);
            }
        });
    }

    public void update(final Entity entity) {
        session.runInTransaction(new Runnable() {
            @Override
            public void run() {
                validate(entity);
                beforeSave(entity);
                stamp(entity);
                refresh(entity);
            }
        });
    }

    /**
     * Rows that came from sync keep their time stamp; all others get the current time.
     */
    void stamp(Entity entity) {
        if (!entity.synced) {
            entity.setModifiedAt(new Date());
        }
    }

    /**
     * The rows that match the query, with the clauses and order of the subclass hooks. A null query
     * gives every row.
     */
    public Collection query(Query query) {
        ArrayList<String> clauses = new ArrayList<String>();
        ArrayList<Object> args = new ArrayList<Object>();
        ArrayList<String> order = new ArrayList<String>();
        if (query != null) {
            appendConditions(query, clauses, args, order);
        }
        StringBuilder where = new StringBuilder();
        appendWhere(where, clauses, order);
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = args.get(i) == null ? null : args.get(i).toString();
        }
        return new ArrayList(dao.queryRaw(where.toString(), values));
    }

    public void deleteEntity(final Entity entity, final boolean sync) {
        session.runInTransaction(new Runnable() {
            @Override
            public void run() {
                delete(entity, sync);
            }
        });
    }

    /**
     * Checks the entity before it is written; the base accepts every entity.
     */
    public void validate(Entity entity) {
    }

    /**
     * Adds the WHERE clauses, their arguments and the ORDER BY terms of the query.
     */
    void appendConditions(Query query, Collection where, Collection args, Collection order) {
    }

    /**
     * Adds the clause that selects the query's id, if it has one.
     */
    void appendIdClause(Query query, Collection where, Collection args) {
        if (query.id != null) {
            where.add("\"" + dao.getPkProperty().columnName + "\" = ?");
            args.add(query.id);
        }
    }

    /**
     * Runs before a new row is inserted.
     */
    void prepareNew(Entity entity) {
    }

    /**
     * Runs before every insert and update.
     */
    void beforeSave(Entity entity) {
    }

    /**
     * Writes the row of an existing entity.
     */
    void refresh(Entity entity) {
        dao.update(entity);
    }

    /**
     * Deletes the row and, when sync is on and asked for, queues a tombstone for the other
     * devices.
     */
    void delete(Entity entity, boolean sync) {
        dao.delete(entity);
        if (sync && isEnabled()) {
            SyncEvent event = new SyncEvent();
            event.entityType = kind();
            event.targetId = entity.getId();
            SyncEventDao.getInstance().insert(event);
        }
    }

    /**
     * The DriveConstants code of this DAO's rows, stored in their tombstones.
     */
    long kind() {
        return 0;
    }
}
