package app.pick;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import app.ads.AdUtils;
import app.cache.RecordDao;
import app.db.Entry;
import app.model.ThemeMode;
import app.query.EntryQuery;
import app.settings.AppSettings;
import co.caldeto.diary.R;

import java.util.Collection;

/**
 * The list service named in bindEntry. Its factory shows the body of the entry linked to the
 * widget as one row; a tap on the row opens the entry through the list's click template.
 */
public class WidgetRemoteViewsService extends BaseRemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new EntryRowFactory(getApplicationContext(), intent);
    }

    /**
     * The entry is looked up in the widget links on every data change, not taken from the
     * intent, so a widget linked to another entry shows the new one.
     */
    static class EntryRowFactory implements RemoteViewsFactory {
        final Context context;
        final int appWidgetId;
        CharSequence text;

        EntryRowFactory(Context context, Intent intent) {
            this.context = context;
            this.appWidgetId = intent.getIntExtra(Z3.a_2.a(-26003663436563L), AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {
        }

        /**
         * No row when the widget has no entry, or the entry is locked or has no body.
         */
        @Override
        public void onDataSetChanged() {
            AppSettings.init(context);
            text = null;
            Long entryId = AppSettings.getWidgetEntries().get(appWidgetId);
            if (entryId == null) {
                return;
            }
            EntryQuery query = new EntryQuery();
            query.id = entryId;
            Collection<Entry> entries = RecordDao.getInstance().queryItems(query);
            if (entries.isEmpty()) {
                return;
            }
            Entry entry = entries.iterator().next();
            if (!entry.locked && entry.description != null) {
                text = Html.fromHtml(entry.description);
            }
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return text == null ? 0 : 1;
        }

        /**
         * The row text takes the colour of the widget title.
         */
        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_row);
            row.setTextViewText(R.id.widget_row_text, text);
            Integer color = AdUtils.getStoredColor();
            if (color == null) {
                color = ThemeMode.DARK.equals(AppSettings.getThemeMode()) ?
                        ContextCompat.getColor(context, android.R.color.primary_text_dark) :
                        ContextCompat.getColor(context, android.R.color.primary_text_light);
            }
            row.setTextColor(R.id.widget_row_text, color);
            row.setOnClickFillInIntent(R.id.widget_row_text, new Intent());
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
