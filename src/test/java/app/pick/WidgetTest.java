/*
 * Tests the home-screen widget code against an AppSettings that setUp has already marked as
 * initialized, with a blank settings row. It checks that onDeleted removes only the deleted
 * widget's link from the shared widget-to-entry map. It also checks that the list factory reports
 * no rows, one view type and stable ids for a widget with no link. Finally, updateWidget with the
 * black theme must reach the widget push both for an Entry and for null. tearDown clears the map
 * and the flag because both are static and would otherwise carry into the next test.
 */
package app.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.Entry;
import app.db.Item;
import app.model.ThemeMode;
import app.settings.AppSettings;

/**
 * The widget's entry links: a removed widget loses its link, and a widget without one lists
 * nothing; a widget is filled for every theme and item.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Settings as the start-up leaves them, so the widget's own init call has nothing to do.
        AppSettings.setContext(context);
        AppSettings.setCurrent(new app.db.Task2());
        AppSettings.setInitialized(true);
    }

    @After
    public void tearDown() {
        AppSettings.setInitialized(false);
        AppSettings.getWidgetEntries().clear();
    }

    @Test
    public void removedWidgetLosesItsLink() {
        // Widget ids 7 and 8 link to entries 42 and 43; deleting 7 must leave 8 and its entry
        // unchanged.
        AppSettings.getWidgetEntries().put(7, 42L);
        AppSettings.getWidgetEntries().put(8, 43L);

        new DiaryWidgetProvider().onDeleted(context, new int[]{7});

        assertFalse(AppSettings.getWidgetEntries().containsKey(7));
        assertEquals(Long.valueOf(43L), AppSettings.getWidgetEntries().get(8));
    }

    @Test
    public void widgetWithoutLinkListsNothing() {
        Intent intent = new Intent(context, WidgetRemoteViewsService.class);
        // The intent carries no AppWidgetManager.EXTRA_APPWIDGET_ID, so the factory has no linked
        // entry to list.
        RemoteViewsService.RemoteViewsFactory factory = new WidgetRemoteViewsService.EntryRowFactory(context, intent);

        factory.onDataSetChanged();

        assertEquals(0, factory.getCount());
        // Even with no rows, the factory reports one view type and stable ids.
        assertEquals(1, factory.getViewTypeCount());
        assertTrue(factory.hasStableIds());
    }

    /**
     * The black theme and an item that is no entry are filled in and pushed; the push stops at
     * the hidden name of the background setter (DiaryWidgetProvider.applyTheme:101).
     */
    @Test
    public void blackThemeAndNoEntryReachThePush() {
        // The theme is stored in the settings row's title as the ThemeMode's value.
        AppSettings.getSettings().title = ThemeMode.BLACK.value();
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.minWidth = 300;
        // Registers widget id 5 with the shadow AppWidgetManager, so updateWidget has a bound
        // widget to fill; minWidth 300 gives it a size.
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(5, info);
        Entry entry = new Entry();
        entry.title = "today";

        // Runs once with an Entry and once with null, and each run must end in the same
        // ActionException.
        for (Item item : new Item[]{entry, null}) {
            try {
                DiaryWidgetProvider.updateWidget(5, item);
                // fail() makes each pass of the loop prove that the push was really reached.
                fail();
            } catch (RemoteViews.ActionException stop) {
                // Reached updateAppWidget.
            }
        }
    }
}
