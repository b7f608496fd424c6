/*
 * Provides data access for sample rows on top of BaseDao, with payloads read separately from the
 * other columns. querySamples builds a SELECT from a BlobQuery's column list and id or timestamp
 * filters, and maps the cursor onto SampleEntity fields. When the payload column is requested, it
 * then fills each payload through readBlob, which opens its own sqlite4java connection on the
 * database file and copies the whole blob into a byte array. writeFields lists an owner's samples
 * through querySamples and passes each payload through AppUtils.decrypt and/or AppUtils.encrypt,
 * depending on which keys are given. It then writes the payload, the active flag and a fresh
 * recordedAt back, with one commit at the end. getInstance lazily builds one shared instance and a
 * static list of column names gathered by reflection.
 */
package app.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ads.AppUtils;
import app.settings.AppSettings;
import app.db.Entity;
import app.db.SampleDao;
import app.db.SampleEntity;
import app.query.BlobQuery;
import app.query.Query;
import app.sync.DriveConstants;
import de.greenrobot.dao.Property;
import strings.LocalizedStrings;

import com.almworks.sqlite4java.SQLiteBlob;
import com.almworks.sqlite4java.SQLiteConnection;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BlobDao extends BaseDao {

    /**
     * Shared instance created on the first getInstance call; resetInstance clears it so the next
     * call binds a new one to the session's current sample DAO.
     */
    static BlobDao instance;
    /**
     * Column names taken from the Property-valued public fields of SampleProperties; querySamples
     * falls back to this list when a query names no columns.
     */
    static Collection columnNames;

    public BlobDao(SampleDao dao) {
        super(dao);
    }

    public static BlobDao getInstance() {
        // The list is built only while it is null. If reflection fails partway, the error is
        // logged and the names added so far remain; the list is not rebuilt later because it is no
        // longer null.
        if (columnNames == null) {
            try {
                columnNames = new ArrayList<>();
                Field[] fields = SampleDao.SampleProperties.class.getFields();
                for (Field field : fields) {
                    // get(null) reads a static field, and only values that are greenDAO Property
                    // objects contribute a column name.
                    Object object = field.get(null);
                    if (object instanceof Property) {
                        Property property = (Property) object;
                        columnNames.add(property.columnName);
                    }
                }
            } catch (Exception e) {
                log.error(LocalizedStrings.get(-146159668509459L), e);
            }
        }
        if (instance == null) {
            // The instance wraps whatever sample DAO the session returns at the moment it is
            // created.
            instance = new BlobDao(session.getSampleDao());
        }
        return instance;
    }

    /**
     * Reads the payload blob of a sample directly from the database file.
     *
     * @param id Entity id
     * @return value
     */
    public byte[] readBlob(Long id) {
        // The id is formatted into the statement text together with the payload and id column
        // names; nothing is bound.
        String query = String.format(
                Locale.ENGLISH,
                LocalizedStrings.get(-146473201122067L),
                SampleDao.SampleProperties.payload.columnName,
                LocalizedStrings.get(-146636409879315L),
                SampleDao.SampleProperties.id.columnName,
                id
        );

        Cursor cursor = session.getDatabase().rawQuery(query, null);
        cursor.moveToNext();

        cursor.getInt(0);

        cursor.close();

        SQLiteConnection connection = null;
        SQLiteBlob blob = null;
        try {
            // The payload itself is read over a second connection, opened on the file that
            // getDatabasePath resolves for DATABASE_NAME, not through an Android cursor.
            File file = AppSettings.getContext().getDatabasePath(DATABASE_NAME);
            connection = new SQLiteConnection(file);
            connection.open();
            // Opens the payload cell of the row whose rowid equals id; the final false requests
            // read-only access.
            blob = connection.blob(
                    LocalizedStrings.get(-146718014257939L),
                    SampleDao.SampleProperties.payload.columnName,
                    id,
                    false
            );
            // The buffer is sized to the full blob, so the whole payload is loaded into memory at
            // once; an empty blob gives a zero-length array.
            byte[] data = new byte[blob.getSize()];
            blob.read(0, data, 0, blob.getSize());
            return data;
        } catch (Exception e) {
            // Any failure is rethrown unchecked, including a row that cannot be opened, so a
            // caller such as querySamples or writeFields stops at that row.
            throw new RuntimeException(e);
        } finally {
            // The blob and then the connection are disposed on both success and failure; each is
            // null-checked because the failure may come before it was created.
            if (blob != null) {
                blob.dispose();
            }
            if (connection != null) {
                connection.dispose();
            }
        }
    }

    // Re-encodes the stored payloads when the key is set, removed or changed.
    private void writeFields(long ownerId, final String oldKey, final String newKey) {
        // With neither key given there is nothing to convert, and no row is read or written.
        if (oldKey == null && newKey == null) {
            return;
        }

        // The owner id is matched against the timestamp column through the timestamp filter in
        // appendFilterClauses. Only id and active are selected, so querySamples leaves payload
        // unset and each payload is fetched below.
        BlobQuery query = new BlobQuery();
        query.timestamp = ownerId;
        query.columns = new ArrayList();
        query.columns.add(SampleDao.SampleProperties.id.columnName);
        query.columns.add(SampleDao.SampleProperties.active.columnName);

        Collection samples = querySamples(query);
        for (Object sample1 : samples) {
            SampleEntity sample = (SampleEntity) sample1;

            // Every row that reaches the update gets active 1 when a new key is given and 0 when
            // the key is removed; skipped rows keep their stored value.
            int activeState = (newKey != null) ? 1 : 0;
            byte[] data = readBlob(sample.id);

            // Key removed: only active rows are decoded with oldKey, and inactive rows are
            // skipped, so a second run does not decode a payload twice.
            if ((newKey == null) && (oldKey != null)) {
                if (!sample.active) {
                    continue;
                }

                data = AppUtils.decrypt(data, oldKey);
            } else if ((newKey != null) && (oldKey == null)) {
                if (sample.active) {
                    continue;
                }

                data = AppUtils.encrypt(data, newKey);
            } else if ((newKey != null) && (oldKey != null)) {
                if (sample.active) {
                    data = AppUtils.decrypt(data, oldKey);
                }

                data = AppUtils.encrypt(data, newKey);
            }

            // The statement is formatted with the payload, active, recordedAt and id column names,
            // and the four values are bound in that same order at execSQL.
            String update = String.format(Locale.ENGLISH,
                    LocalizedStrings.get(-146275632626451L),
                    LocalizedStrings.get(-146447431318291L),
                    SampleDao.SampleProperties.payload.columnName,
                    SampleDao.SampleProperties.active.columnName,
                    SampleDao.SampleProperties.recordedAt.columnName,
                    SampleDao.SampleProperties.id.columnName
            );
            session.getDatabase().execSQL(update, new Object[]{data, activeState, new Date().getTime(), sample.id});
        }

        // One commit follows the loop over all of the owner's rows.
        session.commit();
    }

    /**
     * Builds a fresh instance against the current session; the column-name list is kept because it
     * is already non-null.
     */
    public static BlobDao resetInstance() {
        instance = null;
        return getInstance();
    }

    /**
     * Same as setFields with no new key: active payloads of the owner's samples are decoded with
     * oldKey and marked inactive. A null oldKey makes it a no-op.
     */
    public void setText(long timestamp, String oldKey) {
        writeFields(timestamp, oldKey, null);
    }

    public void validateSample(SampleEntity entity) {
        AppUtils.prepare(entity);
    }

    @Override
    void appendConditions(Query query, Collection whereClauses, Collection whereArgs, Collection order) {
        appendFilterClauses((BlobQuery) query, whereClauses, whereArgs, order);
    }

    @Override
    long kind() {
        return DriveConstants.SAMPLE.code();
    }

    @Override
    public void validate(Entity entity) {
        validateSample((SampleEntity) entity);
    }

    /**
     * Inside a session transaction, writes only recordedAt for the sample's id, with both values
     * formatted into the SQL; sample.recordedAt must be non-null or getTime throws.
     */
    public void updateTimestamp(final SampleEntity sample) {
        session.runInTransaction(new Runnable() {
            @Override
            public void run() {
                String update = String.format(Locale.ENGLISH,
                        LocalizedStrings.get(-151253499722515L),
                        LocalizedStrings.get(-151390938675987L),
                        SampleDao.SampleProperties.recordedAt.columnName,
                        sample.recordedAt.getTime(),
                        SampleDao.SampleProperties.id.columnName,
                        sample.id
                );
                session.getDatabase().execSQL(update);
                session.commit();
            }
        });
    }

    /**
     * Returns SampleEntity objects in which only the selected fields are set; the id and timestamp
     * filters of the BlobQuery are applied as bound arguments.
     */
    public Collection querySamples(BlobQuery blobQuery) {
        Cursor cursor;
        ArrayList result = new ArrayList();

        // A query without columns selects every known column; the shared static list itself is
        // assigned to the query object.
        if (blobQuery.columns == null) {
            blobQuery.columns = columnNames;
        }
        StringBuilder query = new StringBuilder(LocalizedStrings.get(-146163963476755L));

        boolean hasPayload = false;

        // i counts the selected columns, which are all but the payload column.
        int selected = blobQuery.columns.size() - (blobQuery.columns.contains(SampleDao.SampleProperties.payload.columnName) ? 1 : 0);
        int i = 0;
        // Example: columns [id, payload, active] give selected = 2. The id column is appended
        // followed by the separator, active is appended without it, and payload only sets
        // hasPayload.
        for (Object fieldName : blobQuery.columns) {
            final String field = ((String) fieldName);
            // The payload column is loaded separately through readBlob.
            if (field.equals(SampleDao.SampleProperties.payload.columnName)) {
                hasPayload = true;
                continue;
            }
            query.append(field);
            // A separator is appended after every selected column except the last one.
            if (i < selected - 1) {
                query.append(LocalizedStrings.get(-146198323215123L));
            }
            query.append(LocalizedStrings.get(-146206913149715L));
            i++;
        }

        query.append(LocalizedStrings.get(-146215503084307L));
        query.append(LocalizedStrings.get(-146241272888083L));
        ArrayList whereClauses = new ArrayList();
        ArrayList whereArgs = new ArrayList();
        ArrayList out = new ArrayList();

        // Clauses and their arguments are collected in step; out would collect ordering terms, but
        // the BlobQuery filters add none.
        appendFilterClauses(blobQuery, whereClauses, whereArgs, out);
        query.append(LocalizedStrings.get(-146267042691859L));

        BaseDao.appendWhere(query, whereClauses, out);

        SQLiteDatabase database = session.getDatabase();

        ArrayList args = new ArrayList();
        // rawQuery takes string arguments, so each value is converted with toString, while a null
        // argument stays null.
        for (Object whereArg : whereArgs) {
            if (whereArg == null) {
                args.add(null);
            } else {
                args.add(whereArg.toString());
            }
        }

        cursor = database.rawQuery(
                query.toString(),
                (String[]) args.toArray(new String[args.size()])
        );

        // A field is set only when its column appears in the result, so unselected fields keep
        // their defaults; active is true only for a stored value of 1.
        while (cursor.moveToNext()) {
            SampleEntity data = new SampleEntity();
            int columnIndex = cursor.getColumnIndex(SampleDao.SampleProperties.id.columnName);
            if (columnIndex != -1) {
                data.id = cursor.getLong(columnIndex);
            }
            columnIndex = cursor.getColumnIndex(SampleDao.SampleProperties.timestamp.columnName);
            if (columnIndex != -1) {
                data.timestamp = cursor.getLong(columnIndex);
            }
            columnIndex = cursor.getColumnIndex(SampleDao.SampleProperties.latitude.columnName);
            if (columnIndex != -1) {
                data.latitude = cursor.getFloat(columnIndex);
            }
            columnIndex = cursor.getColumnIndex(SampleDao.SampleProperties.longitude.columnName);
            if (columnIndex != -1) {
                data.longitude = cursor.getFloat(columnIndex);
            }
            columnIndex = cursor.getColumnIndex(SampleDao.SampleProperties.active.columnName);
            if (columnIndex != -1) {
                data.active = (cursor.getInt(columnIndex) == 1);
            }
            columnIndex = cursor.getColumnIndex(SampleDao.SampleProperties.recordedAt.columnName);
            if (columnIndex != -1) {
                data.recordedAt = new Date(cursor.getLong(columnIndex));
            }
            result.add(data);
        }

        // The cursor is closed before any payload is read, so each readBlob query and connection
        // runs without this cursor open.
        cursor.close();

        // Payloads are filled only when the payload column was requested, with one readBlob call
        // and one extra connection per entity.
        if (hasPayload) {
            for (Object aResult : result) {
                SampleEntity entity = (SampleEntity) aResult;
                entity.payload = readBlob(entity.id);
            }
        }
        return result;
    }

    /**
     * Each non-null id or timestamp filter adds one clause and one argument, which keeps
     * whereClauses and whereArgs in step; order is left untouched.
     */
    void appendFilterClauses(BlobQuery query, Collection whereClauses, Collection whereArgs, Collection order) {
        if (query.id != null) {
            whereClauses.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-146743784061715L), SampleDao.SampleProperties.id.columnName));
            whereArgs.add(query.id);
        }
        if (query.timestamp != null) {
            whereClauses.add(String.format(Locale.ENGLISH, LocalizedStrings.get(-146765258898195L), SampleDao.SampleProperties.timestamp.columnName));
            whereArgs.add(query.timestamp);
        }
    }

    /**
     * Delegates to writeFields: only newKey encodes, only oldKey decodes, both re-encode, and
     * neither does nothing.
     */
    public void setFields(long ownerId, String oldKey, String newKey) {
        writeFields(ownerId, oldKey, newKey);
    }

    /**
     * Maps each returned row's id (column 0) to its recordedAt (column 1) as a Date; the query
     * binds no arguments.
     */
    public Map getTimestamps() {
        Map result = new HashMap();
        String query = String.format(
                Locale.ENGLISH,
                LocalizedStrings.get(-146786733734675L),
                SampleDao.SampleProperties.id.columnName,
                SampleDao.SampleProperties.recordedAt.columnName,
                LocalizedStrings.get(-146876928047891L)
        );
        Cursor cursor = session.getDatabase().rawQuery(query, null);

        while (cursor.moveToNext()) {
            result.put(cursor.getLong(0), new Date(cursor.getLong(1)));
        }

        cursor.close();
        return result;
    }
}
