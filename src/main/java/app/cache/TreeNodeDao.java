/*
 * Manages a tree of TaskEntity nodes linked through ownerId, together with the records and
 * attachments under those nodes, on top of BaseDao. Subtree operations start from
 * getDescendantIds, which queries children recursively. The resulting ids are joined with a
 * separator string and formatted into update statements on the task, record and attachment tables.
 * archive, rename, delete, setLastOpened, updateState and updateTimestamp-style writers run inside
 * session.runInTransaction. updateTree, reached through the delete(Entity, boolean) override, also
 * queues SyncEvent rows through SyncEventDao when syncing is enabled. Validation rejects a
 * duplicate title under the same owner and a node that is its own owner.
 */
package app.cache;

import android.database.Cursor;

import app.ads.AppUtils;
import app.db.Entity;
import app.db.EntryTable;
import app.db.SyncEvent;
import app.db.MediaItemTable;
import app.db.TaskDao;
import app.db.TaskEntity;
import app.exception.ValidationException;
import app.query.FolderQuery;
import app.query.Query;
import app.res.StringIds2;
import app.sync.DriveConstants;
import strings.LocalizedStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TreeNodeDao extends BaseDao {

    /**
     * Shared instance created on the first getInstance call; resetInstance discards it so a new
     * one binds to the session's current TaskDao.
     */
    static TreeNodeDao instance;

    public TreeNodeDao(TaskDao dao) {
        super(dao);
    }

    public static TreeNodeDao getInstance() {
        if (instance == null) {
            // The instance wraps whatever TaskDao the session returns at the moment it is created.
            instance = new TreeNodeDao(session.getTaskDao());
        }
        return instance;
    }

    public static TreeNodeDao resetInstance() {
        instance = null;
        return getInstance();
    }

    /**
     * Walks the tree depth-first and adds each child id before descending into it, so ids come out
     * parent-before-children. For 1 -> {2 -> {4}, 3} this yields [2, 4, 3]. The walk assumes the
     * owner links contain no cycle; checkConstraints rejects a node that is its own direct parent,
     * and setParentId a move under a descendant.
     */
    private void collectDescendantIds(Long parentId, Collection ids) {
        // One query runs per visited node, with children selected by owner id, so a node with n
        // descendants costs n + 1 queries; parentId is formatted into the SQL text.
        String query = String.format(
                Locale.ENGLISH,
                LocalizedStrings.get(-138415842474771L),
                TaskDao.TaskProperties.id.columnName,
                LocalizedStrings.get(-138544691493651L),
                TaskDao.TaskProperties.ownerId.columnName,
                parentId
        );
        // This cursor stays open while each child's subtree is walked, and the finally block
        // closes it even when a deeper level throws.
        Cursor cursor = session.getDatabase().rawQuery(query, null);
        try {
            while (cursor.moveToNext()) {
                long childId = cursor.getLong(cursor.getColumnIndex(TaskDao.TaskProperties.id.columnName));
                ids.add(childId);
                collectDescendantIds(childId, ids);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Compares the title among nodes under the same owner, or among nodes with no owner when
     * ownerId is null, using the FolderQuery filters in appendFilterClauses.
     */
    private boolean hasSiblings(TaskEntity entity) {
        FolderQuery query = new FolderQuery();
        query.title = entity.title;
        if (entity.ownerId != null) {
            query.ownerId = entity.ownerId;
        } else {
            query.withoutOwner = true;
        }
        TreeNodeDao dao = TreeNodeDao.getInstance();
        Collection siblings = dao.query(query);
        // The entity is removed from the results using TaskEntity.equals, and any row that remains
        // counts as a sibling.
        siblings.remove(entity);
        return !siblings.isEmpty();
    }

    // Walks up the owner chain; an unresolvable ancestor yields an empty list.
    private List collectAncestors(Long entityId, List result) {
        FolderQuery query = new FolderQuery();
        query.id = entityId;
        Collection folders = query(query);
        if (folders.isEmpty()) {
            return new ArrayList();
        } else {
            TaskEntity entity = (TaskEntity) folders.iterator().next();
            // Each found node is inserted at the front. Example: for node 4 owned by 2, which is
            // owned by 1, the list grows [4], then [2, 4], then [1, 2, 4], running from the root
            // to the node itself.
            result.add(0, entity);
            if (entity.ownerId != null) {
                return collectAncestors(entity.ownerId, result);
            }
            return result;
        }
    }

    public void setParentId(TaskEntity taskEntity, Long value) {
        // A request to make a node its own parent, or the child of one of its descendants, is
        // ignored. Passing null moves the node to the root.
        if ((value == null) || (!taskEntity.id.equals(value) && !getDescendantIds(taskEntity.id).contains(value))) {
            // After the check, the new owner is set on the caller's entity and saved through
            // BaseDao's save path. The descendant check walks the whole subtree, one query per
            // node.
            taskEntity.ownerId = value;
            save(taskEntity);
        }
    }

    /**
     * Three statements run in one transaction. The first is formatted with ownerId and dueDate for
     * the node itself, the second with done and dueDate for the node and every descendant, and the
     * third with enabled and endTime for records whose parentId is among those ids.
     */
    public void archive(final TaskEntity taskEntity) {
        session.runInTransaction(new Runnable() {
            @Override
            public void run() {
                Collection descendantIds = getDescendantIds(taskEntity.id);
                descendantIds.add(taskEntity.id);

                // Joins the ids with the separator string, placed only between entries, so [5, 7,
                // 3] gives 5, separator, 7, separator, 3.
                StringBuilder sb = new StringBuilder();

                int i = 0;
                for (Long id : (Collection<Long>) descendantIds) {
                    if (i > 0) {
                        sb.append(LocalizedStrings.get(-140808139258643L));
                    }
                    sb.append(id);
                    i++;
                }

                // Only the archived node is targeted here, by its own id; its descendants keep
                // their owner links.
                String query = String.format(
                        Locale.ENGLISH,
                        LocalizedStrings.get(-140821024160531L),
                        LocalizedStrings.get(-140992822852371L),
                        TaskDao.TaskProperties.ownerId.columnName,
                        TaskDao.TaskProperties.dueDate.columnName,
                        new Date().getTime(),
                        TaskDao.TaskProperties.id.columnName,
                        taskEntity.id
                );
                // Each statement takes its own new Date(), so the three timestamps may differ by a
                // few milliseconds.
                session.getDatabase().execSQL(query);

                query = String.format(
                        Locale.ENGLISH,
                        LocalizedStrings.get(-141022887623443L),
                        LocalizedStrings.get(-141207571217171L),
                        TaskDao.TaskProperties.done.columnName,
                        TaskDao.TaskProperties.dueDate.columnName,
                        new Date().getTime(),
                        TaskDao.TaskProperties.id.columnName,
                        sb.toString()
                );
                session.getDatabase().execSQL(query);

                query = String.format(
                        Locale.ENGLISH,
                        LocalizedStrings.get(-141237635988243L),
                        LocalizedStrings.get(-141422319581971L),
                        EntryTable.RecordProperties.enabled.columnName,
                        EntryTable.RecordProperties.endTime.columnName,
                        new Date().getTime(),
                        EntryTable.RecordProperties.parentId.columnName,
                        sb.toString()
                );
                session.getDatabase().execSQL(query);
                session.commit();
            }
        });
    }

    /**
     * The sibling check runs inside the transaction, so a duplicate title throws
     * ValidationException before the update runs.
     */
    public void rename(final TaskEntity taskEntity, final String value) {
        session.runInTransaction(new Runnable() {
            @Override
            public void run() {
                // A separate copy carries the id, owner and new title, so the sibling check sees
                // the new name while the caller's entity is left untouched; taskEntity.title keeps
                // its old value after the update.
                TaskEntity entity = new TaskEntity();
                entity.id = taskEntity.id;
                entity.ownerId = taskEntity.ownerId;
                entity.title = value;

                if (hasSiblings(entity)) {
                    throw new ValidationException(StringIds2.DUPLICATE_NAME);
                }

                String query = String.format(
                        Locale.ENGLISH,
                        LocalizedStrings.get(-140082289785619L),
                        LocalizedStrings.get(-140232613640979L),
                        TaskDao.TaskProperties.title.columnName,
                        TaskDao.TaskProperties.dueDate.columnName,
                        TaskDao.TaskProperties.id.columnName
                );
                // Title, dueDate and id are bound as arguments, so the new title is never
                // formatted into the SQL text.
                session.getDatabase().execSQL(query, new Object[]{value, new Date().getTime(), taskEntity.id});
                session.commit();
            }
        });
    }

    /**
     * Reads the parent's done flag first. The statement on this node's ownerId and dueDate runs
     * only when that parent is done, while the subtree done update and the record update run in
     * every case.
     */
    public void delete(final TaskEntity taskEntity) {
        session.runInTransaction(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                if (taskEntity.ownerId != null) {
                    TreeNodeDao treeNodeDao = TreeNodeDao.getInstance();
                    FolderQuery folderQuery = new FolderQuery();
                    folderQuery.id = taskEntity.ownerId;
                    // The owner row must exist: next() on an empty result throws
                    // NoSuchElementException, which ends the transaction before any write.
                    TaskEntity parent = (TaskEntity) treeNodeDao.query(folderQuery).iterator().next();
                    done = parent.done;
                }

                Collection descendantIds = getDescendantIds(taskEntity.id);

                descendantIds.add(taskEntity.id);

                StringBuilder sb = new StringBuilder();

                int i = 0;
                for (Long id : (Collection<Long>) descendantIds) {
                    if (i > 0) {
                        sb.append(LocalizedStrings.get(-150201232734995L));
                    }
                    sb.append(id);
                    i++;
                }

                // For a root node, done stays false, so the single-node statement is skipped.
                if (done) {
                    String query = String.format(
                            Locale.ENGLISH,
                            LocalizedStrings.get(-150214117636883L),
                            LocalizedStrings.get(-150385916328723L),
                            TaskDao.TaskProperties.ownerId.columnName,
                            TaskDao.TaskProperties.dueDate.columnName,
                            new Date().getTime(),
                            TaskDao.TaskProperties.id.columnName,
                            taskEntity.id
                    );
                    session.getDatabase().execSQL(query);
                }

                // The same joined id list covers the node and all its descendants, formatted with
                // the done and dueDate columns.
                String query = String.format(
                        Locale.ENGLISH,
                        LocalizedStrings.get(-150415981099795L),
                        LocalizedStrings.get(-150600664693523L),
                        TaskDao.TaskProperties.done.columnName,
                        TaskDao.TaskProperties.dueDate.columnName,
                        new Date().getTime(),
                        TaskDao.TaskProperties.id.columnName,
                        sb.toString()
                );
                session.getDatabase().execSQL(query);

                query = String.format(
                        Locale.ENGLISH,
                        LocalizedStrings.get(-150630729464595L),
                        LocalizedStrings.get(-150815413058323L),
                        EntryTable.RecordProperties.enabled.columnName,
                        EntryTable.RecordProperties.endTime.columnName,
                        new Date().getTime(),
                        EntryTable.RecordProperties.parentId.columnName,
                        sb.toString()
                );
                session.getDatabase().execSQL(query);
                session.commit();
            }
        });
    }

    /**
     * Returns a new mutable list that callers such as archive, delete and updateTree extend with
     * the node's own id; a node without children gives an empty list.
     */
    public Collection getDescendantIds(Long entityId) {
        ArrayList childrenIds = new ArrayList();
        collectDescendantIds(entityId, childrenIds);
        return childrenIds;
    }

    /**
     * Maps each returned row's id (column 0) to its dueDate (column 1) as a Date; the query binds
     * no arguments.
     */
    public Map getLastAccessTimes() {
        Map result = new HashMap();

        String query = String.format(
                Locale.ENGLISH,
                LocalizedStrings.get(-138574756264723L),
                TaskDao.TaskProperties.id.columnName,
                TaskDao.TaskProperties.dueDate.columnName,
                LocalizedStrings.get(-138664950577939L)
        );
        Cursor cursor = session.getDatabase().rawQuery(query, null);

        while (cursor.moveToNext()) {
            result.put(
                    cursor.getLong(0),
                    new Date(cursor.getLong(1))
            );
        }

        cursor.close();

        return result;
    }

    /**
     * Writes note, priority and a fresh dueDate for the entity's id inside a transaction, with all
     * values bound as arguments.
     */
    public void updateState(final TaskEntity taskEntity) {
        session.runInTransaction(new Runnable() {
            @Override
            public void run() {
                String query = String.format(
                        Locale.ENGLISH,
                        LocalizedStrings.get(-139867541420819L),
                        LocalizedStrings.get(-140052225014547L),
                        TaskDao.TaskProperties.note.columnName,
                        TaskDao.TaskProperties.priority.columnName,
                        TaskDao.TaskProperties.dueDate.columnName,
                        TaskDao.TaskProperties.id.columnName
                );
                session.getDatabase().execSQL(query, new Object[]{taskEntity.note, taskEntity.priority, new Date().getTime(), taskEntity.id});
            }
        });
    }

    /**
     * AppUtils.prepare runs before the checks, so they see the entity as prepare leaves it.
     */
    public void checkConstraints(TaskEntity taskEntity) {
        AppUtils.prepare(taskEntity);

        if ((hasSiblings(taskEntity)) && (!taskEntity.allowDuplicate)) {
            throw new ValidationException(StringIds2.DUPLICATE_NAME);
        }

        // A new node has a null id, so the self-owner check applies only to saved nodes, and only
        // to direct self-ownership.
        if (taskEntity.id != null && taskEntity.ownerId != null) {
            if (taskEntity.id.equals(taskEntity.ownerId)) {
                throw new ValidationException(StringIds2.OWN_PARENT);
            }
        }
    }

    @Override
    void delete(Entity entity, boolean shouldSync) {
        updateTree((TaskEntity) entity, shouldSync);
    }

    @Override
    void appendConditions(Query query, Collection whereClauses, Collection whereArgs, Collection order) {
        appendFilterClauses((FolderQuery) query, whereClauses, whereArgs, order);
    }

    @Override
    void beforeSave(Entity entity) {
        stampModified((TaskEntity) entity);
    }

    @Override
    public void validate(Entity entity) {
        checkConstraints((TaskEntity) entity);
    }

    /**
     * Writes the caller's dueDate rather than the current time; taskEntity.dueDate must be
     * non-null or getTime throws.
     */
    public void setLastOpened(final TaskEntity taskEntity) {
        session.runInTransaction(new Runnable() {
            @Override
            public void run() {
                String update = String.format(
                        Locale.ENGLISH,
                        LocalizedStrings.get(-140430182136595L),
                        LocalizedStrings.get(-140567621090067L),
                        TaskDao.TaskProperties.dueDate.columnName,
                        taskEntity.dueDate.getTime(),
                        TaskDao.TaskProperties.id.columnName,
                        taskEntity.id
                );
                session.getDatabase().execSQL(update);
                session.commit();
            }
        });
    }

    /**
     * Propagates a change on a node to its whole subtree and the records under it. Record ids and
     * attachment ids are selected before the statements that write those tables, so sync events
     * are queued for the rows as they were selected. Events are added only when
     * BaseDao.isEnabled() and shouldSync are both true.
     */
    void updateTree(TaskEntity entity, boolean shouldSync) {
        // The node's own id is appended after its descendants, so for node 1 with descendants [2,
        // 4, 3] the list is [2, 4, 3, 1].
        Collection descendantIds = getDescendantIds(entity.id);
        descendantIds.add(entity.id);

        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (Long id : (Collection<Long>) descendantIds) {
            if (i > 0) {
                stringBuilder.append(LocalizedStrings.get(-137161712024339L));
            }
            stringBuilder.append(id);
            i++;
        }

        // Selects the ids of records whose parentId is in the subtree list, with a condition on
        // the enabled column.
        String query = String.format(
                Locale.ENGLISH,
                LocalizedStrings.get(-137174596926227L),
                EntryTable.RecordProperties.id.columnName,
                LocalizedStrings.get(-137367870454547L),
                EntryTable.RecordProperties.enabled.columnName,
                EntryTable.RecordProperties.parentId.columnName,
                stringBuilder.toString()

        );
        Cursor cursor = session.getDatabase().rawQuery(query, null);

        // Record ids under the subtree. When this list is empty, both the attachment query and the
        // attachment update are skipped.
        ArrayList affectedRecords = new ArrayList();
        while (cursor.moveToNext()) {
            affectedRecords.add(cursor.getLong(cursor.getColumnIndex(EntryTable.RecordProperties.id.columnName)));
        }

        cursor.close();

        if (!affectedRecords.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            i = 0;
            for (Object affectedRecord : affectedRecords) {
                Long id = (Long) affectedRecord;
                if (i > 0) {
                    sb.append(LocalizedStrings.get(-137393640258323L));
                }
                sb.append(id);
                i++;
            }

            if ((BaseDao.isEnabled()) && (shouldSync)) {
                // Attachment rows are matched by their entry id column against the record id list
                // built just above.
                query = String.format(
                        Locale.ENGLISH,
                        LocalizedStrings.get(-137406525160211L),
                        MediaItemTable.Properties.id.columnName,
                        LocalizedStrings.get(-137552554048275L),
                        MediaItemTable.Properties.entryId.columnName,
                        sb.toString()
                );
                cursor = session.getDatabase().rawQuery(query, null);
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    SyncEvent event = new SyncEvent();
                    event.entityType = DriveConstants.MEDIA.code();
                    event.targetId = id;
                    SyncEventDao.getInstance().insert(event);
                }
                cursor.close();
            }

            // The attachment statement runs whether or not syncing is on, filtered by entryId over
            // the collected record ids.
            query = String.format(
                    Locale.ENGLISH,
                    LocalizedStrings.get(-137599798688531L),
                    LocalizedStrings.get(-137732942674707L),
                    MediaItemTable.Properties.entryId.columnName,
                    sb.toString()
            );
            session.getDatabase().execSQL(query);
        }

        // Record ids are selected a second time with the same filters, so record events are queued
        // only when syncing is on and reflect rows as they stand after the attachment update.
        if ((BaseDao.isEnabled()) && (shouldSync)) {
            query = String.format(
                    Locale.ENGLISH,
                    LocalizedStrings.get(-137780187314963L),
                    EntryTable.RecordProperties.id.columnName,
                    LocalizedStrings.get(-137973460843283L),
                    EntryTable.RecordProperties.enabled.columnName,
                    EntryTable.RecordProperties.parentId.columnName,
                    stringBuilder.toString()
            );
            cursor = session.getDatabase().rawQuery(query, null);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                SyncEvent event = new SyncEvent();
                event.entityType = DriveConstants.RECORD.code();
                event.targetId = id;
                SyncEventDao.getInstance().insert(event);
            }
            cursor.close();
        }

        // Updates the enabled column of records under the subtree, using the same joined id list
        // as the selections above.
        query = String.format(
                Locale.ENGLISH,
                LocalizedStrings.get(-137999230647059L),
                LocalizedStrings.get(-138179619273491L),
                EntryTable.RecordProperties.enabled.columnName,
                EntryTable.RecordProperties.parentId.columnName,
                stringBuilder.toString()
        );
        session.getDatabase().execSQL(query);

        // Queues one TREE event per node in the subtree, including the node itself, because its id
        // was appended to descendantIds.
        for (Long id : (Collection<Long>) descendantIds) {
            if ((BaseDao.isEnabled()) && (shouldSync)) {
                SyncEvent event = new SyncEvent();
                event.entityType = DriveConstants.TREE.code();
                event.targetId = id;
                SyncEventDao.getInstance().insert(event);
            }
        }

        // Last, the done column is updated for every node in the subtree, including the node
        // itself.
        query = String.format(
                Locale.ENGLISH,
                LocalizedStrings.get(-138205389077267L),
                LocalizedStrings.get(-138385777703699L),
                TaskDao.TaskProperties.done.columnName,
                TaskDao.TaskProperties.id.columnName,
                stringBuilder.toString()
        );
        session.getDatabase().execSQL(query);
        // This method commits on its own; delete() relies on that.
        session.commit();
    }

    /**
     * Each set field adds one clause. id, ownerId and title also add a bound argument in the same
     * order, while withoutOwner and done add clauses with no argument, and done picks one of two
     * fixed strings.
     */
    void appendFilterClauses(FolderQuery query, Collection whereClauses, Collection whereArgs, Collection order) {
        if (query.id != null) {
            whereClauses.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-136547531701011L), TaskDao.TaskProperties.id.columnName));
            whereArgs.add(query.id);
        }
        // withoutOwner and ownerId are independent checks, so a query may carry both clauses;
        // hasSiblings sets only one of them.
        if (query.withoutOwner) {
            whereClauses.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-136569006537491L), TaskDao.TaskProperties.ownerId.columnName));
        }
        if (query.ownerId != null) {
            whereClauses.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-136616251177747L), TaskDao.TaskProperties.ownerId.columnName));
            whereArgs.add(query.ownerId);
        }
        if (query.title != null) {
            whereClauses.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-136637726014227L), TaskDao.TaskProperties.title.columnName));
            whereArgs.add(query.title);
        }
        if (query.done != null) {
            whereClauses.add(String.format(
                    Locale.ENGLISH,
                    LocalizedStrings.get(-136680675687187L),
                    TaskDao.TaskProperties.done.columnName,
                    query.done ?
                            LocalizedStrings.get(-136715035425555L) :
                            LocalizedStrings.get(-136723625360147L))
            );
        }
        // orderByTitle adds one ordering term formatted with the title column twice.
        if (query.orderByTitle) {
            order.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-136732215294739L), TaskDao.TaskProperties.title.columnName, TaskDao.TaskProperties.title.columnName));
        }
    }

    /**
     * A null id gives an empty list; otherwise collectAncestors returns the chain from the root to
     * this node, or an empty list if any node in the chain is missing.
     */
    public List getAncestors(Long entityId) {
        if (entityId == null) {
            return new ArrayList();
        }
        return collectAncestors(entityId, new ArrayList());
    }

    /**
     * A node is a leaf only when it has no child nodes and no record whose parentId equals its id;
     * the record query runs only after the child walk finds nothing.
     */
    public boolean isLeaf(Long entityId) {
        if (!getDescendantIds(entityId).isEmpty()) {
            return false;
        }

        String query = String.format(
                Locale.ENGLISH,
                LocalizedStrings.get(-136998503267091L),
                EntryTable.RecordProperties.id.columnName,
                LocalizedStrings.get(-137135942220563L),
                EntryTable.RecordProperties.parentId.columnName,
                entityId
        );
        Cursor cursor = session.getDatabase().rawQuery(query, null);

        // Only the presence of a first row matters, and the cursor is closed on both branches.
        if (cursor.moveToNext()) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    /**
     * Sets createdAt to the current time on every call, then runs BaseDao's beforeSave on the same
     * entity.
     */
    void stampModified(TaskEntity taskEntity) {
        taskEntity.createdAt = new Date();
        super.beforeSave(taskEntity);
    }
}
