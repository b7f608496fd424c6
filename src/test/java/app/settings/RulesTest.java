/*
 * Checks small rules that other code depends on. A settings row saved with an unknown scheme name
 * reads back as the default after AppSettings and the database are restarted, and enum look-up
 * with a null value gives null. Entities compare equal by class and id, while two without ids are
 * not equal. A task that throws a plain exception shows the generic failure toast. The private
 * Argon2 key-type step-down is called through reflection to check its order and where it ends.
 * tearDown resets AppSettings and closes BaseDao after each test.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import app.ads.AppUtils;
import app.ads.DriveSync;
import app.cache.BaseDao;
import app.cache.SettingsDao;
import app.constants.Argon2KeyType;
import app.constants.Pbkdf2KeyType;
import app.db.Entry;
import app.db.Task2;
import app.db.TaskEntity;
import app.model.ThemeMode;
import app.res.StringIds2;
import model.ColorScheme;

/**
 * The rules the jobs rest on: settings that survive a restart, enum look-up by value, entity
 * equality, the error toast of a task, the key-type fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @After
    public void tearDown() {
        AppSettings.setInitialized(false);
        BaseDao.close();
    }

    /** A stored scheme that no longer exists reads back as the default one. */
    @Test
    public void unknownStoredSchemeFallsBackToDefault() {
        AppSettings.init(RuntimeEnvironment.getApplication());
        Task2 row = AppSettings.getSettings();
        // Writes a name that matches no ColorScheme into the row's name field and saves it.
        row.name = "gone";
        SettingsDao.getInstance().save(row);
        // Dropping the flag and closing the database forces the next init to load the row from
        // storage, not reuse the object in memory.
        AppSettings.setInitialized(false);
        BaseDao.close();
        AppSettings.init(RuntimeEnvironment.getApplication());
        assertEquals(ColorScheme.DEFAULT, AppSettings.getColorScheme());
        // Look-up with a null value returns null rather than throwing.
        assertNull(AppUtils.findByValue(ThemeMode.values(), null));
    }

    /**
     * Rows are equal by class and id, as the duplicate-name check needs when it takes the node
     * itself out of the rows found (TreeNodeDao.hasSiblings).
     */
    @Test
    public void rowsAreEqualByClassAndId() {
        TaskEntity found = new TaskEntity();
        found.id = 1L;
        TaskEntity other = new TaskEntity();
        other.id = 2L;
        Collection<Object> siblings = new ArrayList<Object>(Arrays.asList(found, other));
        TaskEntity edited = new TaskEntity();
        edited.id = 1L;
        Entry entry = new Entry();
        entry.id = 2L;

        // Collection.remove uses equals, so edited (id 1) removes found, a different object with
        // the same id.
        assertTrue(siblings.remove(edited));
        // entry shares id 2 with other but is another class, so nothing is removed.
        assertFalse(siblings.remove(entry));
        assertEquals(Arrays.<Object>asList(other), siblings);
        // With both ids null the two rows are not equal, so unsaved rows do not match each other
        // in such a check.
        assertFalse(new TaskEntity().equals(new TaskEntity()));
    }

    /**
     * A task that fails otherwise than by a ValidationException (whose message ExportTest shows)
     * gives the generic warning.
     */
    @Test
    public void failedTaskShowsTheGenericWarning() {
        AppSettings.setContext(RuntimeEnvironment.getApplication());
        // The task throws IllegalStateException, not a ValidationException, so the generic
        // operation_failed text is expected.
        AppUtils.runWithErrorToast(new app.callback.Task2() {
            @Override
            public void run() {
                throw new IllegalStateException();
            }
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(StringIds2.operation_failed), toastText());
    }

    private static String toastText() {
        // Drains the looper first so a toast posted by the task runner exists, then reads the
        // toast view's first child as its text.
        ShadowLooper.idleMainLooper();
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    /**
     * When memory is short for the weakest Argon2 key type, encryption falls back to PBKDF2 (the
     * encrypting paths reach it only past hidden charset names, DriveSync.java:2086/2151).
     */
    @Test
    public void keyTypeFallbackEndsAtPbkdf2() throws Exception {
        // previousKeyType is private and static, so it is reached through reflection and invoked
        // with a null receiver.
        Method previous = DriveSync.class.getDeclaredMethod("previousKeyType", Argon2KeyType.class);
        previous.setAccessible(true);
        // Each Argon2 type steps down to the one before it, here V5 to V4.
        assertEquals(Argon2KeyType.V4, previous.invoke(null, Argon2KeyType.V5));
        // V1 has no weaker Argon2 type below it, so the step goes to Pbkdf2KeyType.DEFAULT.
        assertEquals(Pbkdf2KeyType.DEFAULT, previous.invoke(null, Argon2KeyType.V1));
    }
}
