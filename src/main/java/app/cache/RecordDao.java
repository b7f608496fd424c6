/*
 * Reads and writes entry rows in the app's SQLite database, and moves each entry's file in and out
 * of a blob column. Row queries and statements run on helper.database(), and most update methods
 * wrap theirs in helper.execute. Blob streaming instead opens a separate sqlite4java connection to
 * the same database file by path. queryItems builds a select list from the static columns set,
 * adds conditions from buildWhereClauses, maps cursor columns onto new Entry objects, and only
 * afterwards copies blobs into cache files through cacheFile. The base-class hooks cast to Entry
 * and route to deleteRow, updateExists, setDefaultDate, validateRecord and buildWhereClauses.
 */
package app.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.almworks.sqlite4java.SQLiteConnection;
import com.almworks.sqlite4java.SQLiteStatement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.ads.AppUtils;
import app.ads.SearchUtils;
import app.settings.AppSettings;
import app.db.Entity;
import app.db.Entry;
import app.db.EntryTable;
import app.db.EntryTable.RecordProperties;
import app.db.SyncEvent;
import app.db.MediaItemTable;
import app.exception.ValidationException;
import app.query.EntryQuery;
import app.query.Query;
import app.res.StringIds2;
import de.greenrobot.dao.Property;
import app.sync.DriveConstants;
import strings.LocalizedStrings;

/**
 * Data access for entries, shared through the static instance; column names come from the public
 * Property fields of RecordProperties.
 */
public class RecordDao extends BaseDao {

    /**
     * Shared instance returned by getInstance; renew sets it to null so the next call builds a new
     * one from helper.current().
     */
    static RecordDao instance;

    /**
     * Column names of the Property values found on RecordProperties' public fields, filled once by
     * the static block and used by queryItems when a query names no columns.
     */
    static Collection <String> columns;

    static {
        // getFields returns only public fields, and f.get(null) reads a static value. If any read
        // throws, the loop stops, the error is logged, and columns keeps only the names gathered
        // before that field.
        try {
            columns = new ArrayList <String> ();

            Field[] fs = RecordProperties.class.getFields();
            for (Field f : fs) {
                Object property = f.get(null);
                // Fields holding anything other than a Property are skipped, so only mapped
                // columns become names.
                if (property instanceof Property) {
                    Property property2 = (Property) property;
                    columns.add(property2.columnName);
                }
            }
        } catch (Exception ex) {
            log.error (LocalizedStrings.get(-143629932772115L), ex);
        }
    }

    /**
     * The EntryTable is passed straight to BaseDao.
     */
    public RecordDao(EntryTable record) {
        super(record);
    }

    /**
     * Discards the cached instance before getInstance, so the new one is bound to whatever
     * helper.current() returns now.
     */
    public static RecordDao renew () {
        instance = null;
        return getInstance();
    }

    /**
     * Sets record.hasAttachments to whether the query finds an attachment row, then lets the
     * base class refresh the rest.
     */
    private void updateExists (final Entry record, boolean updateDates) {
        // The entry id is formatted into the query text, and the cursor is only tested for a first
        // row; its values are not read.
        String query = String.format (Locale.ENGLISH, LocalizedStrings.get(-141637067946771L), MediaItemTable.Properties.id.columnName, LocalizedStrings.get(-141765916965651L), MediaItemTable.Properties.entryId.columnName, record.id);
        Cursor cursor = helper.database().rawQuery(query, null);
        // moveToFirst is true when at least one row came back, so any matching row sets the flag
        // and zero rows clears it.
        record.hasAttachments = cursor.moveToFirst();
        cursor.close();
        // super.refresh is called directly rather than this class's refresh override, which would
        // lead back here through refreshExists.
        super.refresh(record);
    }

    // Streams the entry's file into its blob column.
    private void storeFile (final Entry record) {
        File file = record.file;
        InputStream input = null;
        OutputStream output = null;
        SQLiteConnection connection = null;
        SQLiteStatement statement = null;
        // Missing files, directories and empty files are skipped without touching the database, so
        // the blob column keeps its old value.
        if (file != null && !file.isDirectory() && file.length() > 0) {
            try {
                input = new BufferedInputStream(new FileInputStream(record.file), 16384);

                // The blob is written through its own sqlite4java connection opened on the
                // database file path, not through helper.database().
                File path = AppSettings.getContext().getDatabasePath(DATABASE_NAME);
                connection = new SQLiteConnection(path);
                connection.open();
                String query = String.format(Locale.ENGLISH, LocalizedStrings.get(-141868996180755L), LocalizedStrings.get(-141997845199635L),
                        RecordProperties.data.columnName, RecordProperties.id.columnName);
                statement = connection.prepare(query);
                // Parameter 1 receives the blob as a stream and parameter 2 the entry id.
                OutputStream blob = statement.bindStream (1);
                statement.bind(2, record.id);
                output = new BufferedOutputStream(blob, 16384);
                byte[] buffer = new byte[16384];
                int length;
                while ((length = input.read(buffer)) != -1) output.write(buffer, 0, length);
                output.flush();
                // The blob stream is closed before step, so the bytes written to it are bound when
                // the statement runs.
                blob.close();
                statement.step();
            } catch (Exception ex) {
                // Any failure, including I/O on the source file, surfaces as an unchecked
                // RuntimeException wrapping the cause.
                throw new RuntimeException(ex);
            }
            finally {
                // Streams and sqlite4java handles are released on every path, each behind a null
                // check because setup may fail part way.
                AppUtils.closeInput(input);
                AppUtils.closeOutput(output);
                if (connection != null) connection.dispose();
                if (statement != null) statement.dispose();
            }
        }
    }

    /**
     * Lazily builds the shared instance from helper.current(); later calls return the same object
     * until renew clears it.
     */
    public static RecordDao getInstance () {
        if (instance == null) {
            instance = new RecordDao(helper.current());
        }
        return instance;
    }

    public int count () {
        // Formats a query from the level column and a looked-up string, then reads the first row's
        // first column as the result.
        String query = String.format(Locale.ENGLISH, LocalizedStrings.get(-142023615003411L), RecordProperties.level.columnName, LocalizedStrings.get(-142122399251219L));
        Cursor cursor = helper.database().rawQuery(query, null);
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    public void insertRow (final Entry record) {
        // The statement runs inside helper.execute; parentId, the current time in milliseconds and
        // the id are bound as arguments in that order, after the three column names formatted into
        // the text.
        helper.execute(new Runnable() {
            @Override
            public void run() {
                String statement = String.format(Locale.ENGLISH, LocalizedStrings.get(-139300605737747L),
                        LocalizedStrings.get(-139459519527699L), RecordProperties.parentId.columnName, RecordProperties.endTime.columnName, RecordProperties.id.columnName);
                helper.database().execSQL (statement, new Object[] { record.parentId, new Date().getTime(), record.id });
            }
        });
    }

    /**
     * The in-memory flag is set before the SQL runs, so the object reads as trashed even if the
     * update fails. The values are written into the SQL text rather than bound.
     */
    public void markDone (final Entry record) {
        helper.execute(new Runnable() {
            @Override
            public void run() {
                record.trashed = true;
                String update = String.format(Locale.ENGLISH, LocalizedStrings.get(-151017276521235L), LocalizedStrings.get(-151227729918739L),
                        RecordProperties.enabled.columnName, RecordProperties.parentId.columnName, RecordProperties.endTime.columnName, new Date().getTime(), RecordProperties.id.columnName, record.id);
                helper.database().execSQL(update);
            }
        });
    }

    /**
     * The row is saved first, then storeFile writes the blob onto the row selected by record.id.
     */
    public void saveWithFile (Entry record) {
        save (record);
        storeFile (record);
    }

    public Map <Long, Date> getIdToDateMap () {
        Map <Long, Date> result = new HashMap <Long, Date> ();
        String query = String.format(Locale.ENGLISH, LocalizedStrings.get(-143513968655123L), RecordProperties.id.columnName, RecordProperties.endTime.columnName, LocalizedStrings.get(-143604162968339L));
        Cursor cursor = helper.database().rawQuery(query, null);
        while (cursor.moveToNext()) {
            // Column 0 becomes the key and column 1 is read as milliseconds since the epoch; if
            // two rows share an id, the later row wins.
            result.put(cursor.getLong(0), new Date(cursor.getLong(1)));
        }
        cursor.close();
        return result;
    }

    /**
     * Package-private path into updateExists with updateDates true; the refresh override uses it.
     */
    void refreshExists (final Entry record) {
        updateExists (record, true);
    }

    public void updateValues (final Entry data) {
        helper.execute(new Runnable() {
            @Override
            public void run() {
                String query = String.format (Locale.ENGLISH, LocalizedStrings.get(-140597685861139L), LocalizedStrings.get(-140782369454867L),
                        RecordProperties.color.columnName, RecordProperties.priority.columnName, RecordProperties.endTime.columnName, RecordProperties.id.columnName);

                // Color and priority come from the entry, endTime is always the current time
                // rather than data.endTime, and the id selects the row.
                helper.database().execSQL(query, new Object[] { data.color, data.priority, new Date().getTime(), data.id });
            }
        });
    }

    public void updateStamp (final Entry data) {
        helper.execute(new Runnable() {
            @Override
            public void run() {
                String query = String.format (Locale.ENGLISH, LocalizedStrings.get(-136367143074579L), LocalizedStrings.get(-136521761897235L),
                        RecordProperties.level.columnName, RecordProperties.endTime.columnName, RecordProperties.id.columnName);

                // Only level and endTime are written; endTime becomes the moment the runnable
                // runs.
                helper.database().execSQL(query, new Object[] { data.level, new Date().getTime(), data.id });
            }
        });
    }

    /**
     * Normalization runs first. A locked entry gets its description replaced and must have a
     * title, otherwise ValidationException is thrown.
     */
    public void validateRecord(Entry record) {
        AppUtils.prepare(record);
        if (record.locked) {
            record.description = LocalizedStrings.get(-143509673687827L);
            if (record.title == null) throw new ValidationException (StringIds2.titleRequired);
        }
    }

    // Copies the entry's blob from the database into a cache file; null when it holds at most one byte.
    public File cacheFile (Long entryId) {
        File result = null;
        File cacheDir = context.getCacheDir();
        // The name carries the current millisecond time between two looked-up strings, inside the
        // app's cache directory.
        result = new File(cacheDir.getAbsolutePath() + LocalizedStrings.get(-142607730555667L) + System.currentTimeMillis() + LocalizedStrings.get(-142633500359443L));

        InputStream input = null;
        OutputStream output = null;
        SQLiteConnection connection = null;
        SQLiteStatement statement = null;
        int byteCount = 0;
        try {
            // The cache file is opened first; byteCount tracks how many blob bytes reach it.
            output = new BufferedOutputStream(new FileOutputStream(result), 16384);

            File path = AppSettings.getContext().getDatabasePath(DATABASE_NAME);
            connection = new SQLiteConnection(path);
            connection.open();
            String query = String.format (Locale.ENGLISH, LocalizedStrings.get(-142710809770771L), RecordProperties.data.columnName, LocalizedStrings.get(-142835363822355L), RecordProperties.id.columnName);
            statement = connection.prepare(query);
            // The entry id is bound as parameter 1, and step moves to the first result row before
            // its column stream is read.
            statement.bind(1, entryId);
            statement.step();
            // columnStream(0) reads that row's blob column as a stream.
            input = new BufferedInputStream (statement.columnStream(0), 16384);

            byte[] buffer = new byte[16384];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
                byteCount += length;
            }
            output.flush();
        }
        catch (IOException ex) {
            // An IOException whose lowercased message contains a particular looked-up substring is
            // treated as no blob: the partial file is deleted and null returned. Any other
            // IOException, including one with a null message, is rethrown wrapped.
            if (ex.getMessage () != null && ex.getMessage ().toLowerCase().contains (LocalizedStrings.get(-142861133626131L))) {
                result.delete();
                return null;
            } else {
                throw new RuntimeException(ex);
            }
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            // finally also runs before the return null in the IOException branch, so handles are
            // released on that path.
            AppUtils.closeOutput(output);
            AppUtils.closeInput(input);
            if (statement != null) statement.dispose();
            if (connection != null) connection.dispose();
        }

        // A blob of 0 or 1 bytes counts as no file, which is deleted. For example, a 1-byte blob
        // returns null, while a 2-byte blob returns the file.
        if (byteCount > 1) return result;
        result.delete();
        return null;
    }

    @Override
    void delete (Entity entity, boolean combinded) {
        // Casts without a check; a non-Entry entity raises ClassCastException.
        Entry record = (Entry) entity;
        deleteRow (record, combinded);
    }

    @Override
    void appendConditions (Query query, Collection clauses, Collection args, Collection suffix) {
        // Conditions for the base class come from the same builder queryItems uses.
        EntryQuery entryQuery = (EntryQuery) query;
        buildWhereClauses(entryQuery, clauses, args, suffix);
    }

    @Override
    void prepareNew (Entity entity) {
        Entry record = (Entry) entity;
        // setDefaultDate fills startTime and then calls BaseDao.prepareNew.
        setDefaultDate(record);
    }

    @Override
    void refresh (Entity item) {
        Entry record = (Entry) item;
        // Goes through refreshExists to updateExists, which sets hasAttachments and then runs
        // BaseDao.refresh.
        refreshExists(record);
    }

    @Override
    long kind () {
        // The RECORD code from DriveConstants identifies this entity type to the base class.
        return DriveConstants.RECORD.code();
    }

    @Override
    public void validate (Entity record) {
        validateRecord ((Entry) record);
    }

    public void insertWithFile (Entry record) {
        // insert runs first, so the row exists when storeFile's statement targets record.id.
        insert (record);
        storeFile(record);
    }

    public void updateTimestamp (final Entry record) {
        helper.execute(new Runnable() {
            @Override
            public void run() {
                // record.endTime must be non-null: its millisecond value and the id are formatted
                // into the text, not bound.
                String statement = String.format(Locale.ENGLISH, LocalizedStrings.get(-139704332663571L),
                        LocalizedStrings.get(-139841771617043L), RecordProperties.endTime.columnName, record.endTime.getTime(), RecordProperties.id.columnName, record.id);

                helper.database().execSQL(statement);
                // helper.notifyChanged is called only here among this class's update methods.
                helper.notifyChanged();
            }
        });
    }

    public void updateWithFile (final Entry record) {
        helper.execute(new Runnable() {
            @Override
            public void run() {
                // The previous updating value is saved and restored, so a caller that had already
                // set it keeps it after this call.
                boolean flag = record.updating;
                record.updating = true;
                RecordDao.this.validateRecord(record);
                // updateDates false is passed on to updateExists, which refreshes hasAttachments
                // and the base state.
                updateExists (record, false);
                record.updating = flag;
            }
        });
        // storeFile runs after the helper.execute call returns, outside the runnable.
        storeFile(record);
    }

    /**
     * When sync is enabled and combined is true, each attachment row gets a REMOVED SyncEvent.
     * These rows are read before the delete statement runs, then the base class deletes the entry.
     */
    void deleteRow (final Entry object, final boolean combined) {
        Entry record = (Entry) object;
        if (isEnabled() && combined) {
            String query = String.format(Locale.ENGLISH, LocalizedStrings.get(-142148169054995L), MediaItemTable.Properties.id.columnName,
                    LocalizedStrings.get(-142281313041171L), MediaItemTable.Properties.entryId.columnName, record.id);
            Cursor cursor = helper.database().rawQuery(query, null);
            while (cursor.moveToNext()) {
                // Each attachment row's id becomes the targetId of a new SyncEvent with the MEDIA
                // entity type, saved through SyncEventDao.
                long localId = cursor.getLong(0);
                SyncEvent event = new SyncEvent();
                event.entityType = DriveConstants.MEDIA.code();
                event.targetId = localId;
                SyncEventDao.getInstance().save (event);
            }
            cursor.close();
        }

        // The attachment statement is keyed by entryId with record.id formatted into the text; it
        // runs whether or not sync events were written.
        String statement = String.format(Locale.ENGLISH, LocalizedStrings.get(-142328557681427L),
                LocalizedStrings.get(-142448816765715L), MediaItemTable.Properties.entryId.columnName, record.id);

        helper.database().execSQL(statement);

        // The base delete runs last, after the attachment rows are handled.
        super.delete(record, combined);
    }

    /**
     * Entries are read through queryItems, so the body blob never passes through a cursor and is
     * copied to the entry's file instead.
     */
    @Override
    public Collection query (Query query) {
        // Casts to EntryQuery; any other Query type raises ClassCastException.
        return queryItems ((EntryQuery) query);
    }

    public Collection <Entry> queryItems (EntryQuery query) {
        // A query with no columns gets the static list assigned onto it, so the query object
        // itself is changed.
        if (query.columns == null) query.columns = columns;

        StringBuilder fields = new StringBuilder(LocalizedStrings.get(-142496061405971L));

        // count counts the selected columns, which are all but the data column.
        int selected = query.columns.size() - (query.columns.contains(RecordProperties.data.columnName) ? 1 : 0);
        int count = 0;
        boolean includeFile = false;
        // With columns id, title, data, selected is 2. id gets the separator because count 0 is
        // below 1, title does not because count 1 is not, and data only sets includeFile, so
        // separators fall only between selected names.
        for (String column : (Collection<String>) query.columns) {
            if (column.equals(RecordProperties.data.columnName)) {
                includeFile = true;
                continue;
            }
            fields.append(column);
            if (count < selected - 1) fields.append(LocalizedStrings.get(-142530421144339L));
            fields.append(LocalizedStrings.get(-142539011078931L));
            count++;
        }
        fields.append(LocalizedStrings.get(-142547601013523L));


        fields.append (LocalizedStrings.get(-142573370817299L));
        ArrayList<String> criterias = new ArrayList<String>();
        ArrayList<Object> arguments = new ArrayList<Object>();
        ArrayList<String> suffix = new ArrayList<String>();
        buildWhereClauses (query, criterias, arguments, suffix);
        fields.append (LocalizedStrings.get(-142599140621075L));
        // Criteria and suffix parts are joined into the statement by BaseDao.appendWhere.
        BaseDao.appendWhere(fields, criterias, suffix);
        SQLiteDatabase db = helper.database();
        Collection<String> strArguments = new ArrayList<String>();
        // Arguments reach rawQuery as strings; a null argument stays null rather than becoming
        // text.
        for (Object arg : arguments) {
            if (arg == null) strArguments.add (null);
            else strArguments.add(arg.toString());
        }
        Cursor cursor = db.rawQuery(fields.toString(), strArguments.toArray(new String[strArguments.size()]));
        Collection<Entry> result = new ArrayList<Entry>();

        while (cursor.moveToNext()) {
            Entry record = new Entry();
            // getColumnIndex returns -1 for a column not in the select list, so unselected fields
            // keep Entry's defaults.
            int index = cursor.getColumnIndex(RecordProperties.id.columnName);
            if (index != -1) record.id = cursor.getLong(index);

            index = cursor.getColumnIndex(RecordProperties.title.columnName);
            if (index != -1) record.title = cursor.getString(index);

            index = cursor.getColumnIndex(RecordProperties.subtitle.columnName);
            if (index != -1) record.subtitle = cursor.getString(index);

            index = cursor.getColumnIndex(RecordProperties.description.columnName);
            if (index != -1) record.description = cursor.getString(index);

            index = cursor.getColumnIndex(RecordProperties.dateCreated.columnName);
            if (index != -1) {
                long value = cursor.getLong(index);
                // A stored 0 is treated as absent and leaves dateCreated unset; priority, level
                // and parentId below follow the same rule.
                if (value != 0) record.dateCreated = new Date(value);
            }

            index = cursor.getColumnIndex(RecordProperties.category.columnName);
            if (index != -1) record.category = cursor.getString(index);

            index = cursor.getColumnIndex(RecordProperties.tag.columnName);
            if (index != -1) record.tag = cursor.getString(index);

            index = cursor.getColumnIndex(RecordProperties.note.columnName);
            if (index != -1) record.note = cursor.getString(index);

            index = cursor.getColumnIndex(RecordProperties.color.columnName);
            if (index != -1) record.color = cursor.getString(index);

            index = cursor.getColumnIndex(RecordProperties.priority.columnName);
            if (index != -1) {
                int value = cursor.getInt(index);
                if (value != 0) record.priority = value;
            }

            index = cursor.getColumnIndex(RecordProperties.source.columnName);
            if (index != -1) record.source = cursor.getString(index);

            index = cursor.getColumnIndex(RecordProperties.owner.columnName);
            if (index != -1) record.owner = cursor.getString(index);

            index = cursor.getColumnIndex(RecordProperties.level.columnName);
            if (index != -1) {
                int value = cursor.getInt(index);
                if (value != 0) record.level = value;
            }

            index = cursor.getColumnIndex(RecordProperties.archived.columnName);
            if (index != -1) {
                record.hasAttachments = cursor.getInt(index) == 1;
            }

            index = cursor.getColumnIndex (RecordProperties.parentId.columnName);
            if (index != -1) {
                long value = cursor.getLong(index);
                if (value != 0) record.parentId = value;
            }

            index = cursor.getColumnIndex(RecordProperties.width.columnName);
            if (index != -1) {
                record.width = cursor.getInt(index);
            }

            index = cursor.getColumnIndex(RecordProperties.height.columnName);
            if (index != -1) {
                record.height = cursor.getInt(index);
            }

            index = cursor.getColumnIndex(RecordProperties.visible.columnName);
            if (index != -1) {
                record.locked = cursor.getInt(index) == 1;
            }

            index = cursor.getColumnIndex(RecordProperties.enabled.columnName);
            if (index != -1) {
                record.trashed = cursor.getInt(index) == 1;
            }

            index = cursor.getColumnIndex(RecordProperties.startTime.columnName);
            if (index != -1) {
                long value = cursor.getLong(index);
                // Unlike dateCreated, a stored 0 here still produces a Date at the epoch; endTime
                // below behaves the same.
                record.startTime = new Date(value);
            }

            index = cursor.getColumnIndex(RecordProperties.endTime.columnName);
            if (index != -1) {
                long value = cursor.getLong(index);
                record.endTime = new Date(value);
            }

            // Cleared after all fields are set, so a freshly loaded entry is not reported as
            // modified.
            record.modified = false;
            result.add(record);
        }
        // The cursor is closed before any blob is copied; each cacheFile call then opens its own
        // connection for one entry.
        cursor.close();
        if (includeFile) {
            for (Entry record : result) {
                // file is null for entries whose blob holds at most one byte.
                record.file = cacheFile(record.id);
            }
        }
        return result;
    }

    void buildWhereClauses (EntryQuery query, Collection<String> criterias, Collection<Object> arguments, Collection<String> suffix) {
        // enabled is a Boolean: null adds no criterion, while true and false choose between two
        // looked-up strings.
        if (query.enabled != null) {
            criterias.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-142891198397203L), RecordProperties.enabled.columnName,
                    query.enabled ? LocalizedStrings.get(-142925558135571L) : LocalizedStrings.get(-142934148070163L)));
        }
        // Sort parts are added in a fixed order: primary start time, secondary start time,
        // priority, then level.
        if (query.primaryStartTimeSort) suffix.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-142942738004755L), RecordProperties.startTime.columnName));
        if (query.secondaryStartTimeSort) suffix.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-142972802775827L), RecordProperties.startTime.columnName));
        if (query.sortByPriority) suffix.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-143007162514195L), RecordProperties.priority.columnName));
        if (query.sortByLevel) suffix.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-143041522252563L), RecordProperties.level.columnName));
        // Arguments are added in the same order as the criteria that use them: the id first, then
        // the two search values.
        if (query.id != null) {
            criterias.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-143075881990931L), RecordProperties.id.columnName));
            arguments.add(query.id);
        }
        if (query.parentId != null) {
            // Long.equals compares the value, so only exactly -700000 takes the first template;
            // any other id is formatted into the text of the second.
            if (query.parentId.equals(-700000L)) {
                criterias.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-143097356827411L), RecordProperties.parentId.columnName));
            }
            else {
                criterias.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-143144601467667L), RecordProperties.parentId.columnName, query.parentId));
            }
        }
        // parentIds are joined with a separator string into a single criterion; an empty
        // collection adds nothing.
        if (query.parentIds != null && !query.parentIds.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (Long id : (Collection<Long>) query.parentIds) {
                if (i > 0) {
                    sb.append(LocalizedStrings.get(-143170371271443L));
                }
                sb.append(id);
                i++;
            }
            criterias.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-143183256173331L), RecordProperties.parentId.columnName, sb.toString()));
        }
        // Each id is prefixed by the id column name and a looked-up string, with separators
        // between items and wrapping strings at both ends, giving one criterion.
        if (query.ids != null && !query.ids.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(LocalizedStrings.get(-143230500813587L));
            int i = 0;
            for (Long id : (Collection<Long>) query.ids) {
                if (i > 0) {
                    sb.append(LocalizedStrings.get(-143239090748179L));
                }
                sb.append(RecordProperties.id.columnName + LocalizedStrings.get(-143260565584659L));
                sb.append(id);
                i++;
            }
            sb.append(LocalizedStrings.get(-143269155519251L));
            criterias.add(sb.toString());
        }
        // Blank or whitespace-only text adds nothing. Otherwise one criterion naming the title and
        // subtitle columns gets two arguments: the raw text formatted into one template and the
        // escaped text formatted into another.
        if (query.searchText != null && !query.searchText.trim().isEmpty()) {
            String text = String.format(LocalizedStrings.get(-143277745453843L), query.searchText);
            criterias.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-143307810224915L), RecordProperties.title.columnName, RecordProperties.subtitle.columnName));
            arguments.add(text);
            text = SearchUtils.escapeSearch(query.searchText);
            arguments.add (String.format(LocalizedStrings.get(-143415184407315L), text));
        }
        // Adds a criterion on dateCreated with no argument.
        if (query.hasDateCreated) criterias.add (String.format(Locale.ENGLISH, LocalizedStrings.get(-143445249178387L), RecordProperties.dateCreated.columnName));
    }

    void setDefaultDate (Entry record) {
        // An existing startTime is kept; only null is replaced by the current time.
        if (record.startTime == null) {
            record.startTime = new Date();
        }
        // BaseDao.prepareNew runs after startTime is filled.
        super.prepareNew(record);
    }
}
