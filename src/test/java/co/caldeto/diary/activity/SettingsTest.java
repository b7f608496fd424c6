/*
 * Robolectric tests drive the settings screen and the text-settings screen by real clicks. Each
 * picker is built from the intent its row recorded, and the picker's result is fed back with
 * receiveResult. The screen is then paused so the values reach the one settings row read through
 * SettingsDao. setUp builds a fresh resumed SettingsActivity for every test. tearDown clears the
 * static AppSettings flag and closes BaseDao so each test starts from a first run. Some flows are
 * expected to end in a NullPointerException partway, and those tests assert on what was stored
 * before that point.
 */
package co.caldeto.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Function;

import app.ads.AdUtils;
import app.cache.BaseDao;
import app.cache.SettingsDao;
import app.db.Task2;
import app.model.ThemeMode;
import app.settings.AppSettings;
import model.ColorScheme;
import strings.LocalizedStrings;

/**
 * The settings screen and the pickers it starts: each picker gets the stored value under its own
 * key, and its answer lands in the settings row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Application app;
    ActivityController<SettingsActivity> controller;
    SettingsActivity settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so its rows and settings
        // object exist before any test clicks.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
    }

    @After
    public void tearDown() {
        // Both calls act on static state, so clearing them keeps what this test stored or
        // initialised from carrying into the next test.
        AppSettings.setInitialized(false);
        BaseDao.close();
    }

    private static Task2 storedRow() {
        // The tests treat the first row a null query returns as the single settings row; on an
        // empty table next() throws NoSuchElementException.
        return (Task2) SettingsDao.getInstance().query(null).iterator().next();
    }

    /**
     * Taps the row, runs the picker with the intent the row started, taps the picker's confirm
     * button and hands its result back to the settings screen.
     */
    private <T extends Activity> void pick(View row, Class<T> picker, Function<T, View> confirm) {
        // The settings screen is the host whose started activity and received result are used.
        pick(settings, row, picker, confirm);
    }

    private static <T extends Activity> void pick(Activity host, View row, Class<T> picker, Function<T, View> confirm) {
        row.performClick();
        // Takes the intent the click recorded; if the row started nothing for a result this is
        // null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The picker is built from that same intent, so it sees the extras the host put in, which
        // is how a callback can check the stored value reached it.
        T activity = Robolectric.buildActivity(picker, started.intent).setup().get();
        // The callback may assert on or change the picker before returning the button to click,
        // and that click sets the picker's result code and intent.
        confirm.apply(activity).performClick();
        // receiveResult looks up the request code by the intent, so the same intent object that
        // was started must be passed back.
        shadowOf(host).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    /** Night mode is kept in the settings row on pause and is the theme of the next start. */
    @Test
    public void nightModeIsStoredAndReadBackAsTheTheme() {
        // A single click from the first-run state is expected to give DARK.
        settings.nightModeRow.performClick();
        // The checks read the row only after the pause, which is when the screen is expected to
        // write it.
        controller.pause();

        assertEquals(ThemeMode.DARK.value(), storedRow().title);
        // With the flag cleared, AdUtils.initialize sets the settings up again, as on a new start,
        // and the theme must then come back as DARK.
        AppSettings.setInitialized(false);
        AdUtils.initialize(app);
        assertEquals(ThemeMode.DARK, AppSettings.getThemeMode());
    }

    /**
     * The chooser gets the stored scheme, then stops at a hidden service name when it measures the
     * screen (AppUtils.getDisplayMetrics:582 from ColorChooserActivity:89); the scheme it returns
     * becomes the app's.
     */
    @Test
    public void colourSchemeGoesToTheChooserAndComesBack() {
        settings.backgroundColorRow.performClick();
        // chooserShowing checks the request code and that the chooser received DEFAULT, the
        // first-run scheme.
        ShadowActivity.IntentForResult started = chooserShowing(settings, ColorScheme.DEFAULT);

        // The chooser cannot finish, so its OK result is built by hand under the extra key the
        // settings screen reads.
        Intent result = new Intent().putExtra(LocalizedStrings.get(-18959917071123L), ColorScheme.BLACK.value());
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, result);
        controller.pause();

        // The scheme must show both in memory and in the row's name field.
        assertEquals(ColorScheme.BLACK, AppSettings.getColorScheme());
        assertEquals(ColorScheme.BLACK.value(), storedRow().name);
    }

    /** The picker gets the stored size, on a first run the 20 that Reset sets too. */
    @Test
    public void fontSizeIsPicked() {
        pick(settings.fontSizeRow, FontSizeActivity.class, p -> {
            assertEquals(20, p.sizeSeekBar.getProgress());
            // 30 is the value that must be in priority after the pause.
            p.sizeSeekBar.setProgress(30);
            return p.confirmButton;
        });
        controller.pause();

        assertEquals(30, storedRow().priority);
    }

    @Test
    public void fontIsPicked() {
        // The value goes straight into the screen's settings object. The picker is confirmed
        // unchanged, so the same string must come back, and the row label must show it as Serif.
        settings.settings.note = "serif";
        pick(settings.fontRow, FontActivity.class, p -> p.confirmButton);
        controller.pause();

        assertEquals("serif", storedRow().note);
        assertEquals("Serif", settings.fontValue.getText().toString());
    }

    /** Saving the default colour that the picker is shown keeps no override; another is stored. */
    @Test
    public void textColourIsPicked() {
        // First pass: the picker shows the default colour, and saving it must leave repeatCount
        // null.
        pick(settings.textColorRow, TextColorActivity.class, p -> p.saveButton);
        // pause writes the row and resume brings the screen back for the second pick.
        controller.pause().resume();
        assertNull(storedRow().repeatCount);

        // A non-default ARGB value set through AppSettings must reach the picker and come back.
        // 0xFF123456 is a negative int, so it is compared as an Integer because repeatCount is
        // boxed.
        AppSettings.getSettings().repeatCount = 0xFF123456;
        pick(settings.textColorRow, TextColorActivity.class, p -> p.saveButton);
        controller.pause();

        assertEquals(Integer.valueOf(0xFF123456), storedRow().repeatCount);
    }

    @Test
    public void ringtoneIsPicked() {
        // The URI is only passed through: the ringtone picker is confirmed unchanged, and the same
        // string must end up in color.
        settings.settings.color = "content://media/internal/audio/media/3";
        pick(settings.ringtoneRow, RingtoneActivity.class, p -> p.confirmButton);
        controller.pause();

        assertEquals("content://media/internal/audio/media/3", storedRow().color);
    }

    /** The editor's text settings hand their values to the same pickers and keep the answers. */
    @Test
    public void textSettingsUseThePickers() {
        // The four values are set on the shared settings before the text screen is built, so the
        // screen has them when it is created.
        Task2 row = AppSettings.getSettings();
        row.priority = 18;
        row.note = "monospace";
        row.repeatCount = 0xFF654321;
        row.sortIndex = 0xFFEEDDCC;
        // This screen has its own controller, and the pause on that controller, not the settings
        // screen's, is what stores the values.
        ActivityController<TextSettingsActivity> text = Robolectric.buildActivity(TextSettingsActivity.class,
                new Intent(app, TextSettingsActivity.class)).setup();
        TextSettingsActivity screen = text.get();

        pick(screen, screen.fontSizeRow, FontSizeActivity.class, p -> {
            // One step up from the 18 the screen passed in gives the 19 checked below, which
            // proves the picker started at the stored size.
            p.sizeSeekBar.setProgress(p.sizeSeekBar.getProgress() + 1);
            return p.confirmButton;
        });
        pick(screen, screen.fontRow, FontActivity.class, p -> p.confirmButton);
        // Both colour rows open TextColorActivity. Saving each one unchanged must keep repeatCount
        // for the text colour and sortIndex for the background.
        pick(screen, screen.colorRow, TextColorActivity.class, p -> p.saveButton);
        pick(screen, screen.backgroundColorRow, TextColorActivity.class, p -> p.saveButton);
        text.pause();

        Task2 stored = storedRow();
        assertEquals(19, stored.priority);
        assertEquals("monospace", stored.note);
        assertEquals(Integer.valueOf(0xFF654321), stored.repeatCount);
        assertEquals(0xFFEEDDCC, stored.sortIndex);
    }

    /**
     * The open-app reminder is stored in the settings row; scheduling its alarm then stops at a
     * hidden service name (AppUtils.scheduleAlarm:809). The settings screen shows the row again.
     * The first click reaches the row while it is hidden: with no reminder set on a first run,
     * SettingsActivity:237 hides it, and a user gets to it only once a reminder exists.
     */
    @Test
    public void openAppReminderIsStored() {
        settings.reminderRow.performClick();
        Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;
        ReminderToOpenAppActivity reminder = Robolectric.buildActivity(ReminderToOpenAppActivity.class, started).setup().get();
        reminder.reminderSwitch.setChecked(true);
        // Two days must be stored as 2 × 86400000 ms, that is 172800000, in parentId.
        reminder.daysPicker.setValue(2);
        try {
            // The click stores the row and then throws. fail() catches a click that returns
            // normally, and the catch block is where the stored value is checked.
            reminder.saveButton.performClick();
            fail();
        } catch (NullPointerException stop) {
            assertEquals(Long.valueOf(2 * 86400000L), storedRow().parentId);
        }

        // A new SettingsActivity, created after the reminder was stored, must show the reminder
        // row.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.reminderRow.getVisibility());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        settings.aboutRow.performClick();
        // The about screen is started without a result, so it is read from getNextStartedActivity.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        // The shown text must equal the versionName the package manager reports for this package.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, about.versionText.getText().toString());
    }

    /**
     * The colour chooser the host started for 32110000 gets the given scheme, then stops at a hidden
     * service name when it measures the screen (AppUtils.getDisplayMetrics from ColorChooserActivity:89).
     */
    static ShadowActivity.IntentForResult chooserShowing(Activity host, ColorScheme shown) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // Any other request code means the row started something other than the chooser.
        assertEquals(32110000, started.requestCode);
        ActivityController<ColorChooserActivity> chooser = Robolectric.buildActivity(ColorChooserActivity.class, started.intent);
        try {
            // setup() must throw NullPointerException during creation; the selected colour is then
            // read from the half-built activity.
            chooser.setup();
            fail();
        } catch (NullPointerException stop) {
            assertEquals(shown, chooser.get().selectedColor);
        }
        // The started intent is returned so callers can hand a result back under its request code.
        return started;
    }
}
