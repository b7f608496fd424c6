/*
 * Robolectric tests run the app's Drive sync, sign-in, backup and restore code against a
 * LocalDriveServer that is started before each test and stopped after it. AppSettings is
 * initialised in setUp so the settings row exists. signIn asks for the sync scopes, marks sync on
 * in the stored settings and turns the sign-in intent into an account. Tests that go through
 * SynchronizationActivity poll with short sleeps and idle the main looper, because their results
 * arrive after the click returns.
 */
package co.caldeto.diary.sync;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.local.LocalDriveServer;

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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.AdUtils;
import app.ads.DriveSync;
import app.cache.SettingsDao;
import app.dialog.SyncProgressDialog;
import app.db.Entry;
import app.db.Task2;
import app.res.IdIds;
import app.res.StringIds;
import app.settings.AppSettings;
import app.sync.DriveConstants;
import co.caldeto.diary.activity.SynchronizationActivity;
import strings.StringDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sync, backup and restore jobs, run through the app's own classes up to the point where a
 * hidden string stops them.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    private LocalDriveServer drive;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.init(app);
        // A fresh server per test, so the getFiles check sees only this test's uploads.
        drive = LocalDriveServer.start();
    }

    @After
    public void tearDown() {
        drive.stop();
    }

    /** J4: an entry goes to Drive as a JSON file and comes back with the same fields. */
    @Test
    public void entryFileRoundTrip() {
        Entry entry = new Entry();
        entry.id = 42L;
        entry.title = "title";
        entry.note = "note";
        entry.priority = 3;
        entry.locked = true;
        entry.startTime = new Date(1000L);
        entry.endTime = new Date(2000L);
        // The file written is parsed back by readDiaryFile. The ids and numbers are boxed, and
        // parentId was never set, so it must read back null.
        File file = DriveSync.writeDiaryFile(entry);
        Entry read = DriveSync.readDiaryFile(file);
        assertEquals(Long.valueOf(42L), read.id);
        assertEquals("title", read.title);
        assertEquals("note", read.note);
        assertEquals(Integer.valueOf(3), read.priority);
        assertTrue(read.locked);
        assertNull(read.parentId);
        assertEquals(2000L, read.endTime.getTime());
    }

    /**
     * J1/J2: signing in grants the requested scopes and points the Drive client at the local
     * server; the first Drive query, whose text is hidden, is refused there.
     */
    @Test
    public void signInThenSyncStopsAtHiddenDriveQuery() throws Exception {
        // signIn runs on a plain Activity, then initDriveService builds the client that startSync
        // uses.
        DriveSync.setAccount(signIn(Robolectric.buildActivity(Activity.class).setup().get()));
        DriveSync.initDriveService();
        assertTrue(DriveSync.isSignedIn());
        try {
            // The call must fail with a 400 response from the local server before any file is
            // stored, which the empty getFiles check confirms.
            DriveSync.startSync(DriveConstants.FULL_SYNC, new AtomicBoolean(false), true, null, null);
            fail();
        } catch (GoogleJsonResponseException e) {
            assertEquals(400, e.getStatusCode());
        }
        assertTrue(drive.getFiles().isEmpty());
    }

    /** Signs in with the sync scopes as the sign-in screen answers, and turns sync on. */
    private static GoogleSignInAccount signIn(Activity activity) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(StringDecoder.decode(-21949214309139L)), new Scope(StringDecoder.decode(-22146782804755L)))
                .build();
        // The sign-in intent is turned straight into an account, with no sign-in screen in
        // between.
        Intent result = GoogleSignIn.getClient(activity, options).getSignInIntent();
        Task2 settings = AppSettings.getSettings();
        // pinned is written through SettingsDao, so it is in the database and not only in memory.
        settings.pinned = true;
        SettingsDao.getInstance().update(settings);
        return GoogleSignIn.getSignedInAccountFromIntent(result).getResult();
    }

    /**
     * J1 through the sync screen: the sync button signs in, the account is kept and the Drive
     * client is made; the backup lookup then stops at its hidden Drive query.
     */
    @Test
    public void syncScreenSignsIn() throws Exception {
        SynchronizationActivity activity = Robolectric.buildActivity(SynchronizationActivity.class).setup().get();
        activity.findViewById(IdIds.sync_button).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The sign-in intent is handed back as its own result with RESULT_OK.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
        ShadowLooper.idleMainLooper();
        // Polls up to 100 times, 50 ms apart (about 5 s), for the Drive client; the checks below
        // run either way.
        for (int i = 0; i < 100 && DriveSync.getDrive() == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertNotNull(DriveSync.getAccount());
        assertNotNull(DriveSync.getDrive());
    }

    /** J2 through the sync screen: a tap while a sync runs warns, then gives the button back as it was. */
    @Test
    public void syncTapWhileSyncingGivesTheButtonBack() throws Exception {
        SynchronizationActivity activity = Robolectric.buildActivity(SynchronizationActivity.class).setup().get();
        signIn(activity);
        TextView button = activity.findViewById(IdIds.sync_button);
        ColorStateList colors = button.getTextColors();
        String warning = activity.getString(StringIds.sync_backup_running_error);
        // The running flag is forced on so the click takes the already-syncing path. The finally
        // block clears it even if the wait throws, since isSyncing is reached statically and would
        // otherwise stay set.
        DriveSync.isSyncing().set(true);
        try {
            button.performClick();
            // Waits up to about 5 s until the warning toast has shown and the button is enabled
            // again.
            for (int i = 0; i < 100 && !(toastShown(warning) && button.isEnabled()); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            DriveSync.isSyncing().set(false);
        }
        assertTrue(toastShown(warning));
        assertTrue(button.isEnabled());
        // The text colours must equal those read before the click.
        assertEquals(colors, button.getTextColors());
    }

    /** Whether an app toast (a layout holding one text) has shown the text. */
    private static boolean toastShown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            // Toasts without a ViewGroup view are skipped. The first child must be a TextView, or
            // the cast throws.
            if (view instanceof ViewGroup && text.equals(((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** The in-progress notification opens the progress dialog once; a later resume opens none. */
    @Test
    public void notificationOpensTheProgressDialogOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SynchronizationActivity.class)
                .putExtra(StringDecoder.decode(-23074495740691L), true);
        ActivityController<SynchronizationActivity> screen = Robolectric.buildActivity(SynchronizationActivity.class, intent).setup();
        // Creating the screen with that extra must already show a SyncProgressDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SyncProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.get().dismissSyncDialog();
        screen.pause().resume();
        // If the resume had opened a new dialog it would be the latest and showing, so this check
        // needs the dismissed dialog to still be the latest.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J3: start-up schedules the periodic sync with WorkManager. */
    @Test
    public void periodicSyncIsScheduled() throws Exception {
        AdUtils.scheduleSync();
        // The looper is run so the scheduling is recorded before the lookup, which must find
        // exactly one work item under the unique name.
        ShadowLooper.idleMainLooper();
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork(Z3.a_2.a(-127609704758035L)).get();
        assertEquals(1, work.size());
    }

    /** J7/J8: a backup copy of the database restores, and keeps this device's sync flag. */
    @Test
    public void backupRestores() throws Exception {
        Task2 settings = AppSettings.getSettings();
        settings.note = "before";
        SettingsDao.getInstance().update(settings);
        ByteArrayOutputStream backup = new ByteArrayOutputStream();
        // The whole database, holding note "before", is written to memory and must not be empty.
        AdUtils.writeDatabase(backup);
        assertTrue(backup.size() > 0);

        settings = AppSettings.getSettings();
        settings.note = "after";
        // After the backup, note and pinned change. The restore must bring note back to "before"
        // while pinned stays true, the device's own flag.
        settings.pinned = true;
        SettingsDao.getInstance().update(settings);
        AdUtils.importDatabaseStream(new ByteArrayInputStream(backup.toByteArray()));
        Task2 restored = (Task2) SettingsDao.getInstance().query(null).iterator().next();
        assertEquals("before", restored.note);
        assertTrue(restored.pinned);
    }
}
