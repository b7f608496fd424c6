/*
 * Builds the home-screen widgets that each show one linked diary entry. An update collects every
 * widget id of the provider classes, picks the narrow or wide layout, applies theme colours and a
 * header tap into MainActivity, then looks up the entry linked to that id in the settings map. A
 * found, unlocked entry gets its title, colour, a tap into DiaryActivity and, in the wide layout,
 * a list fed by WidgetRemoteViewsService; a missing link or entry shows a placeholder. onUpdate
 * and onDeleted initialise AppSettings on the application context before any work.
 */
package app.pick;

import app.ads.AdUtils;
import app.ads.AppUtils;
import app.cache.RecordDao;
import app.settings.AppSettings;
import app.db.Entry;
import app.db.Item;
import model.ColorScheme;
import app.model.ThemeMode;
import app.query.EntryQuery;
import app.res.AttrIds;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import co.caldeto.diary.activity.DiaryActivity;
import co.caldeto.diary.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Random;

public class DiaryWidgetProvider extends BaseWidgetProvider {

    /**
     * Ids are gathered for each class listed here, so updateAll refreshes widgets placed through
     * either class.
     */
    static Class[] providers = new Class[]{DiaryWidgetProvider.class, HeaderViewHolder.class};

    /**
     * Sets the widget root's background to the light or dark system background and, in the wide
     * layout, the header icon for that theme. The mode is the ThemeMode whose value equals the
     * stored settings title.
     */
    private static void applyTheme(boolean narrow, RemoteViews views) {
        int theme = -1;
        Context c = AppSettings.getContext();
        ThemeMode curTheme = (ThemeMode) AppUtils.findByValue(ThemeMode.values(), AppSettings.getSettings().title);


        if (curTheme.equals(ThemeMode.LIGHT)) {
            theme = ContextCompat.getColor(c, android.R.color.background_light);

            if (!narrow) {
                // The narrow layout has no header icon, so the icon is set only when narrow is
                // false.
                views.setImageViewResource(DimenIds.headerIcon, StringIds.widgetIcon);
            }

        } else if (curTheme.equals(ThemeMode.DARK)) {
            theme = ContextCompat.getColor(c, android.R.color.background_dark);

            if (!narrow) {

                Drawable d = ResourcesCompat.getDrawable(c.getResources(), StringIds.widgetIcon, null);
                // mutate gives this Drawable its own state, so the colour filter does not tint
                // other uses of the same icon resource.
                d.mutate();
                d.setColorFilter(ContextCompat.getColor(c, AttrIds.iconTintDark), PorterDuff.Mode.SRC_ATOP);

                // The tinted icon is drawn into a 16dp square bitmap, for example 48 by 48 pixels
                // when one dp is three pixels, and handed to the view as that bitmap.
                Bitmap blueIcon = Bitmap.createBitmap((int) AppUtils.dpToPx(16.0F, c),
                        (int) AppUtils.dpToPx(16.0F, c), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(blueIcon);
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);

                views.setImageViewBitmap(DimenIds.headerIcon, blueIcon);
            }
        }

        // theme is still -1 when the mode is neither LIGHT nor DARK, and -1 as an ARGB int is
        // opaque white.
        views.setInt(DimenIds.widgetRoot, Z3.a_2.a(-26244181605139L), theme);
    }

    /**
     * Paints the accent line of the wide layout: a copy of the shared bar shape is sized to the
     * widget's width and 1dp high, coloured with the theme's accent, and sent as a bitmap. A null
     * scheme leaves the bar unchanged; otherwise the colour comes from the theme alone, not from
     * the scheme.
     */
    private static void applyAccentBar(ColorScheme score, RemoteViews views, int appWidgetId) {
        if (score == null) {
            return;
        }

        Context c = AppSettings.getContext();

        GradientDrawable indicator = (GradientDrawable) AppUtils.getDrawableCompat(c, StringIds.accentBarShape);
        indicator.mutate();

        int sizes[] = getWidgetSize(appWidgetId);

        // For a widget 250 pixels wide this gives a bar of 250 pixels by 1dp.
        indicator.setSize(sizes[0], (int) AppUtils.dpToPx(1.0F, c));

        // -1, opaque white, is kept when the theme is neither LIGHT nor DARK.
        int color = -1;

        if (ThemeMode.LIGHT.value().equals(AppSettings.getSettings().title)) {

            color = ContextCompat.getColor(c, AttrIds.accentLight);
        } else if (ThemeMode.DARK.value().equals(AppSettings.getSettings().title)) {

            color = ContextCompat.getColor(c, AttrIds.accentDark);
        }

        AdUtils.applyGradientColors(indicator, color);

        Bitmap bmp = AppUtils.drawableToBitmap(indicator);
        views.setImageViewBitmap(DimenIds.accentBar, bmp);

    }

    /**
     * Makes a tap on resourceId open MainActivity, carrying the widget id as an extra.
     */
    private static void bindClickIntent(int appWidgetId, int resourceId, RemoteViews views, AppWidgetManager appWidgetManager) {
        Context c = AppSettings.getContext();

        Intent clickIntent = new Intent(c.getApplicationContext(), MainActivity.class);
        clickIntent.putExtra(Z3.a_2.a(-25943533894419L), appWidgetId);
        // Extras don't count when PendingIntents are matched, so a fresh random request code keeps
        // widgets from sharing one intent with another widget's id.
        PendingIntent pendingIntent = PendingIntent.getActivity(c, (new Random()).nextInt(),
                clickIntent, PendingIntent.FLAG_IMMUTABLE);

        views.setOnClickPendingIntent(resourceId, pendingIntent);
    }

    /**
     * Starts a widget's views: layout by width, theme, accent bar for the wide layout only, and
     * the header button. Entry content is added afterwards by the caller.
     */
    private static RemoteViews buildViews(int appWidgetId, AppWidgetManager appWidgetManager,
                                          boolean narrow, Context c) {
        int layout;
        if (narrow) {
            layout = IdIds.narrowWidgetLayout;
        } else {
            layout = IdIds.widgetLayout;
        }

        RemoteViews views = new RemoteViews(c.getPackageName(), layout);

        applyTheme(narrow, views);

        if (!narrow) {
            ColorScheme color = AppSettings.getColorScheme();
            applyAccentBar(color, views, appWidgetId);
        }

        // The header button opens MainActivity whatever entry is bound later.
        bindClickIntent(appWidgetId, DimenIds.headerButton, views, appWidgetManager);
        return views;
    }

    /**
     * Narrow only when the provider's minWidth equals the narrow-width dimension in pixels; every
     * other width gets the wide layout.
     */
    private static boolean isNarrow(int appWidgetId, AppWidgetManager appWidgetManager,
                                    Context c) {
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        return appWidgetInfo.minWidth == c.getResources().getDimension(ColorIds.narrowWidth);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Must come first, because updateAll takes its Context from AppSettings.
        AppSettings.init(context.getApplicationContext());
        // Every widget is rebuilt, not only appWidgetIds, because updateWidgets reads the ids from
        // AppWidgetManager.
        updateAll();
    }

    /**
     * Drops the links of the removed widgets and saves the rest.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AppSettings.init(context.getApplicationContext());
        for (int appWidgetId : appWidgetIds) {
            AppSettings.getWidgetEntries().remove(appWidgetId);
        }
        // Called once after the loop, so the map is written once for all removed ids.
        AdUtils.saveWidgetEntries();
    }

    /**
     * Rebuilds every widget of every provider class; callable from anywhere once AppSettings has
     * been initialised.
     */
    public static void updateAll() {
        Context c = AppSettings.getContext();

        updateWidgets(c, AppWidgetManager.getInstance(c));
    }

    /**
     * For each widget id, builds its views and binds the linked entry, or shows the placeholder
     * when there is no link or the entry has gone.
     */
    private static void updateWidgets(Context c, AppWidgetManager appWidgetManager) {

        // Collect all the AppWidgets for each of the widget providers
        ArrayList<Integer> allWidgetIds = new ArrayList();
        for (Class p : providers) {
            ComponentName cName = new ComponentName(c, p);
            for (int i : appWidgetManager.getAppWidgetIds(cName)) {
                allWidgetIds.add(i);
            }
        }

        // Actually update
        for (int appWidgetId : allWidgetIds) {
            boolean narrow = isNarrow(appWidgetId, appWidgetManager, c);
            RemoteViews views = buildViews(appWidgetId, appWidgetManager, narrow, c);

            Map<Integer, Long> widgetLinks = AppSettings.getWidgetEntries();
            // Example: widget 7 linked to entry 42 queries id 42; a result binds that entry, and
            // an empty result removes the link for 7.
            Long entryId = widgetLinks.get(appWidgetId);
            if (entryId != null) {
                EntryQuery query = new EntryQuery();
                query.id = entryId;

                Collection<Entry> entries = RecordDao.getInstance().queryItems(query);
                if (!entries.isEmpty()) {
                    // The query is by id, so only the first result is used.
                    bindEntry(appWidgetId, (Entry) entries.iterator().next(), narrow, views, appWidgetManager);

                } else {
                    // The linked entry no longer exists, so the stale link is dropped, the change
                    // persisted and the widget shown as unlinked.
                    widgetLinks.remove(appWidgetId);
                    AdUtils.saveWidgetEntries();
                    // The same placeholder title is used for a missing link and a deleted entry.
                    views.setTextViewText(DimenIds.titleText, Z3.a_2.a(-25934943959827L));
                    bindClickIntent(appWidgetId, DimenIds.widgetRoot, views, appWidgetManager);
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            } else {
                views.setTextViewText(DimenIds.titleText, Z3.a_2.a(-25934943959827L));
                bindClickIntent(appWidgetId, DimenIds.widgetRoot, views, appWidgetManager);
                // An unlinked widget is pushed here, since bindEntry is not called for it.
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        }
    }

    /**
     * Rebuilds one widget with an item the caller passes in, without reading the link map; an item
     * that is not an Entry gets the locked placeholder.
     */
    public static void updateWidget(int appWidgetId, Item item) {
        Context c = AppSettings.getContext();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(c);

        boolean narrow = isNarrow(appWidgetId, appWidgetManager, c);

        RemoteViews views = buildViews(appWidgetId, appWidgetManager, narrow, c);

        bindEntry(appWidgetId, item, narrow, views, appWidgetManager);
    }

    /**
     * Fills a widget for one item and pushes it. A locked entry or a non-Entry item gets a
     * placeholder and a tap into MainActivity. Otherwise it sets the title, optional background
     * colour, text colour, the list service in the wide layout, and a tap on the widget or a list
     * row opening DiaryActivity for the entry.
     */
    private static void bindEntry(int appWidgetId, Item item, boolean narrow, RemoteViews views, AppWidgetManager appWidgetManager) {
        Context c = AppSettings.getContext();

        Boolean isLocked = null;
        String title = null;
        Intent openDiaryIntent = null;

        // Only an Entry sets isLocked, so it stays null for any other item.
        if (item instanceof Entry) {
            isLocked = ((Entry) item).locked;
            title = ((Entry) item).title;
        }

        // A locked entry, or an item that is no entry, shows only a placeholder and opens
        // MainActivity, so neither its title nor its body reaches the home screen.
        if (isLocked == null || isLocked) {
            views.setTextViewText(DimenIds.titleText, Z3.a_2.a(-25995073501971L));
            bindClickIntent(appWidgetId, DimenIds.widgetRoot, views, appWidgetManager);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            return;
        } else {
            views.setTextViewText(DimenIds.titleText, title);
        }


        Intent serviceIntent = new Intent(c, WidgetRemoteViewsService.class);
        serviceIntent.putExtra(Z3.a_2.a(-26003663436563L), appWidgetId);
        // Setting the intent's own URI as its data makes intents for different widget ids unequal,
        // so each widget gets its own list factory instead of sharing one.
        Uri data = Uri.parse(serviceIntent.toUri(1));
        serviceIntent.setData(data);

        // Always true here, because the return above covers every other item, so openDiaryIntent
        // is set before its later uses.
        if (item instanceof Entry) {
            openDiaryIntent = new Intent(c, DiaryActivity.class);
            openDiaryIntent.putExtra(Z3.a_2.a(-26055203044115L), ((Entry) item).id);

            if (!narrow) {
                // The wide layout passes the entry id to the list service; the narrow one has no
                // list.
                serviceIntent.putExtra(Z3.a_2.a(-26072382913299L), ((Entry) item).id);
            } else if (((Entry) item).description != null && !((Entry) item).locked) {
                // Example: a title of three spaces trims to empty, so the narrow widget shows the
                // description, rendered from HTML, as its title.
                if (((Entry) item).title == null || ((Entry) item).title.trim().isEmpty()) {
                    views.setTextViewText(DimenIds.titleText, Html.fromHtml(((Entry) item).description));
                }
            }
        }

        // Without a stored colour the background keeps applyTheme's colour; with one, the accent
        // bar is repainted in the wide layout.
        if (item.getColor() != null) {
            openDiaryIntent.putExtra(Z3.a_2.a(-26093857749779L), item.getColor());
            // The ColorScheme whose value equals the item's colour string gives the background
            // colour.
            ColorScheme score = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), (item.getColor()));
            int color = AdUtils.defaultColorFor(score);
            views.setInt(DimenIds.widgetRoot, Z3.a_2.a(-26111037618963L), color);

            if (!narrow) {
                applyAccentBar(score, views, appWidgetId);
            }
        }

        // A stored text colour wins. Otherwise the theme's primary text colour is used; any other
        // theme keeps the white background of applyTheme, so it takes the light one.
        Integer colorInt = AdUtils.getStoredColor();
        if (colorInt == null) {
            if (ThemeMode.LIGHT.value().equals(AppSettings.getSettings().title)) {
                colorInt = ContextCompat.getColor(c, android.R.color.primary_text_light);
            } else if (ThemeMode.DARK.value().equals(AppSettings.getSettings().title)) {
                colorInt = ContextCompat.getColor(c, android.R.color.primary_text_dark);
            } else {
                colorInt = ContextCompat.getColor(c, android.R.color.primary_text_light);
            }
        }
        views.setTextColor(DimenIds.titleText, colorInt);

        //Populate the widget
        if (!narrow) {
            // Only the wide layout has the entry list, so the service is attached only there.
            views.setRemoteAdapter(appWidgetId, DimenIds.entryList, serviceIntent);
        }

        //link to the entry
        openDiaryIntent.putExtra(Z3.a_2.a(-26192641997587L), appWidgetId);
        PendingIntent pendingIntent = PendingIntent.getActivity(c, (new Random()).nextInt(),
                openDiaryIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(DimenIds.widgetRoot, pendingIntent);
        // The same intent serves as the list's template, so a row's fill-in intent opens the same
        // entry.
        views.setPendingIntentTemplate(DimenIds.entryList, pendingIntent);


        //Notify changes
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, DimenIds.entryList);
        // The data-change notice comes first, so the list's factory reloads its row for the views
        // pushed here.
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    /**
     * Returns {width, height}: the provider's minimum size, replaced by values from the widget's
     * options bundle when the first value read from it is above zero. Example: minWidth 110 and no
     * options bundle give width 110.
     */
    private static int[] getWidgetSize(int appWidgetId) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AppSettings.getContext());

        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        int width = appWidgetInfo.minWidth;
        int height = appWidgetInfo.minHeight;

        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        if (options != null && options.getInt(Z3.a_2.a(-26325785983763L)) > 0) {
            width = options.getInt(Z3.a_2.a(-26403095395091L));
            options.getInt(Z3.a_2.a(-26480404806419L));
            options.getInt(Z3.a_2.a(-26557714217747L));
            height = options.getInt(Z3.a_2.a(-26639318596371L));
        }
        return new int[]{width, height};
    }
}
