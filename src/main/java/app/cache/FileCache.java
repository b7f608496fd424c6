package app.cache;

import android.database.Cursor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import app.ads.AppUtils;
import app.db.MediaItem;
import app.db.MediaItemTable;
import app.query.MediaQuery;
import app.query.Query;
import app.sync.DriveConstants;
import de.greenrobot.dao.Property;

/**
 * Data access for attachments, shared through the static instance. The file of an attachment is
 * kept in the data column and read back in pieces, so no row read has to hold a whole file.
 */
public class FileCache extends BaseDao {

    static FileCache instance;

    /**
     * Bytes of the file read per statement, well below the cursor window's limit.
     */
    static final int CHUNK = 512 * 1024;

    public FileCache(MediaItemTable dao) {
        super(dao);
    }

    public static FileCache getInstance() {
        if (instance == null) {
            instance = new FileCache(session.getMediaItemTable());
        }
        return instance;
    }

    @Override
    long kind() {
        return DriveConstants.MEDIA.code();
    }

    /**
     * The attachments that match the query, in position order. Only the asked columns are read;
     * when none are asked, every column is, and the file is copied to a cache file.
     */
    @Override
    public Collection query(Query query) {
        Collection columns = query != null && query.columns != null ? query.columns : defaultColumns();
        StringBuilder sql = new StringBuilder("SELECT ");
        if (query instanceof MediaQuery && ((MediaQuery) query).distinct) {
            sql.append("DISTINCT ");
        }
        int i = 0;
        for (Object column : columns) {
            sql.append(i++ > 0 ? ", \"" : "\"").append(column).append('"');
        }
        sql.append(" FROM \"").append(MediaItemTable.TABLENAME).append('"');
        ArrayList<String> where = new ArrayList<String>();
        ArrayList<String> args = new ArrayList<String>();
        ArrayList<String> order = new ArrayList<String>();
        if (query != null) {
            if (query.id != null) {
                where.add("\"" + MediaItemTable.Properties.id.columnName + "\" = ?");
                args.add(query.id.toString());
            }
            if (query instanceof MediaQuery && ((MediaQuery) query).entryId != null) {
                where.add("\"" + MediaItemTable.Properties.entryId.columnName + "\" = ?");
                args.add(((MediaQuery) query).entryId.toString());
            }
        }
        order.add("\"" + MediaItemTable.Properties.position.columnName + "\"");
        appendWhere(sql, where, order);
        Cursor cursor = session.getDatabase().rawQuery(sql.toString(), args.toArray(new String[args.size()]));
        Collection result = new ArrayList();
        while (cursor.moveToNext()) {
            result.add(readItem(cursor));
        }
        cursor.close();
        if (query == null || query.columns == null) {
            for (Object item : result) {
                ((MediaItem) item).file = materializeFile((MediaItem) item);
            }
        }
        return result;
    }

    private static Collection<String> defaultColumns() {
        Collection<String> columns = new ArrayList<String>();
        for (Property property : Arrays.asList(MediaItemTable.Properties.id, MediaItemTable.Properties.entryId,
                MediaItemTable.Properties.name, MediaItemTable.Properties.mimeType, MediaItemTable.Properties.thumbnail,
                MediaItemTable.Properties.encrypted, MediaItemTable.Properties.position, MediaItemTable.Properties.modifiedAt)) {
            columns.add(property.columnName);
        }
        return columns;
    }

    /**
     * Columns that were not selected leave the item's defaults.
     */
    private static MediaItem readItem(Cursor cursor) {
        MediaItem item = new MediaItem();
        int index = cursor.getColumnIndex(MediaItemTable.Properties.id.columnName);
        if (index != -1) item.id = cursor.getLong(index);
        index = cursor.getColumnIndex(MediaItemTable.Properties.entryId.columnName);
        if (index != -1 && !cursor.isNull(index)) item.entryId = cursor.getLong(index);
        index = cursor.getColumnIndex(MediaItemTable.Properties.name.columnName);
        if (index != -1) item.name = cursor.getString(index);
        index = cursor.getColumnIndex(MediaItemTable.Properties.mimeType.columnName);
        if (index != -1) item.mimeType = cursor.getString(index);
        index = cursor.getColumnIndex(MediaItemTable.Properties.thumbnail.columnName);
        if (index != -1) item.thumbnail = cursor.getBlob(index);
        index = cursor.getColumnIndex(MediaItemTable.Properties.encrypted.columnName);
        if (index != -1) item.encrypted = cursor.getInt(index) != 0;
        index = cursor.getColumnIndex(MediaItemTable.Properties.position.columnName);
        if (index != -1) item.position = cursor.getInt(index);
        index = cursor.getColumnIndex(MediaItemTable.Properties.modifiedAt.columnName);
        if (index != -1 && !cursor.isNull(index)) item.modifiedAt = new Date(cursor.getLong(index));
        return item;
    }

    /**
     * Inserts the row, then stores its file.
     */
    public void insert(MediaItem item) {
        super.insert(item);
        storeFile(item);
    }

    /**
     * Updates the row, then stores its file.
     */
    public void saveRecord(MediaItem item) {
        if (item.id == null) {
            insert(item);
        } else {
            super.update(item);
            storeFile(item);
        }
    }

    /**
     * Deletes the attachment and queues its deletion for sync.
     */
    public void deleteRecord(MediaItem item) {
        deleteEntity(item, true);
    }

    /**
     * Writes the item's file into its data column; an item without a file keeps its data.
     */
    void storeFile(MediaItem item) {
        if (item.file == null || !item.file.isFile()) {
            return;
        }
        byte[] bytes;
        try {
            bytes = AppUtils.readBytes(new FileInputStream(item.file));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        session.getDatabase().execSQL("UPDATE \"" + MediaItemTable.TABLENAME + "\" SET \"" + MediaItemTable.Properties.data.columnName
                + "\" = ? WHERE \"" + MediaItemTable.Properties.id.columnName + "\" = ?", new Object[]{bytes, item.id});
    }

    /**
     * Copies the attachment's data column into a new cache file; null when it has no data.
     */
    public File materializeFile(MediaItem item) {
        String table = "\"" + MediaItemTable.TABLENAME + "\"";
        String data = "\"" + MediaItemTable.Properties.data.columnName + "\"";
        String where = " WHERE \"" + MediaItemTable.Properties.id.columnName + "\" = ?";
        String[] args = {String.valueOf(item.id)};
        Cursor cursor = session.getDatabase().rawQuery("SELECT length(" + data + ") FROM " + table + where, args);
        long size = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0;
        cursor.close();
        if (size == 0) {
            return null;
        }
        File file = new File(context.getCacheDir(), "attachment" + System.currentTimeMillis());
        OutputStream output = null;
        try {
            output = new BufferedOutputStream(new FileOutputStream(file), CHUNK);
            for (long offset = 0; offset < size; offset += CHUNK) {
                cursor = session.getDatabase().rawQuery("SELECT substr(" + data + ", ?, ?) FROM " + table + where,
                        new String[]{String.valueOf(offset + 1), String.valueOf(CHUNK), String.valueOf(item.id)});
                cursor.moveToFirst();
                output.write(cursor.getBlob(0));
                cursor.close();
            }
            output.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /**
     * Writes the item's own modifiedAt, as sync received it.
     */
    public void touch(MediaItem item) {
        session.getDatabase().execSQL("UPDATE \"" + MediaItemTable.TABLENAME + "\" SET \""
                + MediaItemTable.Properties.modifiedAt.columnName + "\" = ? WHERE \"" + MediaItemTable.Properties.id.columnName + "\" = ?",
                new Object[]{item.modifiedAt.getTime(), item.id});
    }

    /**
     * Attachment id to its modification time.
     */
    public Map<Long, Date> getDates() {
        return SyncEventDao.readDates(MediaItemTable.TABLENAME, MediaItemTable.Properties.id.columnName,
                MediaItemTable.Properties.modifiedAt.columnName);
    }
}
