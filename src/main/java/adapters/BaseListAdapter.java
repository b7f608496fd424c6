package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdUtils;
import app.model.ThemeMode;
import app.settings.AppSettings;
import model.ColorScheme;
import types.AdPlacement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the app's list adapters. It keeps a copy of the items, and null items are ad slots,
 * shown with the header layout as an AdViewHolder. Theme and colour scheme are read from
 * AppSettings when the adapter is built.
 */
public class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List items;
    protected Context context;
    protected LayoutInflater inflater;
    protected ThemeMode themeMode;
    protected ColorScheme colorScheme;
    protected int entryLayoutId;
    protected int headerLayoutId;
    protected boolean adsEnabled;
    protected int folderCount;
    protected AdPlacement placement;
    protected int scrollState;
    protected boolean searching;

    /**
     * Plain list without ad slots; layoutId is the row layout.
     */
    public BaseListAdapter(Collection items, int layoutId, Context context) {
        this(items, layoutId, 0, false, 0, null, context);
    }

    /**
     * With adsEnabled, ad slots are inserted after the first folderCount items.
     */
    public BaseListAdapter(Collection items, int entryLayoutId, int headerLayoutId, boolean adsEnabled, int folderCount, AdPlacement placement, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.themeMode = AppSettings.getThemeMode();
        this.colorScheme = AppSettings.getColorScheme();
        this.entryLayoutId = entryLayoutId;
        this.headerLayoutId = headerLayoutId;
        this.adsEnabled = adsEnabled;
        this.folderCount = folderCount;
        this.placement = placement;
        this.items = new ArrayList(items);
        if (adsEnabled) {
            AdUtils.insertAdSlots(this.items, folderCount, context);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 345801289 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 345801289) {
            return new AdViewHolder(inflater.inflate(headerLayoutId, parent, false));
        }
        return new RecyclerView.ViewHolder(inflater.inflate(entryLayoutId, parent, false)) {};
    }

    /**
     * Binds the ad slots; subclasses bind their own rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.get(position) == null) {
            if (adsEnabled) {
                AdUtils.bindAd((AdViewHolder) holder, placement, position);
            } else {
                AdUtils.setPlaceholderText((AdViewHolder) holder);
            }
        }
    }

    /**
     * Replaces the items. Ad slots are added again unless a search is shown.
     */
    public void setItems(Collection items) {
        this.items = new ArrayList(items);
        if (adsEnabled && !searching) {
            AdUtils.insertAdSlots(this.items, folderCount, context);
        }
        notifyDataSetChanged();
    }

    public void setFolderCount(int folderCount) {
        this.folderCount = folderCount;
    }

    public void removeItems(Collection removed) {
        items.removeAll(removed);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }
}
