/*
 * setUp builds the list screen and gives it an adapter over a folder (id 2, owner 5, "Trips") and
 * an entry (id 1). These are the two kinds of row the selection actions treat differently. Each
 * test selects a row with ListTest's helpers, calls an adapter action, then follows the dialog,
 * toast or started activity, catching the SQLiteException where a write stops. toastText and
 * ranThrough read the outcome.
 */
package co.caldeto.diary.activity;

import static co.caldeto.diary.activity.ListTest.entry;
import static co.caldeto.diary.activity.ListTest.row;
import static co.caldeto.diary.activity.ListTest.select;
import static co.caldeto.diary.activity.ListTest.startList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import adapters.TrashAdapter;
import app.cache.BaseDao;
import app.cache.TreeNodeDao;
import app.db.Entry;
import app.db.TaskEntity;
import app.dialog.TextEditDialog;
import app.res.DimenIds;
import app.res.StringIds2;
import app.settings.AppSettings;
import model.ColorScheme;
import strings.LocalizedStrings;
import strings.StringDecoder;

/**
 * Folders and the list's selection actions (move, colour, pin), through the list's adapter as
 * MainActivity builds it. The folder and entry writes stop at hidden SQL templates of
 * app.cache.TreeNodeDao and RecordDao; the tests cover what runs before.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    /**
     * Rebuilt by setUp before every test, so changes a test makes to folder or entry do not leak
     * into the next one.
     */
    MainActivity list;
    TaskEntity folder;
    Entry entry;

    @Before
    public void setUp() {
        list = startList();
        folder = new TaskEntity();
        folder.id = 2L;
        // The folder's owner, 5, is the parent that move hands to the folder chooser, as asserted
        // in the move test.
        folder.ownerId = 5L;
        folder.title = "Trips";
        entry = entry(1L, ColorScheme.DEFAULT.value());
        // A raw List, because the adapter's items mix TaskEntity folders and Entry rows.
        List items = new ArrayList();
        items.add(folder);
        items.add(entry);
        // as MainActivity.loadEntries builds the list's adapter at the root
        list.adapter = new TrashAdapter(items, -700000L, true, list);
        list.entryList.setAdapter(list.adapter);
    }

    /**
     * Resets the static AppSettings state and closes BaseDao, so the next setUp's startList opens
     * a fresh database.
     */
    @After
    public void tearDown() {
        AppSettings.setInitialized(false);
        AppSettings.setOverrideColorScheme(null);
        BaseDao.close();
    }

    private static String toastText() {
        ShadowLooper.idleMainLooper();
        // Idling first lets a toast posted by the click be shown. The text is read from the first
        // child of the toast's view, and this throws if no toast has been shown.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    /**
     * Scans every frame of e's stack for a method with that name in any class. Used to prove a
     * failure did not pass through a given method.
     */
    private static boolean ranThrough(Throwable e, String method) {
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getMethodName().equals(method)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new folder needs a name; a named one stops at the duplicate-name query (the hidden WHERE
     * templates of TreeNodeDao.appendFilterClauses), so nothing is stored.
     */
    @Test
    public void newFolderNeedsANameThenStopsAtTheDuplicateCheck() {
        AtomicBoolean done = new AtomicBoolean();
        // as MainActivity.showFolderPicker opens it at the root
        new TextEditDialog((Long) null, () -> done.set(true), list).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(DimenIds.name_input);

        // A name of only spaces is refused with the name-required toast before any query runs.
        name.setText("  ");
        dialog.findViewById(DimenIds.ok_button).performClick();
        assertEquals(list.getString(StringIds2.name_required), toastText());

        name.setText("Trips");
        dialog.findViewById(DimenIds.ok_button).performClick();
        assertEquals(list.getString(StringIds2.operation_failed), toastText());
        // After the failed check the dialog stays open, the callback has not run and the folder
        // table is still empty.
        assertTrue(dialog.isShowing());
        assertFalse(done.get());
        assertEquals(0, TreeNodeDao.getInstance().getDatabase().getTaskDao().count());
    }

    /**
     * Rename opens the dialog on the selected folder with its name; the new name stops at the
     * duplicate-name query, and the folder keeps its name.
     */
    @Test
    public void renameStartsFromTheFolderNameThenStopsAtTheDuplicateCheck() {
        select(row(list.entryList, folder));

        // Acts on the row selected above, which must be a folder.
        list.adapter.renameFolder();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(DimenIds.name_input);
        assertEquals("Trips", name.getText().toString());
        // In rename mode the dialog hides its title view and pre-fills the current name.
        assertEquals(View.GONE, dialog.findViewById(DimenIds.title).getVisibility());

        name.setText("Holidays");
        dialog.findViewById(DimenIds.ok_button).performClick();
        assertEquals(list.getString(StringIds2.operation_failed), toastText());
        // The failed write leaves the in-memory folder with its old title.
        assertEquals("Trips", folder.title);
    }

    /**
     * Move sends the folder's parent to the folder chooser, which stops at the ancestors query;
     * the folder it returns is looked up by the list (hidden SQL again), not taken as the top
     * level.
     */
    @Test
    public void moveSendsTheParentAndTheChosenFolderComesBack() {
        select(row(list.entryList, folder));

        list.adapter.moveSelectedToFolder();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // The list starts the chooser with request code 41200000. receiveResult below matches the
        // result to that request by its intent.
        assertEquals(41200000, started.requestCode);
        ActivityController<MoveToFolderActivity> chooser = Robolectric.buildActivity(MoveToFolderActivity.class, started.intent);
        try {
            chooser.setup();
            fail();
        } catch (SQLiteException stop) {
            // The chooser's folderId is 5, the folder's ownerId, so it opens at the folder's
            // parent.
            assertEquals(5L, chooser.get().folderId);
        }

        // Chosen folder id 9 under a key from StringDecoder.decode.
        Intent result = new Intent().putExtra(StringDecoder.decode(-19269154716435L), 9L);
        try {
            shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, result);
            fail();
        } catch (SQLiteException stop) {
            // The exception must come from the list's lookup of folder 9 and not from
            // onFolderChosen, so the chosen id is never handled as the top level.
            assertFalse(ranThrough(stop, "onFolderChosen"));
        }
    }

    /** An entry opens the folder chooser in its own folder. */
    @Test
    public void movingAnEntryStartsInItsFolder() {
        // Parent 6 differs from the folder's owner 5, so the assertion shows the entry's own
        // folder is what gets sent.
        entry.parentId = 6L;
        select(row(list.entryList, entry));

        list.adapter.moveSelectedToFolder();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        // The default of -1 would show the extra is missing.
        assertEquals(6L, started.getLongExtra(LocalizedStrings.get(-71281208670995L), -1));
    }

    /**
     * The colour chooser gets the entry's colour (and stops measuring the screen); the colour it
     * returns is set on the entry, whose write then fails with a warning (RecordDao.updateValues).
     */
    @Test
    public void colourGoesToTheChooserAndBackToTheEntry() {
        select(row(list.entryList, entry));

        list.adapter.openColorChooser();
        // SettingsTest.chooserShowing is given the entry's DEFAULT colour and returns the chooser
        // request started for result.
        ShadowActivity.IntentForResult started = SettingsTest.chooserShowing(list, ColorScheme.DEFAULT);

        Intent result = new Intent().putExtra(LocalizedStrings.get(-18959917071123L), ColorScheme.BLACK.value());
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The chosen colour is set on the in-memory entry before its write fails, so entry.color
        // changes even though nothing is stored.
        assertEquals(ColorScheme.BLACK.value(), entry.color);
        assertEquals(list.getString(StringIds2.operation_failed), toastText());
    }

    /**
     * The pin is the entry's level: pinning stops at the count of levels (RecordDao.count), unpin
     * clears the level and stops at its write (RecordDao.updateStamp).
     */
    @Test
    public void pinStopsAtTheCountAndUnpinClearsTheLevel() {
        select(row(list.entryList, entry));
        try {
            // Pinning throws while counting levels, before it sets anything, so the level stays
            // null.
            list.adapter.bumpPriority();
            fail();
        } catch (SQLiteException stop) {
            assertNull(entry.level);
        }

        // Level 3 stands for a pinned entry. Unpin clears it to null before its write throws.
        entry.level = 3;
        try {
            list.adapter.clearReminder();
            fail();
        } catch (SQLiteException stop) {
            assertNull(entry.level);
        }
    }
}
