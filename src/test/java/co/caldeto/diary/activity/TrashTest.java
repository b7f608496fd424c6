/*
 * Robolectric tests build the trash screen, whose setup is expected to throw SQLiteException while
 * loading, and keep the half-built activity. Each test then installs a TrashAdapter over chosen
 * items. Rows are selected by long clicks on views found through ListTest.row. Restore and delete
 * are called on the adapter directly, as the screen's buttons would call them. tearDown clears
 * AppSettings and closes BaseDao so every test starts over.
 */
package co.caldeto.diary.activity;

import static co.caldeto.diary.activity.ListTest.entry;
import static co.caldeto.diary.activity.ListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.TrashAdapter;
import app.cache.BaseDao;
import app.db.Entry;
import app.db.TaskEntity;
import app.res.StringIds2;
import app.settings.AppSettings;
import model.ColorScheme;

/**
 * The trash as the overflow menu starts it (BaseDiaryActivity.handleMenuItem, 3133557: no
 * extras). Its onCreate stops at the query of deleted folders (hidden WHERE templates of
 * TreeNodeDao.appendFilterClauses, from TrashActivity.loadEntries), before its buttons get their
 * listeners; restore and delete are run through its adapter, as those buttons call it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrashTest {

    TrashActivity trash;

    @Before
    public void setUp() {
        ActivityController<TrashActivity> controller = Robolectric.buildActivity(TrashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrashActivity.class));
        try {
            // setup() must throw SQLiteException and fail() catches a screen that loads; the
            // activity is taken from the controller with the fields set before the failing query.
            controller.setup();
            fail();
        } catch (SQLiteException stop) {
            trash = controller.get();
        }
    }

    @After
    public void tearDown() {
        AppSettings.setInitialized(false);
        BaseDao.close();
    }

    private static String toastText() {
        // Toasts are posted to the main looper, so it is run first. The latest toast must have a
        // custom view whose first child is a TextView, or the casts fail.
        ShadowLooper.idleMainLooper();
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void trashIsSetOutAsAListThenStopsAtTheDeletedFolders() {
        // A linear layout manager, an empty stack and a load count of one show onCreate got
        // through one load call before it stopped.
        assertEquals(LinearLayoutManager.class, trash.listView.getLayoutManager().getClass());
        assertTrue(trash.entryStack.isEmpty());
        assertEquals(1, trash.loadCount);
    }

    /** Lists the items as TrashActivity.loadEntries hands them to its adapter. */
    private void show(Object... shown) {
        // A mutable copy, because Arrays.asList alone can neither grow nor shrink.
        List items = new ArrayList(Arrays.asList(shown));
        trash.adapter = new TrashAdapter(items, -700000L, trash);
        trash.listView.setAdapter(trash.adapter);
    }

    private static Entry deletedEntry() {
        // entry and row come from ListTest; the trashed flag is what marks this entry as deleted.
        Entry entry = entry(1L, ColorScheme.DEFAULT.value());
        entry.trashed = true;
        return entry;
    }

    /**
     * Selecting deleted items offers restore and delete (only restore for several items with a
     * folder among them). Restore asks first, then stops at the save (hidden SQL) with a warning;
     * delete for good stops at its first write (hidden SQL of TreeNodeDao.delete or
     * RecordDao.deleteRow). The rows stay listed and selected.
     */
    @Test
    public void selectionOffersRestoreAndDeleteForGood() {
        TaskEntity folder = new TaskEntity();
        folder.id = 2L;
        folder.title = "Old";
        Entry entry = deletedEntry();
        show(folder, entry);

        // With one entry selected, the selection bar shows both actions and the count label starts
        // with 1.
        row(trash.listView, entry).performLongClick();
        assertEquals(View.VISIBLE, trash.selectionBar.getVisibility());
        assertEquals(View.VISIBLE, trash.restoreButton.getVisibility());
        assertEquals(View.VISIBLE, trash.deleteButton.getVisibility());
        assertTrue(trash.countLabel.getText().toString().startsWith("1"));

        // Adding the folder to the selection leaves restore shown but hides delete.
        row(trash.listView, folder).performLongClick();
        assertEquals(View.VISIBLE, trash.restoreButton.getVisibility());
        assertEquals(View.GONE, trash.deleteButton.getVisibility());

        // Restore first opens a confirmation dialog, and only its OK button starts the save. The
        // save is expected to fail with the operation_failed toast.
        trash.adapter.saveSelected();
        ShadowDialog.getLatestDialog().findViewById(co.caldeto.diary.R.id.dialog_view_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(trash.getString(StringIds2.operation_failed), toastText());
        // Both rows stay listed after the failed restore.
        assertEquals(2, trash.adapter.getItemCount());

        try {
            // Delete throws straight out of the adapter instead of showing a toast, and selection
            // mode survives the throw.
            trash.adapter.deleteSelected();
            fail();
        } catch (SQLiteException stop) {
            assertEquals(2, trash.adapter.getItemCount());
            assertTrue(trash.adapter.isSelectionMode());
        }
    }

    /**
     * Deleting an entry for good removes its row (RecordDao.deleteRow, a synced deletion), not
     * moving it to the trash again; the removal stops at its hidden statement.
     */
    @Test
    public void entryIsDeletedForGood() {
        Entry entry = deletedEntry();
        show(entry);
        row(trash.listView, entry).performLongClick();
        try {
            trash.adapter.deleteSelected();
            fail();
        } catch (SQLiteException stop) {
            // The stack must pass through a method named deleteRow, which tells removing the row
            // apart from moving the entry to the trash again.
            assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("deleteRow")));
        }
    }
}
