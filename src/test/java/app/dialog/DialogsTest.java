/*
 * Builds each list dialog, confirmation dialog and popup against a bare Activity, then simulates a
 * tap or key press. It drains the main looper and checks what the callback received (position,
 * label or font family) and whether the dialog closed. Before each test, setUp places a context, a
 * fresh settings row, the light theme and the default scheme into static AppSettings. tearDown
 * clears the remembered EXPORT prompt so the tip test starts from a prompt not yet shown. tapRow
 * stands in for a row tap on a RecyclerView, and toastsOnEnter counts the toasts one hardware
 * Enter causes.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapters.FontAdapter;
import app.ads.AppUtils;
import app.callback.ItemCallback;
import app.callback.Task2;
import app.db.Entry;
import app.model.PromptType;
import app.model.ThemeMode;
import app.settings.AppSettings;
import co.caldeto.diary.R;
import model.ColorScheme;
import model.LockType;

/**
 * The list dialogs, the confirmation dialog and the list popups open and hand the user's choice
 * to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * A new host activity is built before each test, so dialogs from one test do not share a
     * window with the next.
     */
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.setContext(activity.getApplicationContext());
        AppSettings.setCurrent(new app.db.Task2());
        AppSettings.setThemeMode(ThemeMode.LIGHT);
        AppSettings.setColorScheme(ColorScheme.DEFAULT);
    }

    @After
    public void tearDown() {
        // The tip test leaves EXPORT remembered, and without this reset the prompt would stay
        // suppressed in later runs within the same process.
        PromptType.EXPORT.setRemembered(false);
    }

    /** Binds row position of the list and taps it. */
    private static void tapRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding the holder directly gives a row view carrying the adapter's click
        // listener, without depending on the list having laid out any children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        // Click handlers may post work to the main looper; idling runs it before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void choiceListReportsTappedPositionAndCloses() {
        // Starts at -1 so a callback that never fires cannot pass as position 0.
        final int[] chosen = {-1};
        ChoiceListDialog dialog = new ChoiceListDialog(Arrays.asList("first", "second"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                chosen[0] = which;
            }
        }, "title", activity);
        // The constructor shows the dialog itself, which is why no show() call comes first.
        assertTrue(dialog.isShowing());

        tapRow((RecyclerView) dialog.findViewById(R.id.list), 1);

        // Tapping row 1 delivers which = 1, the zero-based position of "second".
        assertEquals(1, chosen[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmationRunsTheTaskOnOk() {
        final boolean[] ran = {false};
        AppUtils.showConfirmDialog(null, R.string.app_name, new Task2() {
            @Override
            public void run() {
                ran[0] = true;
            }
        }, activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogView);
        assertTrue(dialog.isShowing());
        // With a null title the title bar is GONE, so it takes no space.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_view_title_bar).getVisibility());

        dialog.findViewById(R.id.dialog_view_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(ran[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmationCancelRunsNothing() {
        final boolean[] ran = {false};
        // Here a title is given. Cancel must neither run the task nor leave the dialog open.
        AppUtils.showConfirmDialog(R.string.app_name, R.string.app_name, new Task2() {
            @Override
            public void run() {
                ran[0] = true;
            }
        }, activity);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.dialog_view_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(ran[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textPopupReportsTheTappedLabel() {
        FrameLayout anchor = new FrameLayout(activity);
        // Setting the anchor as content attaches it to the activity's window, which the popup is
        // shown from.
        activity.setContentView(anchor);
        final List<Object> chosen = new ArrayList<Object>();
        TextListView popup = new TextListView(anchor, Arrays.asList("sync now", "sign out"), new ItemCallback() {
            @Override
            public void onSelected(Object item) {
                chosen.add(item);
            }
        });
        popup.show();
        assertTrue(popup.isShowing());

        // Rows and divider lines alternate: row 1 is child 2.
        ((ViewGroup) popup.dialog.getContentView()).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();

        // The callback receives the label string itself, not its index.
        assertEquals(Arrays.<Object>asList("sign out"), chosen);
        assertFalse(popup.isShowing());
    }

    @Test
    public void tipIsShownUntilConfirmedWithRememberChecked() {
        // The first call returns a dialog that is already showing, because EXPORT has not been
        // remembered yet.
        ConfirmCheckDialog dialog = AppUtils.getPromptIfNotShownWith(PromptType.EXPORT, Boolean.TRUE, activity);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ok_button).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        // After OK, the same call returns null, which is how the test sees that the prompt is now
        // remembered.
        assertNull(AppUtils.getPromptIfNotShownWith(PromptType.EXPORT, Boolean.TRUE, activity));
    }

    @Test
    public void iconPopupReportsTheTappedLabel() {
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        // LinkedHashMap keeps insertion order, so child 0 of the popup is "export". The icons are
        // transparent because only the labels are checked.
        Map<String, Drawable> options = new LinkedHashMap<String, Drawable>();
        options.put("export", new ColorDrawable(0));
        options.put("restore", new ColorDrawable(0));
        final List<Object> chosen = new ArrayList<Object>();
        IconListView popup = new IconListView(anchor, options, new ItemCallback() {
            @Override
            public void onSelected(Object item) {
                chosen.add(item);
            }
        }, true);
        popup.show();
        assertTrue(popup.isShowing());

        ((ViewGroup) popup.dialog.getContentView()).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.<Object>asList("export"), chosen);
        assertFalse(popup.isShowing());
    }

    @Test
    public void fontListReportsTheFamilyOfTheTappedLabel() {
        LinkedHashMap<String, String> fonts = new LinkedHashMap<String, String>();
        // "Default" maps to a null family. Tapping row 1 must report the family "serif", not the
        // label "Serif".
        fonts.put("Default", null);
        fonts.put("Serif", "serif");
        final List<Object> chosen = new ArrayList<Object>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FontAdapter(fonts, new ItemCallback() {
            @Override
            public void onSelected(Object item) {
                chosen.add(item);
            }
        }, null, null, activity));

        tapRow(list, 1);

        assertEquals(Arrays.<Object>asList("serif"), chosen);
    }

    /** Presses a hardware Enter in the field and counts the toasts it shows. */
    private static int toastsOnEnter(EditText field) {
        // Counts by difference, because ShadowToast's total includes toasts shown earlier in the
        // same test.
        int before = ShadowToast.shownToastCount();
        // Both key down and key up are sent, as a real keyboard sends them, so a handler that
        // submits on each would show two toasts.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        return ShadowToast.shownToastCount() - before;
    }

    /** A hardware Enter submits the recovery answer and the item name once, not on key up again. */
    @Test
    public void hardwareEnterSubmitsOnce() {
        PasswordDialog recovery = new PasswordDialog("answer", LockType.PIN, activity);
        recovery.show();
        EditText answer = (EditText) recovery.findViewById(R.id.password);
        // A wrong answer makes each submit show a toast, so the toast count equals the number of
        // submits that ran.
        answer.setText("wrong");
        assertEquals(1, toastsOnEnter(answer));

        ItemNameDialog name = new ItemNameDialog(activity, new Entry(), null, null);
        name.show();
        // With nothing typed, one Enter must give exactly one toast and leave the name dialog
        // open.
        assertEquals(1, toastsOnEnter((EditText) name.findViewById(R.id.password_input)));
        assertTrue(name.isShowing());
    }
}
