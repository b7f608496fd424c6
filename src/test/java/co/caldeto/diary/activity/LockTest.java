/*
 * Drives the lock flows through Robolectric: the settings row that picks a lock method,
 * LockActivity for choosing a PIN, the check that removes a lock, and LockScreenActivity, which a
 * locked DiaryActivity start is sent to. Lock state lives in static AppSettings and in AdUtils'
 * secure preferences. Tests write it before building an activity, and tearDown clears it and
 * closes BaseDao so no lock carries into the next test. Outcomes are read from toasts, activity
 * fields and AppSettings getters.
 */
package co.caldeto.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.ads.AdUtils;
import app.cache.BaseDao;
import app.dialog.PasswordCheckDialog;
import app.res.StringIds2;
import app.settings.AppSettings;
import co.caldeto.diary.R;
import model.LockType;
import strings.LocalizedStrings;
import strings.StringDecoder;

/**
 * The lock: choosing a PIN in the settings, and the lock screen that a locked start goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppSettings.setInitialized(false);
        AppSettings.setOverrideColorScheme(null);
        BaseDao.close();
    }

    /**
     * Idles the main looper so a toast posted by the click is shown, then reads the first child of
     * the toast's view. It throws if no toast was shown.
     */
    private static String lastToast() {
        ShadowLooper.idleMainLooper();
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    /**
     * Resolves a string resource through the application, so expected toast texts are the same
     * strings the app shows.
     */
    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /**
     * The settings' lock row offers the methods; PIN opens LockActivity for a PIN, which checks
     * the entries (the recovery e-mail among them) and then stops hashing the PIN at a hidden charset name (AppUtils.hashArgon2:1193),
     * so no lock is set.
     */
    @Test
    public void pinIsChosenAndChecked() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The row field named clearDataRow opens the lock-method dialog on this screen.
        settings.clearDataRow.performClick();
        RecyclerView methods = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The dialog's list is not laid out, so position 1 is created and bound by hand. Position
        // 1 is PIN, as the LockType check below confirms.
        RecyclerView.ViewHolder pinRow = methods.getAdapter().createViewHolder(methods, methods.getAdapter().getItemViewType(1));
        methods.getAdapter().bindViewHolder(pinRow, 1);
        pinRow.itemView.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        // The request code tells SettingsActivity that the result comes from the lock set-up.
        assertEquals(BaseDiaryActivity.REQUEST_LOCK_CONFIRM, started.requestCode);

        // The recovery e-mail of an earlier lock, as LockActivity stores it, is offered again.
        AdUtils.getSecurePrefs().edit().putString(StringDecoder.decode(-9768687057683L), "me@example.com").apply();
        // The secure preference is written before the activity is built, so onCreate can read it
        // into the recovery e-mail field.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, started.intent).setup().get();
        assertEquals(LockType.PIN, lock.lockType);
        assertEquals("me@example.com", lock.recoveryEmailField.getText().toString());
        // Masking keeps only the class bits, so the check passes whatever variation flags the
        // field also has.
        assertEquals(InputType.TYPE_CLASS_NUMBER, lock.passwordField.getInputType() & InputType.TYPE_MASK_CLASS);

        // The checks run in order. A 2-digit PIN is refused as too short before the confirmation
        // is compared. Then "1234" against "12" fails as a mismatch. Only an equal pair reaches
        // hashing, which fails with operation_failed.
        lock.passwordField.setText("12");
        lock.confirmPasswordField.setText("12");
        lock.saveButton.performClick();
        assertEquals(text(StringIds2.pin_too_short), lastToast());

        lock.passwordField.setText("1234");
        lock.saveButton.performClick();
        assertEquals(text(StringIds2.passwords_do_not_match), lastToast());

        lock.confirmPasswordField.setText("1234");
        lock.saveButton.performClick();
        assertEquals(text(StringIds2.operation_failed), lastToast());
        // The failure keeps LockActivity open and leaves no lock code stored.
        assertFalse(lock.isFinishing());
        assertNull(AppSettings.getLockCode());
    }

    /**
     * Removing the lock from the settings asks, then checks the password (the check stops at a
     * hidden digest name, AppUtils.hash:1610); the routine that a right password runs takes lock
     * type, password and hint away at once, so no lock is left in force.
     */
    @Test
    public void lockIsRemovedFromTheSettings() throws Exception {
        AdUtils.initialize(app);
        AppSettings.setLockType(LockType.PIN);
        AppSettings.setPassword("stored hash");
        AppSettings.setPasswordHint("my hint");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.clearDataRow.performClick();
        // OK on the confirmation dialog opens the password check, which becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_view_ok).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        // Running the private onSuccess Runnable by reflection stands in for a right password,
        // since the check itself throws first. A renamed field makes getDeclaredField throw
        // NoSuchFieldException.
        Field onSuccess = PasswordCheckDialog.class.getDeclaredField("onSuccess");
        onSuccess.setAccessible(true);
        ((Runnable) onSuccess.get(check)).run();

        assertNull(AppSettings.getLockType());
        assertNull(AppSettings.getLockCode());
        assertNull(AppSettings.getPasswordHint());
        // The settings summary is updated to the lock-off text in the same step.
        assertEquals(text(StringIds2.lockOff), settings.clearDataSummary.getText().toString());
    }

    /**
     * A locked app sends the editor through the lock screen with the entry id, which the lock
     * screen hands on to the editor after unlocking. The editor itself goes on after finishing and
     * stops at its entry query; checking a PIN stops at a hidden charset name
     * (LockScreenActivity:83), so a PIN leaves the screen locked with an error.
     */
    @Test
    public void lockedEditorGoesThroughTheLockScreen() {
        AdUtils.initialize(app);
        AppSettings.setPassword("stored hash");
        AppSettings.setLockType(LockType.PIN);
        Intent open = new Intent(app, DiaryActivity.class);
        open.putExtra(LocalizedStrings.get(-71130884815635L), Long.valueOf(42L));
        try {
            // DiaryActivity starts the lock screen and keeps going, so the build still ends at the
            // entry query's SQLiteException.
            Robolectric.buildActivity(DiaryActivity.class, open).setup();
            fail();
        } catch (SQLiteException stop) {
            // The entry query's SQL is hidden (RecordDao.queryItems:468).
        }
        // The lock-screen intent is read from the application's shadow.
        Intent locked = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), locked.getComponent().getClassName());

        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, locked).setup().get();
        // The lock screen records DiaryActivity as the target to open once unlocked.
        assertEquals(DiaryActivity.class, screen.targetActivityClass);
        assertEquals(InputType.TYPE_CLASS_NUMBER, screen.passwordField.getInputType() & InputType.TYPE_MASK_CLASS);
        // Builds the intent the screen would start after unlocking and copies the original extras
        // into it, so entry id 42 reaches the editor.
        Intent unlocked = new Intent(screen, screen.targetActivityClass);
        LockScreenActivity.copyIntentExtras(screen.getIntent(), unlocked, screen);
        assertEquals(42L, unlocked.getLongExtra(LocalizedStrings.get(-71130884815635L), -1));

        // An empty field is refused with no_password_entered before any check runs.
        screen.submitButton.performClick();
        assertEquals(text(StringIds2.no_password_entered), lastToast());
        screen.passwordField.setText("0000");
        screen.submitButton.performClick();
        assertEquals(text(StringIds2.operation_failed), lastToast());
        // A failed PIN check starts nothing, keeps the screen open and records no unlock time.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertNull(AppSettings.getLastUnlockTime());
    }
}
