/*
 * Holds the helpers the other screen tests share (startList, entry, row, select) and checks the
 * list's start-up state. Each helper takes the list to a known point. startList swallows the
 * IllegalArgumentException the start ends in and returns the half-built activity. row lays the
 * RecyclerView out so the item's holder exists. select long-presses the row and swallows the
 * NullPointerException that follows. tearDown resets the static settings and closes BaseDao.
 */
package co.caldeto.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import app.cache.BaseDao;
import app.db.Entry;
import app.model.ThemeMode;
import app.settings.AppSettings;
import model.SortOrder;
import strings.StringDecoder;

/**
 * The main list as the launcher starts it. Its onCreate stops at MainActivity.java:640, where the
 * search field's colour is a hidden string, before the list is loaded and the controls get their
 * listeners; the tests cover what runs before that.
 */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

    @Before
    public void setUp() {
    }

    @After
    public void tearDown() {
        AppSettings.setInitialized(false);
        AppSettings.setOverrideColorScheme(null);
        BaseDao.close();
    }

    /** Starts the list as the launcher does; returns it where it stopped. */
    static MainActivity startList() {
        // A plain MAIN intent for MainActivity, as the launcher sends it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        try {
            controller.setup();
            fail();
        } catch (IllegalArgumentException stop) {
            // Color.parseColor of the hidden search colour
        }
        // controller.get() still returns the activity after setup threw, with whatever onCreate
        // had set up so far.
        return controller.get();
    }

    /** An entry as the list query gives it: loaded, dated, in the given colour. */
    static Entry entry(long id, String color) {
        Entry entry = new Entry();
        entry.id = id;
        entry.title = "Entry " + id;
        // startTime is the moment of the call, so each entry is dated now.
        entry.startTime = new Date();
        entry.color = color;
        entry.fullyLoaded = true;
        return entry;
    }

    /** Lays the list out, so its rows are bound, and gives the row of the item. */
    static View row(RecyclerView list, Object item) {
        // An exact 1080x1920 layout binds holders only for positions that fit on that screen. For
        // an item further down, findViewHolderForAdapterPosition gives null and the next line
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Compared by identity (==), so the caller must pass the very object that is in the
            // adapter.
            if (((adapters.TrashAdapter) list.getAdapter()).getItem(i) == item) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Thrown when the adapter holds no such object, so a wrong item fails the test at once.
        throw new AssertionError("no row for " + item);
    }

    /**
     * Long-press selects the row; the main list then fits its action buttons to the screen width,
     * which stops at a hidden service name (AppUtils.getDisplayMetrics:582 from
     * MainActivity.computeColumns).
     */
    static void select(View row) {
        try {
            row.performLongClick();
            fail();
        } catch (NullPointerException stop) {
            // Runs messages the long-press posted before the throw, so the selection state is
            // settled when select returns.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Start-up opens the database with its settings row, takes the theme from it, counts the
     * launch and sets the list out as a list, in the stored sort order.
     */
    @Test
    public void startSetsUpTheAppAndTheListThenStopsAtTheSearchColour() {
        MainActivity list = startList();

        // The settings row stores the theme in its title field, and a fresh database starts LIGHT.
        assertEquals(ThemeMode.LIGHT.value(), AppSettings.getSettings().title);
        assertEquals(ThemeMode.LIGHT, list.theme);
        // The launch counter under a StringDecoder key is 1 after a single start on fresh
        // preferences. The default of 0 means no count was written.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(list).getLong(StringDecoder.decode(-5843086949139L), 0));
        assertEquals(SortOrder.NEWEST, list.sortOrder);
        RecyclerView.LayoutManager layout = list.entryList.getLayoutManager();
        assertEquals(LinearLayoutManager.class, layout.getClass());
        assertFalse(layout instanceof GridLayoutManager);
        // The adapter is still null because the start stops before the list is loaded.
        assertNull(list.adapter);
    }

    /** The order saved in the sort screen is the one the list starts with. */
    @Test
    public void sortChosenInTheSortScreenIsTheListOrder() {
        SortActivity sort = Robolectric.buildActivity(SortActivity.class).setup().get();
        RecyclerView choices = sort.recyclerView;
        // The choices are never laid out, so position 1's holder is created and bound by hand
        // before clicking. Position 1 is the choice the test expects to be OLDEST.
        RecyclerView.ViewHolder oldest = choices.getAdapter().createViewHolder(choices, choices.getAdapter().getItemViewType(1));
        choices.getAdapter().bindViewHolder(oldest, 1);
        oldest.itemView.performClick();
        sort.saveButton.performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(sort).getResultCode());

        // A second start in the same test reads the order the sort screen just saved, since
        // nothing is reset between the two.
        assertEquals(SortOrder.OLDEST, startList().sortOrder);
    }
}
