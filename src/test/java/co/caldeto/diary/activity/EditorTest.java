/*
 * Builds DiaryActivity with Robolectric from hand-made intents, drives its title, text and
 * toolbar, and reads the outcome through the activity's shadow (result code, result intent,
 * started intents) and through RecordDao's database. openNewEntry and type are the shared steps.
 * Tests whose start is expected to throw catch SQLiteException and assert only on state set before
 * the throw.
 */
package co.caldeto.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.cache.BaseDao;
import app.cache.RecordDao;
import app.db.Entry;
import app.settings.AppSettings;
import model.ColorScheme;
import strings.LocalizedStrings;
import strings.StringDecoder;

/**
 * The entry editor as the list starts it: write and save a new entry, undo and redo, reopen an
 * entry, and the screens its toolbar starts.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Set in setUp before each test and used as the context for the editor intents.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Resets AppSettings' static initialisation and colour override and closes BaseDao, so no rows
     * or theme carry into the next test.
     */
    @After
    public void tearDown() {
        AppSettings.setInitialized(false);
        AppSettings.setOverrideColorScheme(null);
        BaseDao.close();
    }

    /** The editor as MainActivity.openNewEntry starts it, in folder 7. */
    private DiaryActivity openNewEntry() {
        Intent intent = new Intent(app, DiaryActivity.class);
        // The folder id goes in as a boxed Long under a key from StringDecoder.decode, and the
        // saved row's parentId is compared against it.
        intent.putExtra(StringDecoder.decode(-6530281716499L), Long.valueOf(7L));
        // setup() runs create, start, post-create, resume and visible, so the editor's fields and
        // buttons are live when it returns.
        return Robolectric.buildActivity(DiaryActivity.class, intent).setup().get();
    }

    private static void type(DiaryActivity editor, String text) {
        // Appending to the live Editable fires the editor's text watchers as real typing would.
        // Idling the main looper then runs anything they posted, so undo state and counts are
        // current before the caller asserts.
        editor.editor.getText().append(text);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Title and text go into a new row of the folder and back returns its id to the list. The
     * text's HTML blob then stops at RecordDao.java:113, where sqlite4java's native library is missing
     * (none is served for linux-aarch64, so the package stays without one).
     */
    @Test
    public void newEntryIsSavedOnBack() {
        DiaryActivity editor = openNewEntry();
        editor.titleField.setText("My day");
        type(editor, "Rain all day");

        // Back on a non-empty new entry saves it and finishes with RESULT_OK.
        editor.onBackPressed();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The new row's id comes back under a StringDecoder key. The default of -1 would show the
        // extra is missing.
        long id = shadowOf(editor).getResultIntent().getLongExtra(StringDecoder.decode(-6444382370579L), -1);
        Entry row = (Entry) RecordDao.getInstance().getDatabase().getRecordDao().load(id);
        assertEquals("My day", row.title);
        assertEquals("Rain all day", row.description);
        // parentId is a boxed Long, so assertEquals compares it by value against 7.
        assertEquals(Long.valueOf(7L), row.parentId);
    }

    @Test
    public void emptyNewEntryIsNotStored() {
        DiaryActivity editor = openNewEntry();

        // Back with nothing typed still returns RESULT_OK, but adds no id and writes no row.
        editor.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertFalse(shadowOf(editor).getResultIntent().hasExtra(StringDecoder.decode(-6444382370579L)));
        assertEquals(0, RecordDao.getInstance().getDatabase().getRecordDao().count());
    }

    /** Undo takes back the last edit, redo puts it again, and a new edit drops what redo held. */
    @Test
    public void undoAndRedoTheLastEdit() {
        DiaryActivity editor = openNewEntry();
        type(editor, "Hello");
        // Two separate type calls make two undo steps: "Hello", then " world".
        type(editor, " world");

        // Undo removes only the last step, so "Hello world" goes back to "Hello" and redo becomes
        // available.
        editor.undoButton.performClick();
        assertEquals("Hello", editor.editor.getText().toString());
        assertTrue(editor.redoButton.isEnabled());

        editor.redoButton.performClick();
        assertEquals("Hello world", editor.editor.getText().toString());

        editor.undoButton.performClick();
        // The undo leaves "Hello". Typing "!" gives "Hello!" and drops the redo of " world", so
        // redo is disabled. The last undo then removes only "!" and leaves "Hello".
        type(editor, "!");
        assertEquals("Hello!", editor.editor.getText().toString());
        assertFalse(editor.redoButton.isEnabled());
        editor.undoButton.performClick();
        assertEquals("Hello", editor.editor.getText().toString());
    }

    /**
     * Opening an entry from the list (TrashAdapter.openItem) themes the editor with the entry's
     * colour, then stops at the entry query's hidden SQL (RecordDao.queryItems:468).
     */
    @Test
    public void listEntryOpensInItsColourThenStopsAtTheQuery() {
        Intent intent = new Intent(app, DiaryActivity.class);
        // Entry id 42 and a colour go in under keys from LocalizedStrings.get. The colour is what
        // the editor themes itself with before its query throws.
        intent.putExtra(LocalizedStrings.get(-71130884815635L), Long.valueOf(42L));
        intent.putExtra(LocalizedStrings.get(-71178129455891L), ColorScheme.BLACK.value());
        try {
            Robolectric.buildActivity(DiaryActivity.class, intent).setup();
            fail();
        } catch (SQLiteException stop) {
            assertEquals(ColorScheme.BLACK, AppSettings.getPreviewColorScheme());
        }
    }

    /**
     * Info gets the counts under its own keys; text settings is started for a result, and its
     * result code tells the list that the style changed. Attachments and save-as save first, which
     * stops at the blob store, so they are not started.
     */
    @Test
    public void toolbarStartsItsScreens() {
        DiaryActivity editor = openNewEntry();
        type(editor, "two words");

        editor.infoButton.performClick();
        Intent info = shadowOf(editor).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        // For "two words" the editor sends 9 (3 + 1 space + 5 characters) under one key and 2
        // words under the other.
        assertEquals(9, info.getIntExtra(LocalizedStrings.get(-7294785895187L), -1));
        assertEquals(2, info.getIntExtra(LocalizedStrings.get(-7316260731667L), -1));

        editor.textSettingsButton.performClick();
        Intent textSettings = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextSettingsActivity.class.getName(), textSettings.getComponent().getClassName());
        // Delivers DiaryActivity.RESULT_TEXT_SETTINGS as if text settings had finished with it.
        // This is what sets the style-changed flag checked at the end.
        shadowOf(editor).receiveResult(textSettings, DiaryActivity.RESULT_TEXT_SETTINGS, null);

        editor.attachmentsButton.performClick();
        editor.saveAsButton.performClick();
        // Null means neither button started an activity.
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.onBackPressed();
        // The flag defaults to false when absent, so true proves the text-settings result was
        // carried into the editor's own result.
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra(StringDecoder.decode(-6513101847315L), false));
    }
}
