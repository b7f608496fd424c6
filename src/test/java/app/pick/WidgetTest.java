package app.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.AppSettings;

/**
 * The widget's entry links: a removed widget loses its link, and a widget without one lists
 * nothing.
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
        AppSettings.getWidgetEntries().put(7, 42L);
        AppSettings.getWidgetEntries().put(8, 43L);

        new DiaryWidgetProvider().onDeleted(context, new int[]{7});

        assertFalse(AppSettings.getWidgetEntries().containsKey(7));
        assertEquals(Long.valueOf(43L), AppSettings.getWidgetEntries().get(8));
    }

    @Test
    public void widgetWithoutLinkListsNothing() {
        Intent intent = new Intent(context, WidgetRemoteViewsService.class);
        RemoteViewsService.RemoteViewsFactory factory = new WidgetRemoteViewsService.EntryRowFactory(context, intent);

        factory.onDataSetChanged();

        assertEquals(0, factory.getCount());
        assertEquals(1, factory.getViewTypeCount());
        assertTrue(factory.hasStableIds());
    }
}
