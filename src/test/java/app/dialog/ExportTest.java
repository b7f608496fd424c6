/*
 * Covers the two export starts. The attachment test builds an ExportDialog around a cached file
 * and checks that it offers the file's name and hides the format picker. It also checks that an
 * empty name is refused with a toast and no activity start, and that a real name then starts a
 * picker for a result. The entry test starts SaveAsActivity with an entry id extra and expects
 * create() to end in an SQLiteException from RecordDao.queryItems, after the format and file-name
 * rows already exist. tearDown resets AppSettings and closes BaseDao because both keep static
 * state between tests.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.cache.BaseDao;
import app.res.DimenIds;
import app.res.StringIds2;
import app.settings.AppSettings;
import co.caldeto.diary.activity.SaveAsActivity;
import enums.SettingRow;
import strings.LocalizedStrings;

/**
 * Export of one entry and of an attachment, up to the point where a hidden string stops them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @After
    public void tearDown() {
        AppSettings.setInitialized(false);
        BaseDao.close();
    }

    /**
     * An attachment opened for export, as AttachmentsActivity.exportAttachment opens it: the name
     * is offered, an empty name is refused with its message, and Save asks for the place to write
     * to (request 22111000; the picker's action is hidden, ExportDialog.java:221).
     */
    @Test
    public void attachmentExportAsksWhereToSave() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // init sets up settings and the database for this host; tearDown undoes both after the
        // test.
        AppSettings.init(host);
        File file = new File(host.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Only the file's name and existence matter here; its three bytes are never read back.
        out.write(new byte[]{1, 2, 3});
        out.close();
        ExportDialog dialog = new ExportDialog(file, file.getName(), null, host);
        dialog.show();
        EditText name = dialog.findViewById(DimenIds.file_name_input);
        assertEquals("photo.jpg", name.getText().toString());
        // INVISIBLE, unlike GONE, keeps the spinner's layout space while hiding it.
        assertEquals(View.INVISIBLE, dialog.findViewById(DimenIds.format_spinner).getVisibility());

        name.setText("");
        dialog.findViewById(DimenIds.ok_button).performClick();
        ShadowLooper.idleMainLooper();
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(host.getString(StringIds2.error_empty_file_name), toast.getText().toString());
        // No activity was started, which shows the empty name was refused before any picker was
        // opened.
        assertNull(shadowOf(host).getNextStartedActivity());

        name.setText("copy");
        dialog.findViewById(DimenIds.ok_button).performClick();
        // The second click must start an activity for a result, and the request code lets the
        // result be matched to this call when it returns.
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(22111000, picker.requestCode);
        assertTrue(dialog.isShowing());
    }

    /**
     * One entry exported, started as DiaryActivity's save-as button starts it: the screen's rows
     * are made, then its entry query stops it (hidden SELECT text, RecordDao.java:468, from
     * SaveAsActivity.java:86).
     */
    @Test
    public void entryExportStopsAtItsEntryQuery() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Entry id 1 goes under the extra key that LocalizedStrings.getString yields, and no entry
        // with that id is stored beforehand.
        Intent intent = new Intent(host, SaveAsActivity.class).putExtra(LocalizedStrings.getString(-5645518453523L), 1L);
        ActivityController<SaveAsActivity> controller = Robolectric.buildActivity(SaveAsActivity.class, intent);
        try {
            // Only create() is driven. fail() makes sure the expected exception really happens.
            controller.create();
            fail();
        } catch (SQLiteException hiddenSelect) {
            // Matching RecordDao.queryItems in the stack trace ties the failure to the entry
            // query, so an SQLiteException from anywhere else fails the test.
            assertTrue(Arrays.toString(hiddenSelect.getStackTrace()).contains("RecordDao.queryItems"));
        }
        // Both setting rows are found after the exception, so the layout was built before the
        // query ran.
        assertNotNull(controller.get().findViewById(SettingRow.FORMAT.getViewId()));
        assertNotNull(controller.get().findViewById(SettingRow.FILE_NAME.getViewId()));
    }
}
