/*
 * Builds the list screen, gives it an adapter over one black entry flagged as having attachments,
 * selects that row and fires the adapter's attachments action. It then builds AttachmentsActivity
 * from the intent the list recorded. That start is expected to throw SQLiteException, and the
 * assertions read what the screen had set before the throw.
 */
package co.caldeto.diary.activity;

import static co.caldeto.diary.activity.ListTest.entry;
import static co.caldeto.diary.activity.ListTest.row;
import static co.caldeto.diary.activity.ListTest.select;
import static co.caldeto.diary.activity.ListTest.startList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import adapters.TrashAdapter;
import app.cache.BaseDao;
import app.db.Entry;
import app.settings.AppSettings;
import model.ColorScheme;

/**
 * The attachments screen as the list's attachments action starts it. Its onCreate stops at the
 * entry query (RecordDao.queryItems:468, hidden SQL) before the attachments are listed and the
 * add menu is made, so adding, listing, deleting, opening and exporting are not reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentsTest {

    /**
     * AppSettings and BaseDao hold static state, so each test resets initialisation and the colour
     * override and closes the database. The next startList then opens a fresh one.
     */
    @After
    public void tearDown() {
        AppSettings.setInitialized(false);
        AppSettings.setOverrideColorScheme(null);
        BaseDao.close();
    }

    /** The screen takes the entry's colour and id from the list; no password comes with them. */
    @Test
    public void attachmentsOpenInTheEntryColourThenStopAtTheEntryQuery() {
        MainActivity list = startList();
        Entry entry = entry(4L, ColorScheme.BLACK.value());
        entry.hasAttachments = true;
        List items = new ArrayList();
        items.add(entry);
        // The same adapter arguments FolderTest uses for the root list. The adapter is set on the
        // RecyclerView so row() can lay it out and find the entry's view holder.
        list.adapter = new TrashAdapter(items, -700000L, true, list);
        list.entryList.setAdapter(list.adapter);
        // The long-press puts the adapter into selection mode with this entry selected.
        // openAttachments acts on that selection.
        select(row(list.entryList, entry));

        list.adapter.openAttachments();
        // Opening attachments ends selection mode on the list.
        assertFalse(list.adapter.isSelectionMode());
        // Pops the intent the list passed to startActivityForResult. If nothing was started this
        // is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        ActivityController<AttachmentsActivity> controller = Robolectric.buildActivity(AttachmentsActivity.class, started.intent);
        try {
            controller.setup();
            // Reached only if setup completes. The AssertionError is not an SQLiteException, so it
            // escapes the catch and the test fails.
            fail();
        } catch (SQLiteException stop) {
            AttachmentsActivity attachments = controller.get();
            // The entry's colour reaches the screen through AppSettings' preview scheme, which is
            // set before the query throws.
            assertEquals(ColorScheme.BLACK, AppSettings.getPreviewColorScheme());
            assertEquals(4L, attachments.entryId);
            assertNull(attachments.password);
        }
    }
}
