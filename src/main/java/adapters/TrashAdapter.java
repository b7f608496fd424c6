/*
 * A RecyclerView adapter that lists folders (TaskEntity), diary entries (Entry) and header or
 * placeholder rows (null items), hosted by a MainActivity, a TrashActivity, or a widget picker
 * when pickerTarget is set. Binding colours each row from the theme mode, colour scheme and an
 * optional stored text colour, and adds one small icon per entry flag. A long click starts
 * selection: selectedItems maps each selected item to its bound view, updateActionButtons tells
 * the host which actions to show, and the bulk methods write through TreeNodeDao or RecordDao,
 * drop rows with removeItems and end with clearSelection. Most callbacks check mainActivity first
 * and then trashActivity, so only one host is expected to be set.
 */
package adapters;

import app.res.AttrIds;
import app.res.ColorIds;
import app.res.IdIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StringIds2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.caldeto.diary.activity.AttachmentsActivity;
import co.caldeto.diary.activity.ColorChooserActivity;
import co.caldeto.diary.activity.DiaryActivity;
import co.caldeto.diary.activity.MainActivity;
import co.caldeto.diary.activity.MoveToFolderActivity;
import co.caldeto.diary.activity.ReminderActivity;
import co.caldeto.diary.activity.TrashActivity;

import app.ads.AdUtils;
import app.ads.AppUtils;
import app.cache.RecordDao;
import app.cache.TreeNodeDao;
import app.db.Entry;
import app.db.Item;
import app.db.TaskEntity;
import app.dialog.ItemNameDialog;
import app.dialog.TextEditDialog;
import app.pick.DiaryWidgetProvider;

import app.settings.AppSettings;
import app.callback.Task2;
import app.query.EntryQuery;
import app.query.FolderQuery;
import strings.LocalizedStrings;

import types.AdPlacement;
import model.ColorScheme;
import types.ItemKind;
import types.LayoutType;
import app.model.ThemeMode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * Selection state lives in this adapter rather than in the host, so hosts call the public bulk
 * methods and read isSelectionMode.
 */
public class TrashAdapter extends BaseListAdapter {

    /**
     * Keys are the selected items and values are the row views they were last bound to.
     * onBindViewHolder swaps in the new view when a recycled row shows a selected item again, so
     * later background changes reach the visible row.
     */
    private Map selectedItems = new HashMap();
    /**
     * Colour used for the highlighted layer of a selected row and for the normal and pressed
     * layers of an unselected one, taken from the configured colour scheme.
     */
    private int selectedColor;
    LayoutType viewStyle;
    MainActivity mainActivity;
    Long folderId;
    /**
     * Midnight of the current day, computed once in initResources; startOfYesterday is exactly one
     * day earlier.
     */
    private Date startOfToday;
    private Date startOfYesterday;
    /**
     * Upper-cased month labels keyed by Calendar.MONTH values, filled once so binding needs no
     * formatting work.
     */
    Map monthNames;
    int primaryColor;
    int secondaryColor;
    /**
     * Background colours for the highlighted layer of unselected rows: lightColor under the LIGHT
     * theme, darkColor under DARK.
     */
    private int lightColor;
    private int darkColor;
    /**
     * Shared scratch calendar: initResources uses it to build the day boundaries and month names,
     * then each entry bind moves it to that entry's start time.
     */
    Calendar calendar;
    DateFormat dateFormat;
    LinearLayout.LayoutParams iconLayoutParams;
    Drawable alarmIcon;
    Drawable attachmentIcon;
    Drawable starIcon;
    Drawable deletedIcon;
    Drawable linkIcon;
    /**
     * Non-null puts the adapter in widget-picker mode: an entry click assigns that entry to this
     * widget id and finishes the activity, and no long-click selection is installed.
     */
    Integer pickerTarget;
    /**
     * Stored colour from AdUtils.getStoredColor; when set it replaces the icon tint, folder name
     * colour, entry title and note colours and header text colours.
     */
    private Integer textColorOverride;
    /**
     * True from the first toggleSelection until clearSelection runs.
     */
    private boolean selectionMode;
    /**
     * Highest list index already handed to AdUtils for preparation; -1 means none, so the first
     * entry bind always starts a background prefetch.
     */
    private int prefetchedUpTo = -1;
    /**
     * The trash host; set only by the TrashActivity constructor, and checked after mainActivity
     * wherever either host is called.
     */
    TrashActivity trashActivity;

    /**
     * Holds one entry row: card receives the computed background colour and icons receives one
     * ImageView per flag set on the entry.
     */
    static class EntryViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ViewGroup card;
        public TextView month;
        public TextView day;
        public TextView year;
        public TextView title;
        public TextView note;
        public LinearLayout icons;

        EntryViewHolder(View view) {
            super(view);
            this.root = view;
            this.card = (ViewGroup) view.findViewById(IdIds.entry_layout);
            this.month = (TextView) view.findViewById(IdIds.entry_month);
            this.day = (TextView) view.findViewById(IdIds.entry_day);
            this.year = (TextView) view.findViewById(IdIds.entry_year);
            this.title = (TextView) view.findViewById(IdIds.entry_summary);
            this.note = (TextView) view.findViewById(IdIds.entry_note);
            this.icons = (LinearLayout) view.findViewById(IdIds.entry_icons);
        }
    }

    /**
     * Holds one folder row: a tinted icon and the folder title.
     */
    static class IconViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView icon;
        public TextView name;

        IconViewHolder(View view) {
            super(view);
            this.root = view;
            this.icon = (ImageView) view.findViewById(IdIds.entry_icon);
            this.name = (TextView) view.findViewById(IdIds.entry_name);
        }
    }


    /**
     * MainActivity host. Header rows are enabled when featureEnabled is set and isSupported
     * agrees. textColorOverride is read before initResources because the icon tint chosen there
     * depends on it.
     */
    public TrashAdapter(Collection items, Long folderId, boolean featureEnabled, MainActivity mainActivity) {
        super(items, LayoutIds.entry_view, LayoutIds.header_view, featureEnabled && isSupported(), countFolders(items), AdPlacement.DEFAULT, mainActivity);

        this.mainActivity = mainActivity;
        this.folderId = folderId;

        this.textColorOverride = AdUtils.getStoredColor();
        this.initResources();
    }

    /**
     * TrashActivity host. Header rows follow isFeatureEnabled, and the theme mode comes from the
     * settings before initResources reads it.
     */
    public TrashAdapter(Collection items, Long folderId, TrashActivity trashActivity) {
        super(items, LayoutIds.entry_view, LayoutIds.header_view, isFeatureEnabled(), countFolders(items), AdPlacement.DEFAULT, trashActivity);

        this.trashActivity = trashActivity;
        this.folderId = folderId;
        this.textColorOverride = AdUtils.getStoredColor();
        this.themeMode = AppSettings.getThemeMode();
        this.initResources();
    }

    /**
     * Widget-picker host. Header rows are disabled, and the theme mode is found by matching the
     * stored settings title against ThemeMode values.
     */
    public TrashAdapter(Collection items, Integer pickerTarget, Long folderId, MainActivity mainActivity) {
        super(items, LayoutIds.entry_view, LayoutIds.header_view, false, countFolders(items), AdPlacement.DEFAULT, mainActivity);

        this.textColorOverride = AdUtils.getStoredColor();

        this.themeMode = (ThemeMode) AppUtils.findByValue(ThemeMode.values(), AppSettings.getSettings().title);
        this.folderId = folderId;
        this.pickerTarget = pickerTarget;
        this.mainActivity = mainActivity;
        this.initResources();
    }

    /**
     * Runs last in each constructor because it reads textColorOverride and themeMode. It builds
     * the day boundaries, the time format, the shared icon drawables with their tint, the
     * selection colours and the month label map.
     */
    private void initResources() {
        this.primaryColor = ContextCompat.getColor(context, AttrIds.accent_light);
        this.secondaryColor = ContextCompat.getColor(context, AttrIds.accent_dark);

        this.calendar = Calendar.getInstance();
        this.calendar.set(Calendar.HOUR_OF_DAY, 0);
        this.calendar.set(Calendar.MINUTE, 0);
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MILLISECOND, 0);
        this.startOfToday = this.calendar.getTime();
        // Steps back one day only after today's midnight is captured, leaving the calendar on
        // yesterday's midnight.
        this.calendar.add(Calendar.DAY_OF_YEAR, -1);

        this.startOfYesterday = this.calendar.getTime();

        // The stored pattern is picked by the device's 24-hour setting.
        if (AppUtils.is24HourFormat()) {
            this.dateFormat = new SimpleDateFormat(LocalizedStrings.get(-70984855927571L));
        } else {
            this.dateFormat = new SimpleDateFormat(LocalizedStrings.get(-71040690502419L));
        }

        // Tint fallback: -1 is opaque white as an ARGB int, kept when there is no override and the
        // theme is neither LIGHT nor DARK.
        int defaultColor = -1;
        int dp = context.getResources().getDimensionPixelSize(ColorIds.icon_size);
        this.iconLayoutParams = new LinearLayout.LayoutParams(dp, dp);
        // Every icon shares this one LayoutParams: icon_size square with a 5 dp gap on the right.
        this.iconLayoutParams.rightMargin = (int) AppUtils.dpToPx(5.0F, context);
        this.alarmIcon = context.getResources().getDrawable(StringIds.ic_alarm);
        this.attachmentIcon = context.getResources().getDrawable(StringIds.ic_attachment);
        this.starIcon = context.getResources().getDrawable(StringIds.ic_star);
        this.deletedIcon = context.getResources().getDrawable(StringIds.ic_deleted);
        this.linkIcon = context.getResources().getDrawable(StringIds.ic_link);
        if (this.textColorOverride != null) {
            defaultColor = this.textColorOverride;
        } else if (this.themeMode.equals(ThemeMode.LIGHT)) {
            defaultColor = this.primaryColor;
        } else if (this.themeMode.equals(ThemeMode.DARK)) {
            defaultColor = this.secondaryColor;
        }

        // mutate gives each drawable its own state, so the colour filters below do not change
        // other users of the same drawable resources.
        this.alarmIcon.mutate();
        this.attachmentIcon.mutate();
        this.starIcon.mutate();
        this.deletedIcon.mutate();
        this.linkIcon.mutate();

        this.alarmIcon.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        this.attachmentIcon.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        this.starIcon.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        this.deletedIcon.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        this.linkIcon.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        // selectedColor follows the colour scheme, while lightColor and darkColor are the platform
        // light and dark backgrounds.
        this.selectedColor = AdUtils.defaultColorFor(AppSettings.getColorScheme());
        this.lightColor = context.getResources().getColor(android.R.color.background_light);
        this.darkColor = context.getResources().getColor(android.R.color.background_dark);
        this.monthNames = new HashMap();
        DateFormat monthFormat = new SimpleDateFormat(LocalizedStrings.get(-71105115011859L));

        // The map is keyed by Calendar.MONTH values 0 to 11, which is the key onBindViewHolder
        // looks up. The day is the 1st, so a day such as the 31st does not roll a short month over
        // into the next.
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int month = 0; month < 12; ++month) {
            this.calendar.set(Calendar.MONTH, month);
            this.monthNames.put(month, monthFormat.format(this.calendar.getTime()).toUpperCase());
        }
    }

    /**
     * The first toggle enters selection mode, adding an item highlights it, and removing one
     * resets its background. Removing the last item calls clearSelection, which leaves selection
     * mode. The host's count label is updated afterwards, so it shows 0 in that case.
     */
    private void toggleSelection(View view, Item item) {
        if (!this.selectionMode) {
            this.prepareActionMode();
        }

        if (this.selectedItems.containsKey(item)) {
            this.selectedItems.remove(item);
            this.resetItemBackground(item, view);
            this.updateActionButtons();
            if (this.selectedItems.isEmpty()) {
                this.clearSelection();
            }
        } else {
            this.selectedItems.put(item, view);
            this.highlightItem(item, view);
            this.updateActionButtons();
        }

        if (this.mainActivity != null) {
            this.mainActivity.setCountText(this.selectedItems.size());
        } else if (this.trashActivity != null) {
            this.trashActivity.updateCountLabel(this.selectedItems.size());
        }

    }

    /**
     * The row background must be a StateListDrawable whose children at indices 0, 1 and 3 are
     * GradientDrawables, or the casts throw. Layers 0 and 1 get selectedColor, and layer 3 gets
     * the theme background, so the highlighted state no longer stands out. Under a theme other
     * than LIGHT or DARK, layer 3 keeps its previous colour.
     */
    private void resetItemBackground(Item item, View view) {
        StateListDrawable background = (StateListDrawable) view.getBackground();
        GradientDrawable normalDrawable = (GradientDrawable) AdUtils.getStateChild
                (background, 0);
        // Each child is mutated so the colour change stays on this row and does not reach other
        // rows built from the same background.
        normalDrawable.mutate();
        GradientDrawable pressedDrawable = (GradientDrawable) AdUtils.getStateChild
                (background, 1);
        pressedDrawable.mutate();
        GradientDrawable selectedDrawable = (GradientDrawable) AdUtils.getStateChild
                (background, 3);
        selectedDrawable.mutate();
        normalDrawable.setColor(this.selectedColor);
        pressedDrawable.setColor(this.selectedColor);
        if (ThemeMode.LIGHT.equals(this.themeMode)) {
            selectedDrawable.setColor(this.lightColor);
        } else if (ThemeMode.DARK.equals(this.themeMode)) {
            selectedDrawable.setColor(this.darkColor);
        }

    }

    /**
     * Counterpart of resetItemBackground: only layer 3 changes, painted with selectedColor, so the
     * selected state shows the scheme colour.
     */
    private void highlightItem(Item item, View view) {
        GradientDrawable selectedDrawable = (GradientDrawable) AdUtils.getStateChild
                ((StateListDrawable) view.getBackground(), 3);
        selectedDrawable.mutate();
        selectedDrawable.setColor(this.selectedColor);
    }

    // Counts the folders at the head of the list.
    private static int countFolders(Collection items) {
        int count = 0;

        Item item;
        // count is advanced in the loop update, which the break skips, so it ends as the number of
        // TaskEntity items before the first other item; an empty list gives 0.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ++count) {
            item = (Item) iterator.next();
            if (!(item instanceof TaskEntity)) {
                break;
            }
        }

        // Three is subtracted once at least three leading folders are counted: 5 gives 2, 3 gives
        // 0, and 2 stays 2.
        return count >= 3 ? count - 3 : count;
    }

    /**
     * Folders are saved through TreeNodeDao; any other item is cast to Entry, so an item of
     * neither type throws here.
     */
    private void saveItem(Item item) {
        if (item instanceof TaskEntity) {
            TaskEntity folder = (TaskEntity) item;

            TreeNodeDao.getInstance().save(folder);
        } else {
            RecordDao.getInstance().save((Entry) item);
        }
    }

    /**
     * After the user confirms, each selected item is saved, then its rows are removed, a toast is
     * shown and selection ends. removeItems must come before clearSelection because it receives
     * the live key set, which clearSelection empties.
     */
    public void saveSelected() {
        AppUtils.showConfirmDialog(StringIds2.confirm_save,
                StringIds2.confirm, new Task2() {
                    @Override
                    public void run() {
                        Iterator i = TrashAdapter.this.selectedItems.keySet().iterator();

                        while (i.hasNext()) {
                            Item item = (Item) i.next();

                            TrashAdapter.this.saveItem(item);
                        }

                        TrashAdapter.this.removeItems(TrashAdapter.this.selectedItems.keySet());
                        AppUtils.showToast(StringIds2.saved);
                        TrashAdapter.this.clearSelection();
                    }
                }, this.trashActivity);
    }

    private void deleteFolder(TaskEntity folder) {
        TreeNodeDao.getInstance().archive(folder);
    }

    /**
     * Only Entry items are marked done; any other item passed here is left untouched.
     */
    private void deleteEntry(Item item) {
        if (item instanceof Entry) {
            RecordDao.getInstance().markDone((Entry) item);
        }

    }

    /**
     * Folders go through TreeNodeDao, everything else through RecordDao.
     */
    private void trashItem(Item item) {
        if (item instanceof TaskEntity) {
            TaskEntity folder = (TaskEntity) item;
            TreeNodeDao.getInstance().delete(folder);
        } else {
            // Non-folder items go to RecordDao.deleteEntity with the flag set to true.
            RecordDao.getInstance().deleteEntity(item, true);
        }

    }

    /**
     * Same flow as saveSelected, but each folder is archived and each entry marked done. The
     * confirmation dialog is owned by mainActivity.
     */
    public void deleteSelectedEntries() {
        AppUtils.showConfirmDialog(StringIds2.confirm_delete,
                StringIds2.confirm, new Task2() {
                    @Override
                    public void run() {
                        Iterator i = TrashAdapter.this.selectedItems.keySet().iterator();

                        while (i.hasNext()) {
                            Item item = (Item) i.next();

                            if (item instanceof TaskEntity) {
                                TrashAdapter.this.deleteFolder((TaskEntity) item);
                            } else {
                                TrashAdapter.this.deleteEntry(item);
                            }
                        }

                        TrashAdapter.this.removeItems(TrashAdapter.this.selectedItems.keySet());
                        AppUtils.showToast(StringIds2.deleted);
                        TrashAdapter.this.clearSelection();
                    }
                }, this.mainActivity);
    }

    /**
     * Requires at least one selection, or next() throws. With several items the one used is
     * whichever comes first in HashMap order. Its current folder id goes to MoveToFolderActivity
     * under request code 41200000.
     */
    public void moveSelectedToFolder() {
        Item item = (Item) this.selectedItems.keySet().iterator().next();
        // A folder passes its parent id. Any other item passes its folder.
        Long folderId = item instanceof TaskEntity ? ((TaskEntity) item).ownerId : item.getParentId();

        Intent intent = new Intent(this.mainActivity, MoveToFolderActivity.class);
        intent.putExtra(LocalizedStrings.get(-71281208670995L), folderId);
        this.mainActivity.startActivityForResult(intent, 41200000);
    }

    /**
     * Applies the folder chosen in MoveToFolderActivity to every selected item, where null means
     * the top level. Only rows that no longer belong in the current listing are removed, and then
     * selection ends.
     */
    public void onFolderChosen(TaskEntity parenTaskEntity) {
        Collection mutatedItems = new ArrayList();

        for (Iterator iterator = this.selectedItems.keySet().iterator();
             iterator.hasNext(); ) {
            Item item = (Item) iterator.next();
            View itemView = (View) this.selectedItems.get(item);
            TextView nameTextView = (TextView) itemView.findViewById(IdIds.entry_name);
            if (item instanceof TaskEntity) {
                TaskEntity folder = (TaskEntity) item;
                Long previousParentId = folder.ownerId;
                Long newParentId = null;
                if (parenTaskEntity != null) {
                    newParentId = parenTaskEntity.id;
                }

                // A folder is never made its own parent, so choosing the folder itself skips it.
                if (newParentId == null || !folder.id.equals(newParentId)) {
                    TreeNodeDao.getInstance().setParentId(folder, newParentId);
                    // The folder is removed from view only when its parent actually changed: null
                    // to an id, an id to null, or one id to another. A move under one of its own
                    // descendants is ignored and leaves ownerId as it was.
                    if (folder.ownerId == null && previousParentId != null || folder.ownerId != null && previousParentId == null || folder.ownerId != null && !folder.ownerId.equals(previousParentId)) {
                        mutatedItems.add(folder);
                    }
                }
            } else if (item instanceof Entry) {
                Entry entry = (Entry) item;
                if (parenTaskEntity != null) {
                    entry.parentId = parenTaskEntity.id;
                } else {
                    entry.parentId = null;
                }

                // The entry's new parentId is written through insertRow.
                RecordDao.getInstance().insertRow(entry);
                // With no current folder the row stays and its name label shows the new folder's
                // title. Otherwise the row is removed when it leaves this folder: folderId 5 moved
                // to 7 is removed, folderId 5 moved to 5 stays, and folderId -700000 moved to the
                // top level stays.
                if (this.folderId == null) {
                    nameTextView.setText(parenTaskEntity != null ? parenTaskEntity.title : null);
                } else if ((parenTaskEntity == null && this.folderId != null && !this.folderId.equals(-700000L)) && (parenTaskEntity == null || !parenTaskEntity.id.equals(this.folderId)) || parenTaskEntity != null && this.folderId != null && !this.folderId.equals(parenTaskEntity.id)) {
                    mutatedItems.add(entry);
                }
            }
        }

        this.removeItems(mutatedItems);
        AppUtils.showToast(StringIds2.moved);
        this.clearSelection();
    }

    /**
     * The first selected entry gets a level one above the total record count (40 records give
     * level 41), which updateActionButtons then reports as UNPIN. Folders are left unchanged, but
     * selection still ends.
     */
    public void bumpPriority() {
        Item item = (Item) this.selectedItems.keySet().iterator().next();
        int maxPriority = RecordDao.getInstance().count();
        if (item instanceof Entry) {
            Entry record = (Entry) item;
            record.level = maxPriority + 1;
            RecordDao.getInstance().updateStamp(record);
        }

        this.clearSelection();
        AppUtils.showToast(StringIds2.pinned);
    }

    /**
     * The first selected item must be a TaskEntity or the cast throws. When the dialog finishes,
     * the folder is read back by id and the row label takes the stored title, not the in-memory
     * one.
     */
    public void renameFolder() {
        final TaskEntity folder = (TaskEntity) this.selectedItems.keySet().iterator().next();
        final TextView label = (TextView) ((View) this.selectedItems.get(folder)).findViewById(IdIds.entry_name);
        TextEditDialog dialog = new TextEditDialog(folder, new Runnable() {
            @Override
            public void run() {
                FolderQuery query = new FolderQuery();
                query.id = folder.id;

                label.setText(((TaskEntity) TreeNodeDao.
                        getInstance().query(query).iterator().next()).title);
                TrashAdapter.this.clearSelection();
            }
        }, this.mainActivity);
        dialog.show();
    }

    /**
     * Unlike saveSelected and deleteSelectedEntries, no confirmation is asked. trashItem runs in
     * the loop update, after each item is read.
     */
    public void deleteSelected() {
        Item item;
        for (Iterator iterator = this.selectedItems.keySet().iterator(); iterator.hasNext(); this.trashItem(item)) {
            item = (Item) iterator.next();
        }

        this.removeItems(this.selectedItems.keySet());
        AppUtils.showToast(StringIds2.trashed);
        this.clearSelection();
    }

    /**
     * Sends the first selected item's id and colour to AttachmentsActivity. The adapter's context
     * must be an Activity for the cast.
     */
    public void openAttachments() {
        Item item = (Item) this.selectedItems.keySet().iterator().next();
        Intent intent = new Intent(this.context, AttachmentsActivity.class);
        intent.putExtra(LocalizedStrings.get(-15446633822995L), item.getId());
        intent.putExtra(LocalizedStrings.get(-15429453953811L), item.getColor());
        ((Activity) this.context).startActivityForResult(intent, 0);
        this.clearSelection();
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    /**
     * The current colour is preselected only when exactly one item is selected; otherwise the
     * chooser receives null. The result uses request code 32110000.
     */
    public void openColorChooser() {
        String itemColor = null;
        if (this.selectedItems.size() == 1) {
            Item item = (Item) this.selectedItems.keySet().iterator().next();
            itemColor = item.getColor();
        }

        Intent intent = new Intent(this.mainActivity, ColorChooserActivity.class);
        intent.putExtra(LocalizedStrings.get(-19432363473683L), itemColor);
        this.mainActivity.startActivityForResult(intent, 32110000);
    }

    /**
     * The first selected item must be an Entry or the cast throws. Its id and colour go to
     * ReminderActivity, and selection ends at once.
     */
    public void openReminder() {
        Item item = (Item) this.selectedItems.keySet().iterator().next();
        Entry record = (Entry) item;
        Intent intent = new Intent(this.context, ReminderActivity.class);
        intent.putExtra(LocalizedStrings.get(-71195309325075L), item.getId());
        intent.putExtra(LocalizedStrings.get(-71212489194259L), item.getColor());
        ((Activity) this.context).startActivityForResult(intent, 0);
        this.clearSelection();
    }

    /**
     * Setting level to null means the alarm icon is no longer drawn and the next single selection
     * offers PIN.
     */
    public void clearReminder() {
        Item item = (Item) this.selectedItems.keySet().iterator().next();
        if (item instanceof Entry) {
            Entry record = (Entry) item;
            record.level = null;
            RecordDao.getInstance().updateStamp(record);
        }

        this.clearSelection();
        AppUtils.showToast(StringIds2.unpinned);
    }

    /**
     * Runs inside runWithErrorToast. Entries keep the colour in color, while folders keep it in
     * note and have their visible icon re-tinted at once. Each row is refreshed with
     * notifyItemChanged at its current list index.
     */
    public void applyColor(final String color) {
        AppUtils.runWithErrorToast(new Task2() {
            @Override
            public void run() {
                Iterator i = TrashAdapter.this.selectedItems.keySet().iterator();

                while (i.hasNext()) {
                    Item item = (Item) i.next();
                    View view = (View) TrashAdapter.this.selectedItems.get(item);
                    if (item instanceof Entry) {
                        Entry entry = (Entry) item;
                        entry.color = color;
                        RecordDao.getInstance().updateValues(entry);
                    }

                    if (item instanceof TaskEntity) {
                        TaskEntity folder = (TaskEntity) item;
                        folder.note = color;
                        TreeNodeDao.getInstance().updateState(folder);
                        ImageView folderIcon = (ImageView) view.findViewById(IdIds.entry_icon);
                        if (folder.note != null) {
                            folderIcon.getDrawable().setColorFilter(TrashAdapter.this.primaryColor, PorterDuff.Mode.SRC_ATOP);
                        } else {
                            folderIcon.getDrawable().setColorFilter(AppSettings.getColorScheme().getColor(), PorterDuff.Mode.SRC_ATOP);
                        }
                    }

                    TrashAdapter.this.notifyItemChanged(TrashAdapter.this.items.indexOf(item));
                }

                TrashAdapter.this.clearSelection();
            }
        });
    }

    /**
     * Card colour is derived in HSV from the scheme colour. LIGHT halves saturation and multiplies
     * value by 2.2 (S 0.8 and V 0.4 become 0.4 and 0.88). DARK gives S times 0.95 and V times 0.7
     * (V 1.0 becomes 0.7). Any other theme gives -1, which is white.
     */
    public int computeCardColor(ColorScheme colorScheme) {
        if (ThemeMode.LIGHT.equals(this.themeMode)) {
            float[] hsv = AppUtils.colorToHsv(colorScheme.getColor());
            hsv[1] *= 0.5F;
            hsv[2] *= 2.2F;
            return Color.HSVToColor(hsv);
        } else if (ThemeMode.DARK.equals(this.themeMode)) {
            float[] hsv = AppUtils.colorToHsv(colorScheme.getColor());
            hsv[1] *= 0.95F;
            hsv[2] *= 0.7F;
            return Color.HSVToColor(hsv);
        } else {
            return -1;
        }
    }

    /**
     * BLACK scheme always uses the dark-theme text colour. Otherwise the theme is read from
     * AppSettings, not from the field. Under LIGHT, a card value of 0.79 or more takes
     * card_text_on_bright and anything lower takes card_text_on_dim: 0.88 is bright, 0.7 is dim.
     */
    public int computeTextColor(int backgroundColor, ColorScheme colorScheme) {
        if (ColorScheme.BLACK.equals(colorScheme)) {
            return ContextCompat.getColor(this.context, AttrIds.card_text_dark_theme);
        } else {
            ThemeMode themeMode = AppSettings.getThemeMode();
            Context context = AppSettings.getContext();
            if (ThemeMode.LIGHT.equals(themeMode)) {
                float[] hsv = AppUtils.colorToHsv(backgroundColor);
                return (double) hsv[2] >= 0.79D ? ContextCompat.getColor(context, AttrIds.card_text_on_bright) :
                        ContextCompat.getColor(context, AttrIds.card_text_on_dim);
            } else {
                return ThemeMode.DARK.equals(themeMode) ? ContextCompat.getColor(context, AttrIds.card_text_dark_theme) :
                        -1;
            }
        }
    }

    /**
     * Backgrounds are reset while the map still holds the views, then the map is emptied, the host
     * returns to its normal mode and the flag drops.
     */
    public void clearSelection() {
        Iterator iterator = this.selectedItems.keySet().iterator();

        while (iterator.hasNext()) {
            Item item = (Item) iterator.next();
            this.resetItemBackground(item, (View) this.selectedItems.get(item));
        }

        this.selectedItems.clear();
        if (this.mainActivity != null) {
            this.mainActivity.updateActionBar();
        } else if (this.trashActivity != null) {
            this.trashActivity.showNormalMode();
        }

        this.selectionMode = false;
    }

    /**
     * Called only from toggleSelection before the first item is added, so the host switches modes
     * once per selection session.
     */
    private void prepareActionMode() {
        if (this.mainActivity != null) {
            this.mainActivity.refreshVisibility();
        } else if (this.trashActivity != null) {
            this.trashActivity.showSelectionMode();
        }

        this.selectionMode = true;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    /**
     * Main host: COLOR and MOVE are always offered. With several items, DELETE is added only when
     * none is a folder. With one item, DELETE is added, then RENAME for a folder, or PIN or UNPIN,
     * ATTACHMENTS and REMINDER as the entry's fields allow.
     */
    private void updateActionButtons() {
        boolean containsFolder;
        Iterator ids;
        if (this.mainActivity != null) {
            containsFolder = false;

            Iterator iterator = this.selectedItems.keySet().iterator();

            while (iterator.hasNext()) {
                Item item = (Item) iterator.next();
                if (item instanceof TaskEntity) {
                    containsFolder = true;
                    break;
                }
            }

            ArrayList ids1 = new ArrayList();
            ids1.add(ItemKind.COLOR);
            ids1.add(ItemKind.MOVE);
            if (this.selectedItems.size() > 1) {
                if (!containsFolder) {
                    ids1.add(ItemKind.DELETE);
                }
            } else if (this.selectedItems.size() == 1) {
                ids1.add(ItemKind.DELETE);
                if (containsFolder) {
                    ids1.add(ItemKind.RENAME);
                } else {
                    Item entry = (Item) this.selectedItems.keySet().iterator().next();
                    if (entry instanceof Entry) {
                        Entry record = (Entry) entry;
                        if (record.level != null && record.level > 0) {
                            ids1.add(ItemKind.UNPIN);
                        } else {
                            ids1.add(ItemKind.PIN);
                        }

                        if (record.hasAttachments) {
                            ids1.add(ItemKind.ATTACHMENTS);
                        }

                        // A reminder is offered only for an entry that has dateCreated and is not
                        // locked.
                        if (record.dateCreated != null && !record.locked) {
                            ids1.add(ItemKind.REMINDER);
                        }
                    }
                }
            }

            this.mainActivity.updateActionButtons(ids1);
        } else if (this.trashActivity != null) {
            containsFolder = false;
            ids = this.selectedItems.keySet().iterator();

            while (ids.hasNext()) {
                Item item = (Item) ids.next();
                if (item instanceof TaskEntity) {
                    containsFolder = true;
                    break;
                }
            }

            Collection actions = new ArrayList();
            actions.add(ItemKind.RESTORE);
            if (!containsFolder || containsFolder && this.selectedItems.size() == 1) {
                actions.add(ItemKind.DELETE);
            }

            this.trashActivity.updateButtonVisibility(actions);
            this.trashActivity.updateButtonVisibility(actions);
        }

    }

    /**
     * Null items are header rows (345801289), TaskEntity items are folders (545683433) and
     * everything else is an entry (867543459). onCreateViewHolder and onBindViewHolder switch on
     * these same values.
     */
    @Override
    public int getItemViewType(int there) {
        if (this.items.get(there) == null) {
            return 345801289;
        } else {
            return this.items.get(there) instanceof TaskEntity ? 545683433 : 867543459;
        }
    }

    /**
     * The folder count is recomputed from the new list before the base class receives it.
     */
    @Override
    public void setItems(Collection items) {
        this.setFolderCount(countFolders(items));
        super.setItems(items);
    }

    /**
     * The base class binds first, then folder and entry rows are filled here. Header rows get
     * nothing more.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (this.getItemViewType(position) == 545683433) {
            final TaskEntity taskEntity = (TaskEntity) this.items.get(position);
            final IconViewHolder holder = (IconViewHolder) viewHolder;
            final TextView nameTextView = holder.name;
            final ImageView iconImageView = holder.icon;
            nameTextView.setText(taskEntity.title);
            GradientDrawable selectedBackgroundDrawable = (GradientDrawable) AdUtils.getStateChild
                    ((StateListDrawable) holder.root.getBackground(), 3);
            int itemColor;
            // Folder tint order: the stored override wins and also colours the name. Otherwise
            // LIGHT with WHITE uses accent_light, DARK with BLACK, DARK_GRAY or GRAY uses
            // accent_dark, and any other pairing uses the scheme colour.
            if (this.textColorOverride == null) {
                if (ThemeMode.LIGHT.equals(this.themeMode) && ColorScheme.WHITE.equals(this.colorScheme)) {
                    itemColor = this.context.getResources().getColor(AttrIds.accent_light);
                } else if (ThemeMode.DARK.equals(this.themeMode) &&
                        (ColorScheme.BLACK.equals(this.colorScheme) ||
                                ColorScheme.DARK_GRAY.equals(this.colorScheme) || ColorScheme.GRAY.equals(this.colorScheme)
                        )) {
                    itemColor = this.context.getResources().getColor(AttrIds.accent_dark);
                } else {
                    itemColor = this.colorScheme.getColor();
                }
            } else {
                itemColor = this.textColorOverride;
                nameTextView.setTextColor(this.textColorOverride);
            }

            if (ThemeMode.DARK.equals(this.themeMode)) {
                selectedBackgroundDrawable.setColor(this.darkColor);
            } else {
                selectedBackgroundDrawable.setColor(this.lightColor);
            }

            // The icon drawable is mutated before the filter so the tint does not reach other
            // folder rows that share it.
            iconImageView.getDrawable().mutate();
            iconImageView.getDrawable().setColorFilter(itemColor, PorterDuff.Mode.SRC_ATOP);
            // In selection mode a click toggles the row; otherwise it opens the folder in
            // whichever host is set.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TrashAdapter.this.selectionMode) {
                        TrashAdapter.this.toggleSelection(holder.root, taskEntity);
                    } else if (TrashAdapter.this.mainActivity != null) {
                        TrashAdapter.this.mainActivity.pushFolder(taskEntity);
                    } else if (TrashAdapter.this.trashActivity != null) {
                        TrashAdapter.this.trashActivity.pushEntry(taskEntity);
                    }

                }
            });
            if (this.pickerTarget == null) {
                holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        TrashAdapter.this.toggleSelection(holder.root, taskEntity);
                        return true;
                    }
                });
            }

            // A recycled row showing a selected folder takes over the map slot and is highlighted;
            // any other row is reset, which undoes highlighting left from a previous item.
            if (this.selectedItems.containsKey(taskEntity)) {
                this.selectedItems.put(taskEntity, holder.root);
                this.highlightItem(taskEntity, holder.root);
            } else {
                this.resetItemBackground(taskEntity, holder.root);
            }
        } else if (this.getItemViewType(position) == 867543459) {

            final EntryViewHolder eViewHolder = (EntryViewHolder) viewHolder;
            View view = eViewHolder.card;
            TextView titleTextView = eViewHolder.title;
            TextView noteTextView = eViewHolder.note;
            TextView monthTextView = eViewHolder.month;
            TextView dayTextView = eViewHolder.day;
            TextView yearTextView = eViewHolder.year;
            final LinearLayout iconsLayout = eViewHolder.icons;
            // Loads the next batch of items in the background before the list reaches them.
            if (position > this.prefetchedUpTo - 34) {
                Runnable prefetchRunnable = new Runnable() {
                    @Override
                    public void run() {
                        int startIndex = TrashAdapter.this.prefetchedUpTo;
                        AdUtils.markAdsInRange(startIndex + 1, TrashAdapter.this.items, 90);
                        TrashAdapter.this.prefetchedUpTo = startIndex + 90;
                    }
                };
                AdUtils.getExecutor().execute(prefetchRunnable);
            }

            // An item not fully loaded is filled synchronously at this position, and
            // prefetchedUpTo becomes position + 8, which lets the next bind trigger a background
            // prefetch.
            if (!((Item) this.items.get(position)).fullyLoaded) {
                AdUtils.fillAds(position, this.items);
                this.prefetchedUpTo = position + 8;
            }

            final Entry entry = (Entry) this.items.get(position);
            // The shared calendar is moved to this entry's start time, and month, day and year are
            // all read from it below.
            this.calendar.setTime(entry.startTime);
            ColorScheme colorScheme = this.colorScheme;
            // An entry's own colour, matched against ColorScheme values, replaces the adapter's
            // scheme for this card.
            if (entry.color != null) {
                colorScheme = (ColorScheme) AppUtils.findByValue(ColorScheme.values(), entry.color);
            }

            // The text colour depends on the card colour, so the card colour must be computed
            // first.
            int cardColor = this.computeCardColor(colorScheme);
            view.setBackgroundColor(cardColor);
            int textColor = this.computeTextColor(cardColor, colorScheme);
            monthTextView.setText((CharSequence) this.monthNames.get(this.calendar.get(Calendar.MONTH)));
            // Day and year are followed by stored suffix strings.
            dayTextView.setText(this.calendar.get(Calendar.DATE) + LocalizedStrings.get(-71122294881043L));
            yearTextView.setText(this.calendar.get(Calendar.YEAR) + LocalizedStrings.get(-71126589848339L));
            monthTextView.setTextColor(textColor);
            dayTextView.setTextColor(textColor);
            yearTextView.setTextColor(textColor);
            titleTextView.setText(entry.title);
            noteTextView.setText(entry.description);
            if (this.textColorOverride != null) {
                titleTextView.setTextColor(this.textColorOverride);
                noteTextView.setTextColor(this.textColorOverride);
            }

            // Same rule as for folders: the visible row takes over the selection slot, or its
            // background is reset.
            if (this.selectedItems.containsKey(entry)) {
                this.selectedItems.put(entry, eViewHolder.root);
                this.highlightItem(entry, eViewHolder.root);
            } else {
                this.resetItemBackground(entry, eViewHolder.root);
            }

            // Icons are rebuilt from scratch because a recycled row may still hold icons from a
            // previous entry. The order is link, alarm, attachment, star, lock, and every row
            // reuses the same shared drawable instances.
            if (entry.owner != null || entry.level != null && entry.level > 0 || entry.hasAttachments || entry.dateCreated != null || entry.locked) {
                iconsLayout.setVisibility(0);
                iconsLayout.removeAllViews();
                ImageView iconImageView;
                if (entry.owner != null) {
                    iconImageView = new ImageView(this.context);
                    iconImageView.setImageDrawable(this.linkIcon);
                    iconsLayout.addView(iconImageView, this.iconLayoutParams);
                }

                if (entry.level != null && entry.level > 0) {
                    iconImageView = new ImageView(this.context);
                    iconImageView.setImageDrawable(this.alarmIcon);
                    iconsLayout.addView(iconImageView, this.iconLayoutParams);
                }

                if (entry.hasAttachments) {
                    iconImageView = new ImageView(this.context);
                    iconImageView.setImageDrawable(this.attachmentIcon);
                    iconsLayout.addView(iconImageView, this.iconLayoutParams);
                }

                if (entry.dateCreated != null) {
                    iconImageView = new ImageView(this.context);
                    iconImageView.setImageDrawable(this.starIcon);
                    iconsLayout.addView(iconImageView, this.iconLayoutParams);
                }

                if (entry.locked) {
                    iconImageView = new ImageView(this.context);
                    iconImageView.setImageDrawable(this.deletedIcon);
                    iconsLayout.addView(iconImageView, this.iconLayoutParams);
                }
            } else if (LayoutType.COMPACT.equals(this.viewStyle)) {
                iconsLayout.setVisibility(8);
            } else {
                iconsLayout.setVisibility(4);
            }

            // Picker mode maps the widget id to this entry, re-reads the entry by id, saves the
            // mapping and refreshes the widget. It then returns RESULT_OK (-1) with the widget id
            // and finishes. Otherwise the click toggles selection or opens the entry.
            eViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TrashAdapter.this.pickerTarget != null) {
                        AppSettings.getWidgetEntries().remove(TrashAdapter.this.pickerTarget);
                        Item record = null;
                        if (Objects.nonNull(entry)) {
                            AppSettings.getWidgetEntries().put(TrashAdapter.this.pickerTarget, entry.getId());
                            EntryQuery query = new EntryQuery();
                            query.id = entry.getId();
                            record = (Item) RecordDao.getInstance().queryItems(query).iterator().next();
                        }

                        Activity activity = (Activity) TrashAdapter.this.context;
                        AdUtils.saveWidgetEntries();
                        DiaryWidgetProvider.updateWidget(TrashAdapter.this.pickerTarget, record);
                        Intent data = new Intent();
                        data.putExtra(LocalizedStrings.get(-71663460760339L), TrashAdapter.this.pickerTarget);
                        activity.setResult(-1, data);
                        activity.finish();
                    } else if (TrashAdapter.this.selectionMode) {
                        TrashAdapter.this.toggleSelection(eViewHolder.root, entry);
                    } else {
                        TrashAdapter.this.openItem(entry);
                    }

                }
            });
            if (this.pickerTarget == null) {
                eViewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        TrashAdapter.this.toggleSelection(eViewHolder.root, entry);
                        return true;
                    }
                });
            }

        }


    }

    /**
     * Header rows come from the base class and, when an override colour exists, are recoloured
     * with it. The placeholder text uses the override with saturation times 0.618. Folders and
     * entries pick a grid or list layout from viewStyle, and any other type gets a header-layout
     * placeholder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 345801289) {
            AdViewHolder header = (AdViewHolder) super.onCreateViewHolder(parent, viewType);
            if (this.textColorOverride != null) {
                TextView dateTextView = header.dateText;
                TextView linkTextView = header.linkText;
                TextView placeholderTextView = header.placeholderText;
                TextView detailsView = header.detailsText;
                dateTextView.setTextColor(this.textColorOverride);
                linkTextView.setTextColor(this.textColorOverride);
                detailsView.setTextColor(this.textColorOverride);
                float[] hsv2 = AppUtils.colorToHsv(this.textColorOverride);
                hsv2[1] *= 0.618F;
                placeholderTextView.setTextColor(Color.HSVToColor(hsv2));
            }

            return header;
        } else if (viewType == 545683433) {
            View view;
            if (LayoutType.GRID.equals(this.viewStyle)) {
                view = this.inflater.inflate(LayoutIds.entry_grid_layout, parent, false);
            } else {
                view = this.inflater.inflate(LayoutIds.entry_list_layout, parent, false);
            }

            return new IconViewHolder(view);
        } else {
            View itemView;
            if (viewType == 867543459) {
                if (LayoutType.GRID.equals(this.viewStyle)) {
                    itemView = this.inflater.inflate(LayoutIds.entry_grid_view, parent, false);
                } else {
                    itemView = this.inflater.inflate(this.entryLayoutId, parent, false);
                }

                return new EntryViewHolder(itemView);
            } else {
                itemView = this.inflater.inflate(this.headerLayoutId, parent, false);
                AdViewHolder placeholder = new AdViewHolder(itemView);
                AdUtils.setPlaceholderText(placeholder);
                return placeholder;
            }
        }
    }

    /**
     * A locked entry opens ItemNameDialog instead of the diary screen. Other entries open
     * DiaryActivity with their id and colour, plus a flag when owner is set and another when the
     * trash host is set, under request code 7000000.
     */
    private void openItem(Item item) {
        Intent intent = null;
        if (item instanceof Entry) {
            Entry record = (Entry) item;
            if (record.locked) {
                ItemNameDialog dialog = new ItemNameDialog(this.context, item.getId().longValue());
                dialog.show();
                return;
            }

            intent = new Intent(this.context, DiaryActivity.class);
            intent.putExtra(LocalizedStrings.get(-71130884815635L), record.id);
            if (record.owner != null) {
                intent.putExtra(LocalizedStrings.get(-71148064684819L), true);
            }

            if (this.trashActivity != null) {
                intent.putExtra(LocalizedStrings.get(-71160949586707L), true);
            }

            intent.putExtra(LocalizedStrings.get(-71178129455891L), record.color);
        }

        ((Activity) this.context).startActivityForResult(intent, 7000000);
    }

    /**
     * Header rows in the trash constructor need both the ad timing check and isSupported.
     */
    private static boolean isFeatureEnabled() {
        return AdUtils.isTimeToShowAds() && isSupported();
    }

    private static boolean isSupported() {
        return true;
    }
}
