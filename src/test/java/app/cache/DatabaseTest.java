/*
 * Opens the app database through BaseDao and checks three paths. A first open creates exactly one
 * settings row whose title parses as ThemeMode.LIGHT, and reopening adds no second row. An
 * attachment of over 3 MB stored through FileCache comes back byte for byte via materializeFile,
 * even when the query asked only for id and name. A SampleEntity with only synced set is inserted,
 * gets an id and reads back with a null payload.
 */
package app.cache;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import app.db.MediaItem;
import app.db.SampleEntity;
import app.db.MediaItemTable;
import app.db.Task2;
import app.model.ThemeMode;
import app.query.MediaQuery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The database as start-up opens it: tables made, the settings row of a first run, attachments.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void firstRunHasOneValidSettingsRow() {
        BaseDao.open(RuntimeEnvironment.getApplication());
        // On a fresh database the null query must yield exactly one row.
        Collection rows = SettingsDao.getInstance().query(null);
        assertEquals(1, rows.size());
        Task2 settings = (Task2) rows.iterator().next();
        // valueOf throws IllegalArgumentException for a name that is not a constant, so this also
        // checks that the stored title is a valid ThemeMode name.
        assertEquals(ThemeMode.LIGHT, ThemeMode.valueOf(settings.title));
        // Reopening must find the existing settings row and not seed another.
        BaseDao.reopen(RuntimeEnvironment.getApplication());
        assertEquals(1, SettingsDao.getInstance().query(null).size());
    }

    @Test
    public void attachmentFileLargerThanACursorWindowComesBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BaseDao.open(context);
        // The extra 7 bytes keep the size off a round boundary, so a copy cut at a block edge
        // would differ in length and fail the array compare.
        byte[] data = new byte[3 * 1024 * 1024 + 7];
        // Seed 1 makes the content the same on every run.
        new Random(1).nextBytes(data);
        File file = new File(context.getCacheDir(), "attachment.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        MediaItem item = new MediaItem();
        item.entryId = 5L;
        item.name = file.getName();
        item.file = file;
        FileCache.getInstance().insert(item);

        MediaQuery query = new MediaQuery();
        query.entryId = 5L;
        // Only id and name are requested, so the bytes are not part of the query result and must
        // come from materializeFile.
        query.columns = new ArrayList();
        query.columns.add(MediaItemTable.Properties.id.columnName);
        query.columns.add(MediaItemTable.Properties.name.columnName);
        MediaItem found = (MediaItem) FileCache.getInstance().query(query).iterator().next();
        assertEquals(file.getName(), found.name);
        File copy = FileCache.getInstance().materializeFile(found);
        assertNotNull(copy);
        // copy.length() fits in an int at this size, which is about 3 MB.
        byte[] read = new byte[(int) copy.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(copy));
        in.readFully(read);
        in.close();
        assertArrayEquals(data, read);
    }

    /**
     * A sample as sync reads it from a file without a payload or a time is stored with NULL
     * columns.
     */
    @Test
    public void sampleWithoutPayloadOrTimeIsStored() {
        BaseDao.open(RuntimeEnvironment.getApplication());
        SampleEntity sample = new SampleEntity();
        // Only synced is set; payload and time stay null, which is the case under test.
        sample.synced = true;
        BlobDao.getInstance().insert(sample);

        // insert writes the generated id back onto the object passed in, and the stored row must
        // carry the same id.
        assertNotNull(sample.id);
        SampleEntity stored = (SampleEntity) BlobDao.getInstance().query(null).iterator().next();
        assertEquals(sample.id, stored.id);
        assertNull(stored.payload);
    }
}
