/*
 * Runs the diary's main list screen: a RecyclerView shows the folders and entries of the current
 * folder, with search, sort, an add menu and a toolbar of actions for selected items. onCreate
 * reads preferences, binds views, sets the sort comparator and seeds folderStack, then does a
 * first load and wires every listener. pushFolder, openRootFolder and popFolder change
 * currentFolderId and folderStack, then call loadEntries. loadEntries queries TreeNodeDao for
 * folders and RecordDao for records through the shared searchFilter, orders them with the
 * comparator from applySortOrder, and builds a new adapter on the UI thread. Work started on the
 * AdUtils executor fetches remote settings and promoted apps into preferences and PromotedAppDao.
 * Back presses close overlays, search, selection and folders in turn, then show prompts before the
 * screen closes.
 */
package co.caldeto.diary.activity;

import adapters.TrashAdapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ExportCallback;
import app.callback.Task2;
import app.callback.ItemCallback;

import app.settings.AppSettings;
import core.AdConfig;

import app.cache.PromotedAppDao;
import app.cache.RecordDao;
import app.cache.TreeNodeDao;

import app.dialog.IconListView;
import app.dialog.InfoDialog;
import dialog.IntroDialog;
import dialog.OfferDialog;
import app.dialog.RadioListView;
import app.dialog.RateDialog;
import app.dialog.TextEditDialog;

import app.db.Entry;
import app.db.EntryTable;
import app.db.Item;
import app.db.PromotedApp;
import app.db.TaskEntity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import menu.SideMenu;

import model.AdConstants;
import model.ColorScheme;
import types.LayoutType;
import types.ItemKind;
import model.SortOrder;
import app.model.ThemeMode;

import org.json.JSONObject;

import app.query.EntryQuery;
import app.query.FolderQuery;
import app.query.PromotedAppQuery;

import app.res.BoolIds;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.IdIds;
import app.res.LayoutIds;
import app.res.StringIds;

import strings.LocalizedStrings;
import strings.StringDecoder;

import app.ads.AdUtils;
import app.ads.AppUtils;

/**
 * Views and list state live in the fields below. Every load replaces the adapter, so adapter calls
 * act on whichever list was built last.
 */
public class MainActivity extends BaseDiaryActivity {


    /**
     * Binds every view field. It must run after setContentView and before any field use, which is
     * why onCreate calls it right after setting the content view. The button names do not match
     * the actions wired in onCreate: for example, selectAllButton opens the colour chooser and
     * copyButton renames.
     */
    @Override
    void loadLayout() {
        rootLayout = ((RelativeLayout) findViewById(IdIds.root));
        upButton = findViewById(IdIds.up_button);
        homeEntry = findViewById(IdIds.home);
        tipView = findViewById(IdIds.tip);
        titleView = ((TextView) findViewById(IdIds.title));
        searchField = ((EditText) findViewById(IdIds.search_field));
        addButton = findViewById(IdIds.add_button);
        cancelSearchButton = findViewById(IdIds.cancel_search);
        searchButton = findViewById(IdIds.search_button);
        sortButton = findViewById(IdIds.sort_button);
        entryList = ((RecyclerView) findViewById(IdIds.entry_list));
        adContainer = ((ViewGroup) findViewById(IdIds.container));
        countView = ((TextView) findViewById(IdIds.count));
        viewButton = findViewById(IdIds.view_button);
        lockButton = findViewById(IdIds.lock_button);
        exportButton = findViewById(IdIds.export_button);
        restoreButton = findViewById(IdIds.restore_button);
        deleteButton = findViewById(IdIds.delete_button);
        moveButton = findViewById(IdIds.move_button);
        copyButton = findViewById(IdIds.copy_button);
        selectAllButton = findViewById(IdIds.select_all_button);
    }

    /**
     * Switches the header to its action-bar state. The search field or the normal toolbar items
     * are hidden, depending on searchMode, and the up button and count are then shown in either
     * case.
     */
    public void refreshVisibility() {
        if (searchMode) {
            hideSearchField();
        } else {
            hideToolbarActions();
        }

        upButton.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);
    }

    /**
     * Rereads the theme mode and recolours the header. Only DARK and BLACK override the root
     * background; any other mode keeps the layout's own background. The adapter is cleared and
     * loadEntries(false) rebuilds the list at once on the calling thread.
     */
    public void applyTheme() {
        theme = AppSettings.getThemeMode();
        setTheme(theme.getStyle());
        applySchemeColors();
        GradientDrawable background = ((GradientDrawable) ((RelativeLayout) findViewById(IdIds.header)).getBackground());
        background.setColor(AppSettings.getColorScheme().getColor());
        if (ThemeMode.DARK.equals(theme)) {
            rootLayout.setBackgroundColor(getResources().getColor(ColorIds.background_dark));
        } else if (ThemeMode.BLACK.equals(theme)) {
            rootLayout.setBackgroundColor(getResources().getColor(ColorIds.background_black));
        }
        adapter = null;
        loadEntries(false);
    }

    public void checkPromotedApps() {
        // The checks below run off the main thread, and each failed check returns without touching
        // the network.
        AdUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // An install time of 0 means it was never recorded, so no promotion runs.
                if (AppSettings.getInstallTime() == 0) return;
                // Days are turned into milliseconds as days * 86,400,000. For example, 2 days
                // gives 172,800,000 ms since install.
                if (System.currentTimeMillis() - AppSettings.getInstallTime() < (AdConstants.PROMO_START_DAYS * 86400 * 1000L)) {
                    return;
                }
                long lastPromoCheck = preferences.getLong(StringDecoder.decode(-20755213400851L), 0L);
                // Rate-limits promotion checks by the stored time of the last check, using the
                // same day-to-millisecond conversion.
                if (System.currentTimeMillis() - lastPromoCheck < (AdConstants.PROMO_INTERVAL_DAYS * 86400 * 1000L)) {
                    return;
                }
                if (!AppUtils.hasInternetAccess()) return;
                // Stored apps are indexed by package name, so a fetched app whose package is
                // already saved updates its row instead of adding a second one.
                Map<String, PromotedApp> knownApps = new HashMap<String, PromotedApp>();
                Collection<PromotedApp> storedApps = (Collection<PromotedApp>) PromotedAppDao.get().find(new PromotedAppQuery());
                for (PromotedApp storedApp : storedApps) {
                    knownApps.put(storedApp.packageName,
                            storedApp);
                }
                // Starts paging at page 0 with an empty set of packages seen during this run.
                startPromotedFetch(knownApps, new ArrayList<String>());
            }
        });
    }

    /**
     * Leaves the selection state: it hides the count, the up button and all eight action buttons,
     * then shows the search field or the toolbar again. showToolbarActions shows the up button
     * again inside a subfolder.
     */
    public void updateActionBar() {
        upButton.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        moveButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        restoreButton.setVisibility(View.GONE);
        exportButton.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        viewButton.setVisibility(View.GONE);

        if (searchMode) {
            showSearchField();
        } else {
            showToolbarActions();
        }
    }

    /**
     * Enters a subfolder. The top of folderStack is always the folder being shown, and
     * currentFolderId is set before reloadAsync so that the background load queries the new
     * folder.
     */
    public void pushFolder(TaskEntity folder) {
        // Leaving the home view swaps the home entry for the up button. Deeper pushes leave both
        // as they are.
        if (homeEntry.getVisibility() == View.VISIBLE) {
            homeEntry.setVisibility(View.GONE);
            upButton.setVisibility(View.VISIBLE);
        }
        currentFolderId = folder.id;
        titleView.setText(folder.title);
        folderStack.add(folder);
        if (adapter != null) {
            // Marks the current adapter as settling, because it is about to be replaced by the
            // reload.
            adapter.setScrollState(RecyclerView.SCROLL_STATE_SETTLING);
        }
        reloadAsync();
        // Scrolls right away on the current layout manager, while the asynchronous reload has not
        // yet set the new adapter.
        entryList.getLayoutManager().scrollToPosition(0);
    }

    /**
     * Shows the root folder list and pushes a synthetic TaskEntity carrying the root marker, so
     * that popFolder can step back out of it. The stack entry's title is the folders string, while
     * the header shows the diary title, or the select prompt in picker mode.
     */
    public void openRootFolder() {
        homeEntry.setVisibility(View.GONE);
        upButton.setVisibility(View.VISIBLE);
        currentFolderId = -700000L;
        if (widgetId != null) {
            titleView.setText(StringIds.title_select);
        } else {
            titleView.setText(StringIds.diary);
        }
        TaskEntity folder = new TaskEntity();
        folder.id = currentFolderId;
        folder.title = getString(StringIds.folders);
        folderStack.add(folder);
        if (adapter != null) {
            adapter.setScrollState(RecyclerView.SCROLL_STATE_SETTLING);
        }
        reloadAsync();
    }

    /**
     * Shows one toolbar button per action kind that still fits. The passed collection is trimmed
     * in place with remove, so it must be mutable, and the caller sees the trimmed result.
     * columnCount is computed on first use.
     */
    public void updateActionButtons(Collection<ItemKind> actions) {
        if (columnCount == null) {
            computeColumns();
        }
        // One slot is kept beyond the shown actions. RENAME, MOVE, DELETE and UNPIN are dropped in
        // that order until the rest fit, and the other actions are never dropped. For example, 6
        // actions and 5 columns: RENAME is dropped (7 > 5), then MOVE (6 > 5), then it stops at 4
        // actions, since 5 > 5 is false.
        if (actions.size() + 1 > columnCount) {
            actions.remove(ItemKind.RENAME);
        }
        if (actions.size() + 1 > columnCount) {
            actions.remove(ItemKind.MOVE);
        }
        if (actions.size() + 1 > columnCount) {
            actions.remove(ItemKind.DELETE);
        }
        if (actions.size() + 1 > columnCount) {
            actions.remove(ItemKind.UNPIN);
        }
        // All eight buttons are hidden first, so only the kinds left in the collection end up
        // visible. A kind with no branch below shows nothing.
        viewButton.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        exportButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        restoreButton.setVisibility(View.GONE);
        moveButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
        // Kinds map to buttons by code, not by name: ATTACHMENTS→viewButton, PIN→lockButton,
        // REMINDER→exportButton, DELETE→deleteButton, UNPIN→restoreButton, MOVE→moveButton,
        // RENAME→copyButton, COLOR→selectAllButton.
        for (ItemKind action : actions) {
            if (action == ItemKind.ATTACHMENTS) {
                viewButton.setVisibility(View.VISIBLE);
            } else if (action == ItemKind.PIN) {
                lockButton.setVisibility(View.VISIBLE);
            } else if (action == ItemKind.REMINDER) {
                exportButton.setVisibility(View.VISIBLE);
            } else if (action == ItemKind.DELETE) {
                deleteButton.setVisibility(View.VISIBLE);
            } else if (action == ItemKind.UNPIN) {
                restoreButton.setVisibility(View.VISIBLE);
            } else if (action == ItemKind.MOVE) {
                moveButton.setVisibility(View.VISIBLE);
            } else if (action == ItemKind.RENAME) {
                copyButton.setVisibility(View.VISIBLE);
            } else if (action == ItemKind.COLOR) {
                selectAllButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCountText(int count) {
        // The label is the count followed by a fixed suffix from StringDecoder.
        countView.setText(count + StringDecoder.decode(-6860994198291L));
    }

    /**
     * Handles results by request code. 7000000 is used by both entry-opening methods and
     * onPromptConfirmed, and 20202010 by the sort button. The other codes carry a folder id or a
     * colour back to the adapter. The last check runs for any request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // finishAffinity closes every activity in this task, and a new instance of this screen is
        // then started.
        if (requestCode == 436436734 && resultCode == RESULT_OK) {
            finishAffinity();
            startActivity(new Intent(this, getClass()));
        } else if (requestCode == 7000000 && resultCode == RESULT_OK) {
            // The list is rebuilt synchronously, so the adapter scanned below already holds the
            // returned items.
            refreshCount = 0;
            AppSettings.setOverrideColorScheme(null);
            loadEntries(false);
            // A missing intent is replaced so that getLongExtra yields the -1 default.
            if (data == null) {
                data = new Intent();
            }
            long addedItemId = data.getLongExtra(StringDecoder.decode(-6444382370579L), -1);
            int position = -1;
            if (addedItemId != -1) {
                // Linear search for the first Entry whose id matches. Folders and other items are
                // skipped by the instanceof check.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    Item item = (Item) adapter.getItem(i);
                    if (item instanceof Entry && addedItemId == item.getId().longValue()) {
                        position = i;
                        break;
                    }
                }
            }
            if (position != -1) {
                int positionToScroll = position;
                // Scrolls one row above the match so that the item before it stays in view. A
                // match at 5 scrolls to 4, and a match at 0 stays at 0.
                if (position > 0) {
                    positionToScroll--;
                }
                entryList.getLayoutManager().scrollToPosition(positionToScroll);
            }
        }

        if (requestCode == 41200000 && resultCode == RESULT_OK) {
            // -1 means no folder was chosen, and the adapter receives null.
            long chosenFolderId = data.getLongExtra(StringDecoder.decode(-19269154716435L), -1);
            if (chosenFolderId != -1) {
                FolderQuery query = new FolderQuery();
                query.id = chosenFolderId;
                // The first query result is taken. iterator().next() throws NoSuchElementException
                // when no folder has that id.
                TaskEntity folder = (TaskEntity) TreeNodeDao.getInstance().query(query).iterator().next();
                adapter.onFolderChosen(folder);
            } else {
                adapter.onFolderChosen(null);
            }
        }

        if (requestCode == 32110000 && resultCode == RESULT_OK) {
            String color = data.getStringExtra(LocalizedStrings.get(-18959917071123L));
            adapter.applyColor(color);
        }
        if (requestCode == 20202010 && resultCode == RESULT_OK) {
            // Rereads the order the sort screen saved, defaulting to NEWEST, and rebuilds the
            // comparator before reloading.
            sortOrder = (SortOrder) AppUtils.findByValue(SortOrder.values(),
                    preferences.getString(StringDecoder.decode(-25342238472979L), SortOrder.NEWEST.value()));
            applySortOrder(sortOrder);
            reloadAsync();
        }

        // Any result that carries this flag clears the preview colour override and reapplies the
        // whole theme.
        if (data != null && data.getBooleanExtra(StringDecoder.decode(-6513101847315L), false)) {
            AppSettings.setOverrideColorScheme(null);
            applyTheme();
        }
    }

    @Override
    public void onBackPressed() {
        // The checks run in a fixed order, and each returns after it acts: popup menu, dialog,
        // options menu, sort menu, search, selection, then folder depth. Only at the bottom of the
        // stack do the exit prompts run.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return;
        }
        if (optionsMenu.isShowing()) {
            optionsMenu.dismiss();
            return;
        }
        if (filterMenu.isShowing()) {
            filterMenu.dismiss();
            return;
        }
        if (searchMode) {
            exitSearch();
            return;
        }
        if (adapter.isSelectionMode()) {
            adapter.clearSelection();
            return;
        }
        // A stack deeper than one pops a folder. At the root entry, or with an empty stack, the
        // exit flow below runs.
        if (!folderStack.isEmpty() && folderStack.size() != 1) {
            popFolder();
        } else {
            // The rate dialog comes first and takes priority over the offer, the update prompt and
            // the exit prompt.
            if (!AdUtils.isRated() && AdUtils.shouldRequestReview()) {
                RateDialog dialog = new RateDialog(this);
                dialog.show();
                return;
            }

            if (AdUtils.shouldShowOffer()) {
                OfferDialog dialog = new OfferDialog(this);
                dialog.show();
                return;
            }

            if (updateRequired) {
                // Stores the time of this update prompt before showing it.
                preferences.edit().putLong(StringDecoder.decode(-6792274721555L), System.currentTimeMillis()).apply();
                Task2 yes = new Task2() {
                    @Override
                    public void run() {
                        String packageName = getPackageName();
                        // Takes the text after the last separator in the package name. When the
                        // separator is missing, lastIndexOf gives -1, so the substring starts at 0
                        // and the whole name is used.
                        String suffix = packageName.substring(packageName.lastIndexOf(StringDecoder.decode(-24500424882963L)) + 1);
                        try {
                            String appLink = String.format(StringDecoder.decode(-24509014817555L), StringDecoder.decode(-24534784621331L), suffix);
                            // useMarketLink comes from the remote config. When it is false, a
                            // package-based link replaces the default, and an installer whose name
                            // starts with the decoded prefix selects a third link format.
                            if (!useMarketLink) {
                                appLink = String.format(StringDecoder.decode(-24637863836435L), packageName);
                                String installer = getPackageManager().getInstallerPackageName(packageName);
                                if (installer != null && installer.startsWith(StringDecoder.decode(-24736648084243L))) {
                                    appLink = String.format(StringDecoder.decode(-24783892724499L), packageName);
                                }
                            }
                            Intent updateIntent = new Intent(StringDecoder.decode(-24977166252819L), Uri.parse(appLink));
                            startActivity(updateIntent);
                            closeScreen();
                        } catch (ActivityNotFoundException e) {
                            String appLink = String.format(StringDecoder.decode(-25093130369811L), StringDecoder.decode(-25118900173587L), suffix);
                            Intent updateIntent = new Intent(StringDecoder.decode(-25221979388691L), Uri.parse(appLink));
                            startActivity(updateIntent);
                            closeScreen();
                        }
                    }
                };

                Task2 no = new Task2() {
                    @Override
                    public void run() {
                        closeScreen();
                    }
                };

                AppUtils.showDialogFull(StringIds.update_title, StringIds.update_message, yes, no, this);
                return;
            }

            // Shows the exit prompt at most once per EXIT_PROMPT_INTERVAL ms and stores the time
            // it was shown. Yes opens the export dialog, and no closes the screen. Within the
            // interval the screen finishes through finishWithAd.
            if (System.currentTimeMillis() - exitPromptTime > AdConstants.EXIT_PROMPT_INTERVAL) {
                preferences.edit().putLong(StringDecoder.decode(-6826634459923L), System.currentTimeMillis()).apply();

                Task2 yes = new Task2() {
                    @Override
                    public void run() {
                        showExportDialog(true);
                    }
                };

                Task2 no = new Task2() {
                    @Override
                    public void run() {
                        closeScreen();
                    }
                };

                AppUtils.showDialogFull(StringIds.exit_title, StringIds.exit_message, yes, no, this);
            } else {
                finishWithAd();
            }
        }
    }

    /**
     * The column count depends on screen width, so it is recomputed on each change. Only grid mode
     * rebuilds the layout manager, whose span count depends on orientation. The list branch of
     * updateLayoutManager would add another divider on every call.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        computeColumns();
        if (LayoutType.GRID.equals(layoutMode)) {
            updateLayoutManager();
        }
    }


    RelativeLayout rootLayout;
    View upButton;
    View homeEntry;
    View tipView;
    TextView titleView;
    EditText searchField;
    View searchButton;
    View sortButton;
    View addButton;
    View cancelSearchButton;
    TextView countView;
    View selectAllButton;
    View copyButton;
    View moveButton;
    View deleteButton;
    View restoreButton;
    View exportButton;
    View lockButton;
    View viewButton;
    RecyclerView entryList;
    /**
     * A new instance is built on every load. It is null before the first load and right after
     * applyTheme clears it.
     */
    TrashAdapter adapter;

    /**
     * Incremented by each background load. onResume and an editor result reset it to 0.
     */
    int refreshCount;
    /**
     * Created in onCreate on the main thread, and used to post list updates from the executor back
     * to that thread.
     */
    Handler handler;
    ThemeMode theme;
    SharedPreferences preferences;
    /**
     * The dialog shown over the list, if any; back dismisses it first.
     */
    Dialog dialog;
    /**
     * Persisted launch counter, incremented once per onCreate.
     */
    long launchCount;
    /**
     * Set true in onCreate and passed to the non-picker adapter constructor.
     */
    private boolean ready;
    private boolean searchMode;
    IconListView optionsMenu;
    /**
     * Read from preferences with a default of true. It is stored as false after the first
     * add-button transition setup.
     */
    boolean buttonAnimationEnabled;
    /**
     * Chooses between the intro dialog and the remote fetches in onCreate, and gates the backup
     * prompt in loadEntries.
     */
    boolean transitionEnabled;
    /**
     * Persisted, so the backup prompt appears at most once.
     */
    boolean promptShown;
    /**
     * Shared with AdUtils.startTransitionLoop. onDestroy sets it to true.
     */
    AtomicBoolean animationRunning;
    /**
     * A single query object shared by loadEntries, the search watcher, the search button and
     * exitSearch. Its text, parent and sort fields are changed in place, so the last writer
     * decides what the next query returns.
     */
    EntryQuery searchFilter;
    RadioListView filterMenu;
    SortOrder sortOrder;
    /**
     * Set only by applySortOrder. onCreate calls that before the first load, so the TreeSets in
     * loadEntries always have a comparator.
     */
    Comparator comparator;
    /**
     * Written by fetchRemoteConfig on the executor thread and read on back press.
     */
    boolean updateRequired;
    /**
     * Milliseconds of the last exit prompt. -1 means nothing was stored, and onCreate then seeds
     * it.
     */
    long exitPromptTime;
    /**
     * Holds TaskEntity objects, with the current folder last.
     */
    List folderStack;
    // -700000L marks the root folder
    Long currentFolderId;
    /**
     * The widget whose entry is being picked; non-null means picker mode.
     */
    Integer widgetId;
    /**
     * Keeps grid dividers from being added more than once.
     */
    boolean gridDecorated = false;
    // number of action buttons that fit into the toolbar
    Integer columnCount;
    /**
     * Set from the second field of the remote config response.
     */
    boolean useMarketLink;
    LayoutType layoutMode = LayoutType.LIST;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(LayoutIds.activity_main);
        // Views are bound here, before any code below reads a view field.
        loadLayout();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme is looked up by the title held in the settings.
        theme = (ThemeMode) AppUtils.findByValue(ThemeMode.values(),
                AppSettings.getSettings().title);
        handler = new Handler();
        // The counter is read, incremented and written straight back.
        launchCount = preferences.getLong(StringDecoder.decode(-5843086949139L), 0);
        launchCount++;
        preferences.edit().putLong(StringDecoder.decode(-5843086949139L), launchCount).apply();
        // A widget id in the intent puts this screen in picker mode. The title becomes the select
        // prompt and the home entry is disabled.
        int id = getIntent().getIntExtra(Z3.a_2.a(-25943533894419L), -1);
        // -1 is the getIntExtra default, so widgetId stays null when no id was passed.
        if (id != -1) {
            widgetId = id;
        }

        // A one-shot flag. When it is set, the sync notice is shown once and the flag is cleared
        // further down.
        boolean ad = preferences.getBoolean(StringDecoder.decode(-5920396360467L), false);
        ready = true;
        exitPromptTime = preferences.getLong(StringDecoder.decode(-6826634459923L), -1);
        // An order read from preferences falls back to NEWEST when the lookup returns null.
        sortOrder = (SortOrder) AppUtils.findByValue(SortOrder.values(),
                preferences.getString(StringDecoder.decode(-25342238472979L), SortOrder.NEWEST.value()));
        if (sortOrder == null) {
            sortOrder = SortOrder.NEWEST;
        }
        buttonAnimationEnabled = preferences.getBoolean(StringDecoder.decode(-6367072959251L), true);
        transitionEnabled = preferences.getBoolean(StringDecoder.decode(-6002000739091L), false);
        promptShown = preferences.getBoolean(StringDecoder.decode(-15373619378963L), false);

        animationRunning = new AtomicBoolean(false);
        folderStack = new ArrayList();
        // -1 means no folder was requested. The root marker and real folder ids are handled after
        // the menus are set up.
        long folderKey = getIntent().getLongExtra(StringDecoder.decode(-6044950412051L), -1);
        searchFilter = new EntryQuery();
        // Searching starts disabled. The text watcher and search button fill in the query later.
        searchFilter.enabled = false;

        if (widgetId != null) {
            titleView.setText(StringIds.title_select);
            homeEntry.setEnabled(false);
            ((ImageView) ((RelativeLayout) homeEntry).getChildAt(0)).setImageResource(DrawableIds.widget_icon);
        }

        AdUtils.init();

        // The layout manager must exist before the first load sets an adapter.
        updateLayoutManager();

        Bitmap searchBitmap = AppUtils.drawableResToBitmap(DrawableIds.ic_search);
        // Scales the search icon to 40% of the toolbar height, truncated. A 56 px toolbar gives 22
        // px, since 22.4 is cut to 22.
        int size = (int) ((double) getResources().getDimensionPixelSize(DimenIds.toolbar_height) * .4);
        searchBitmap = Bitmap.createScaledBitmap(searchBitmap, size, size, true);
        Drawable d = new BitmapDrawable(getResources(), searchBitmap);
        ColorScheme adOrThemeScheme;
        // A preview colour scheme, when set, takes priority over the saved scheme for the search
        // colours and the add-button start colour.
        if (AppSettings.getPreviewColorScheme() != null) {
            adOrThemeScheme = AppSettings.getPreviewColorScheme();
        } else {
            adOrThemeScheme = AppSettings.getColorScheme();
        }

        // Schemes outside the light list get the dark-background text colours, and light schemes
        // get the light-background ones. The icon is tinted with the same hint colour.
        if (!AppSettings.getLightSchemes().contains(adOrThemeScheme)) {
            int searchColor = Color.parseColor(StringDecoder.decode(-6066425248531L));
            searchField.setHintTextColor(searchColor);
            searchField.setTextColor(ContextCompat.getColor(this, ColorIds.text_on_dark));
            d.setColorFilter(searchColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            int searchColor = Color.parseColor(StringDecoder.decode(-6100784986899L));
            searchField.setHintTextColor(searchColor);
            searchField.setTextColor(ContextCompat.getColor(this, ColorIds.text_on_light));
            d.setColorFilter(searchColor, PorterDuff.Mode.SRC_ATOP);
        }
        // In right-to-left layouts the icon goes on the right side; otherwise it goes on the left.
        if (AppUtils.isRtlLayout()) {
            searchField.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        } else {
            searchField.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        }

        // The measured row height is cached in preferences and recomputed when absent or in debug
        // mode. The row is inflated only to read font metrics; it is never attached.
        int itemHeight = preferences.getInt(StringDecoder.decode(-6152324594451L), -1);
        if (itemHeight == -1 || AppSettings.isDebug()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View testListRow = inflater.inflate(LayoutIds.entry_row, null);
            TextView titleText = (TextView) testListRow.findViewById(IdIds.title);
            Paint.FontMetrics metrics = titleText.getPaint().getFontMetrics();
            // Line height is bottom - top + leading from the font metrics.
            int titleHeight = (int) (metrics.bottom - metrics.top + metrics.leading);
            TextView detailsText = (TextView) testListRow.findViewById(IdIds.details);
            metrics = detailsText.getPaint().getFontMetrics();
            int detailsHeight = (int) (metrics.bottom - metrics.top + metrics.leading);
            // For example, title 40 + details 30 + 5 dp (10 px at density 2) = 80. With a minimum
            // row of 72, 80 wins and 2 × 8 px padding gives 96. A total below the minimum uses the
            // minimum plus the padding instead.
            itemHeight = (int) (titleHeight + detailsHeight + AppUtils.dpToPx(5.0F, this));
            int additionalHeight = getResources().getDimensionPixelSize(DimenIds.row_min_height);
            if (itemHeight > additionalHeight) {
                itemHeight = itemHeight + getResources().getDimensionPixelSize(DimenIds.row_padding) * 2;
            } else {
                itemHeight = additionalHeight + getResources().getDimensionPixelSize(DimenIds.row_padding) * 2;
            }
            preferences.edit().putInt(StringDecoder.decode(-6152324594451L), itemHeight).apply();
        }

        // Counts how many rows fit on screen and caches the result. It reads the row height saved
        // just above, so it must follow that block.
        int maxHeight = preferences.getInt(StringDecoder.decode(-6246813874963L), -1);
        if (maxHeight == -1 || AppSettings.isDebug()) {
            int measuredHeight = preferences.getInt(StringDecoder.decode(-6152324594451L), -1);
            WindowManager wm = (WindowManager) AppSettings.getContext().getSystemService(StringDecoder.decode(-6216749103891L));
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int displayWidth = metrics.widthPixels;
            int displayHeight = metrics.heightPixels;
            // Display metrics follow the current orientation, so taking the width in landscape
            // uses the long side in either orientation.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                maxHeight = displayHeight;
            } else {
                maxHeight = displayWidth;
            }
            maxHeight -= getResources().getDimensionPixelSize(DimenIds.toolbar_height);
            // Integer division: (1920 - 112) / 96 = 1808 / 96 = 18, with the remainder dropped.
            maxHeight = maxHeight / measuredHeight;
            preferences.edit().putInt(StringDecoder.decode(-6246813874963L), maxHeight).apply();
        }

        if (ad) {
            Task2 yes = new Task2() {
                @Override
                public void run() {
                    Intent sync = new Intent(MainActivity.this, SynchronizationActivity.class);
                    startActivityForResult(sync, 0);
                }
            };
            AppUtils.showDialogDefault(StringIds.sync_notice, yes, this);
            // Cleared after showing, so the notice appears once.
            preferences.edit().putBoolean(StringDecoder.decode(-5920396360467L), false).apply();
        }

        // On first run, the install time becomes the base for the exit prompt, so the first prompt
        // waits EXIT_PROMPT_INTERVAL after install rather than after this launch.
        if (exitPromptTime == -1) {
            preferences.edit().putLong(StringDecoder.decode(-6826634459923L), AppSettings.getInstallTime()).apply();
            exitPromptTime = preferences.getLong(StringDecoder.decode(-6826634459923L), System.currentTimeMillis());
        }

        // The sort order is applied before the menus are built and before any load, so the
        // comparator and query columns are ready.
        applySortOrder(sortOrder);
        setupSortMenu();
        setupOptionsMenu();
        // Three cases. With animation and transition both on, the coloured add-button transition
        // is built, its loop starts, the animation flag is cleared, and the remote fetches start.
        // With transition off, only the intro dialog is shown. Otherwise the fetches start without
        // the animation.
        if (buttonAnimationEnabled && transitionEnabled) {
            TransitionDrawable drd = null;
            try {
                drd = (TransitionDrawable) getResources().getDrawable(DrawableIds.add_button_transition);
                Drawable startDrawable = drd.getDrawable(0);
                Drawable endDrawable = drd.getDrawable(1);

                // The end drawable takes the saved scheme colour. The start drawable uses the
                // preview-or-saved scheme colour, made more saturated and darker.
                endDrawable.setColorFilter(AppSettings.getColorScheme().getColor(), PorterDuff.Mode.SRC_ATOP);
                float[] hsvColor = AppUtils.colorToHsv(adOrThemeScheme.getColor());
                // HSV components are scaled in place. For example, saturation 0.5 becomes 0.8 and
                // value 0.9 becomes 0.63.
                hsvColor[1] *= 1.6F;
                hsvColor[2] *= 0.7F;
                startDrawable.setColorFilter(Color.HSVToColor(hsvColor), PorterDuff.Mode.SRC_ATOP);

                addButton.setBackgroundDrawable(drd);
                AdUtils.startTransitionLoop(addButton, handler, animationRunning);
            } catch (Exception ex) {
                log.warn(StringDecoder.decode(-6362777991955L), ex);
            }
            preferences.edit().putBoolean(StringDecoder.decode(-6367072959251L), false).apply();
            fetchRemoteConfig();
            checkPromotedApps();
        } else if (!transitionEnabled) {
            IntroDialog dialog = new IntroDialog(this);
            dialog.show();
        } else {
            fetchRemoteConfig();
            checkPromotedApps();
        }

        // A requested folder opens directly. For a real folder id, the stack holds only that
        // folder and no root entry beneath it.
        if (folderKey != -1) {
            currentFolderId = folderKey;
            TaskEntity folder = null;
            if (folderKey == -700000L) {
                // openRootFolder pushes the root entry itself.
                openRootFolder();
            } else {
                homeEntry.setVisibility(View.GONE);
                upButton.setVisibility(View.VISIBLE);
                FolderQuery query = new FolderQuery();
                query.id = folderKey;
                // The first query result is taken. next throws NoSuchElementException when no
                // folder has this id.
                folder = (TaskEntity) TreeNodeDao.getInstance().query(query).iterator().next();
                pushFolder(folder);
            }
        } else {
            // With no folder requested, the root entry is pushed so the stack is not empty at
            // start. In picker mode, the select title set above is kept.
            currentFolderId = -700000L;
            if (widgetId == null) {
                titleView.setText(StringIds.diary);
            }

            TaskEntity folder = new TaskEntity();
            folder.id = -700000L;
            folder.title = getString(StringIds.diary);
            folderStack.add(folder);
        }

        if (AdUtils.needsStartupNotice(this)) {
            showStartupNotice();
        }

        // The first load runs synchronously on the main thread, because animate is false.
        loadEntries(false);

        entryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll states go to whichever adapter is current. A newly built adapter gets
                // updates from the next change.
                if (adapter != null) {
                    adapter.setScrollState(newState);
                }
            }
        });

        homeEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip is hidden on first use, and the time is stored.
                if (tipView.getVisibility() == View.VISIBLE) {
                    tipView.setVisibility(View.INVISIBLE);
                    preferences.edit().putLong(StringDecoder.decode(-19191845305107L), System.currentTimeMillis()).apply();
                }
                // The returned menu is kept in the field so that back can dismiss it.
                popupMenu = showPopupMenu(popupMenu, MainActivity.this);
            }
        });

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode, up only clears the selection and keeps the folder.
                if (adapter.isSelectionMode()) {
                    adapter.clearSelection();
                    return;
                }
                popFolder();
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit runs a query on the main thread. Blank or whitespace-only text is
                // stored as null.
                searchFilter.searchText = searchField.getText().toString();
                if (searchFilter.searchText.trim().isEmpty()) {
                    searchFilter.searchText = null;
                }
                // Search results hold records only, ordered by the current comparator. No folders
                // are listed.
                Collection<Item> items = new TreeSet<Item>(comparator);
                RecordDao recordDao = RecordDao.getInstance();
                items.addAll(recordDao.queryItems(searchFilter));
                if (adapter != null) {
                    adapter.setSearching(true);
                    adapter.setItems(items);
                    entryList.getLayoutManager().scrollToPosition(0);
                } else {
                    // With no adapter yet, the search text is dropped.
                    searchFilter.searchText = null;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMode = true;
                hideToolbarActions();
                showSearchField();
                // Search scope: in a subfolder, parentIds becomes that folder plus all its
                // descendants, so the whole subtree is searched. At the root, parentIds keeps its
                // previous value, which exitSearch sets to null.
                searchFilter.parentId = null;
                if (currentFolderId != null && currentFolderId.intValue() != -700000L) {
                    Collection<Long> children = TreeNodeDao.getInstance().getDescendantIds(currentFolderId);
                    children.add(currentFolderId);
                    searchFilter.parentIds = children;
                }
                // The cancel listener is installed again on each search start.
                cancelSearchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitSearch();
                    }
                });
            }
        });

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sort = new Intent(MainActivity.this, SortActivity.class);
                // The result comes back through onActivityResult under this request code.
                startActivityForResult(sort, 20202010);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the animated background with the plain one and recolours the header
                // before opening the editor.
                if (buttonAnimationEnabled) {
                    addButton.setBackgroundResource(DrawableIds.add_button_background);
                    ColorScheme scheme = AppSettings.getColorScheme();
                    applyColorScheme(scheme);
                }
                openNewEntry();
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.openColorChooser();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.renameFolder();
            }
        });

        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.moveSelectedToFolder();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is reloaded after deleting, to drop the removed rows.
                adapter.deleteSelectedEntries();
                reloadAsync();
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is reloaded after clearing, to refresh the rows.
                adapter.clearReminder();
                reloadAsync();
            }
        });

        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.openReminder();
            }
        });

        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.bumpPriority();
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.openAttachments();
            }
        });
    }

    /**
     * Fits whole buttons into the width left after two toolbar paddings and the count label, with
     * the result truncated. For example, (1080 - 2×32 - 120) / 144 = 896 / 144 = 6.2, giving 6.
     * Before layout the count width is 0, so more columns fit.
     */
    private void computeColumns() {
        columnCount = (int) ((AppUtils.getDisplayMetrics().widthPixels
                - getResources().getDimension(DimenIds.toolbar_padding) * 2.0F - countView.getWidth())
                / getResources().getDimension(DimenIds.action_button_width));
    }

    /**
     * Fetches settings in the background and stores them. The response is split into at least
     * eight fields, read in order: version code, market-link flag, four booleans, a long, and an
     * optional number.
     */
    private void fetchRemoteConfig() {
        long lastAppCheck = preferences.getLong(StringDecoder.decode(-6865289165587L), 0);

        if (System.currentTimeMillis() - lastAppCheck < 0L) {
            return;
        }

        AdUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String endpoint = String.format(StringDecoder.decode(-1931426579L), StringDecoder.decode(-87830772499L));
                    JSONObject param = new JSONObject();
                    param.put(StringDecoder.decode(-190909987603L), getPackageName());
                    // The request time is stored after the post returns.
                    String response = AppUtils.postJson(param, endpoint);

                    preferences.edit().putLong(StringDecoder.decode(-242449595155L), new Date().getTime()).apply();

                    // Preferences are written field by field. A response with too few fields
                    // throws at the first missing index, keeps the earlier values, and the catch
                    // below swallows the error.
                    String[] parts = response.split(StringDecoder.decode(-263924431635L));
                    String version = parts[0].trim();
                    useMarketLink = Boolean.parseBoolean(parts[1].trim());
                    preferences.edit().putBoolean(StringDecoder.decode(-272514366227L), Boolean.parseBoolean(parts[2].trim())).apply();
                    preferences.edit().putBoolean(StringDecoder.decode(-289694235411L), Boolean.parseBoolean(parts[3].trim())).apply();
                    preferences.edit().putBoolean(StringDecoder.decode(-311169071891L), Boolean.parseBoolean(parts[4].trim())).apply();
                    preferences.edit().putBoolean(StringDecoder.decode(-336938875667L), Boolean.parseBoolean(parts[5].trim())).apply();
                    preferences.edit().putLong(StringDecoder.decode(-358413712147L), Long.parseLong(parts[6].trim())).apply();
                    String autoAd = parts[7].trim();
                    // A numeric eighth field is stored; any other value removes the stored key.
                    if (AppUtils.isNumeric(autoAd)) {
                        preferences.edit().putLong(StringDecoder.decode(-392773450515L), Long.parseLong(autoAd)).apply();
                    } else {
                        preferences.edit().remove(StringDecoder.decode(-440018090771L)).apply();
                    }
                    // An empty version field ends processing after the other fields are saved.
                    if (version == null || version.trim().isEmpty()) {
                        return;
                    }

                    int remoteVersion = Integer.parseInt(version);
                    int localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

                    // An update is flagged when the installed versionCode is lower and the stored
                    // time is more than 604,800,000 ms (7 × 86,400,000, seven days) ago.
                    if (localVersion < remoteVersion &&
                            System.currentTimeMillis() - preferences.getLong(StringDecoder.decode(-487262731027L), 0) > (7 * 86400 * 1000L)) {
                        updateRequired = true;
                    }
                } catch (Exception e) {
                    // Failures, including number parsing errors, are logged only in debug mode.
                    if (AppSettings.isDebug()) {
                        log.error(StringDecoder.decode(-521622469395L), e);
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppSettings.setAppInBackground(false);
        // Counting restarts each time the screen resumes.
        refreshCount = 0;
        // The tip is tinted with the toolbar icon colour and shown whenever SideMenu reports an
        // unseen tip.
        if (SideMenu.hasUnseenTip() && tipView != null) {
            tipView.getBackground().setColorFilter(getToolbarIconColor(), PorterDuff.Mode.SRC_ATOP);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the add-button animation loop, which would otherwise outlive the screen.
        animationRunning.set(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In picker mode every key-down is reported as handled and never reaches the superclass.
        if (widgetId != null) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitSearch() {
        searchMode = false;
        showToolbarActions();
        hideSearchField();
        // setText fires the text watcher at once, so a query runs with this text while parentIds
        // still holds the search subtree. The fields are reset afterwards, and reloadAsync
        // rebuilds the folder view.
        searchField.setText(StringDecoder.decode(-6384252828435L));
        searchFilter.searchText = null;
        searchFilter.parentId = currentFolderId;
        searchFilter.parentIds = null;
        if (adapter != null) {
            adapter.setSearching(false);
        }
        reloadAsync();
    }


    /**
     * Loads on the executor and posts the adapter swap to the handler.
     */
    private void reloadAsync() {
        loadEntries(true);
    }

    /**
     * With animate true, the query runs on the executor and the adapter swap is posted to the main
     * thread. With false, both run inline on the caller's thread.
     */
    private void loadEntries(final boolean animate) {
        Runnable bg = new Runnable() {
            @Override
            public void run() {
                refreshCount++;
                final Collection<Item> items = new ArrayList<Item>();
                final Collection<Item> sortedItems = new TreeSet<Item>(comparator);

                if (currentFolderId != null) {
                    FolderQuery folderQuery = new FolderQuery();
                    // Only folders not marked done are listed, by title, either directly under the
                    // current folder or, at the root, those without an owner.
                    folderQuery.done = false;
                    folderQuery.orderByTitle = true;
                    if (currentFolderId.equals(-700000L)) {
                        folderQuery.withoutOwner = true;
                    } else {
                        folderQuery.ownerId = currentFolderId;
                    }
                    items.addAll(TreeNodeDao.getInstance().query(folderQuery));
                    // In RELEVANCE order outside search, folders go into the sorted set and mix
                    // with records. In the other orders they are listed first, in title order.
                    if (sortOrder.equals(SortOrder.RELEVANCE) && !searchMode) {
                        sortedItems.addAll(items);
                    }
                }

                // The record query always follows the folder being shown. A null id queries with a
                // null parent.
                searchFilter.parentId = currentFolderId;
                sortedItems.addAll(RecordDao.getInstance().queryItems(searchFilter));
                final Collection<Item> display = new ArrayList<Item>();

                // In search mode, folders are dropped from the display.
                if (!sortOrder.equals(SortOrder.RELEVANCE) && !searchMode) {
                    display.addAll(items);
                }
                display.addAll(sortedItems);
                Runnable ui = new Runnable() {
                    @Override
                    public void run() {
                        // The backup prompt appears once: when transition is on, it has not been
                        // shown, the list has items and no sync account is set. The flag is
                        // persisted right away.
                        if (transitionEnabled && !promptShown &&
                                !display.isEmpty() && AppSettings.getSyncAccount() == null && AppSettings.getSyncAccount() == null) {
                            Task2 yes = new Task2() {
                                @Override
                                public void run() {
                                    onPromptConfirmed();
                                }
                            };
                            AppUtils.showConfirmDialog(StringIds.prompt_title, StringIds.prompt_message, yes, MainActivity.this);
                            promptShown = true;
                            preferences.edit().putBoolean(StringDecoder.decode(-15373619378963L), promptShown).apply();
                        }
                        if (refreshCount != 1 && refreshCount % 4 != 0) {
                            TrashAdapter previousAdapter = adapter;
                        }
                        // Every load builds a new adapter. A non-null widgetId selects the picker
                        // constructor.
                        if (widgetId != null) {
                            // The picker constructor receives the widget id instead of the ready
                            // flag.
                            adapter = new TrashAdapter(display, widgetId, currentFolderId, MainActivity.this);
                        } else {
                            adapter = new TrashAdapter(display, currentFolderId, ready, MainActivity.this);
                        }
                        entryList.setAdapter(adapter);
                    }
                };
                if (animate) {
                    handler.post(ui);
                } else {
                    ui.run();
                }
            }
        };
        if (animate) {
            AdUtils.getExecutor().execute(bg);
        } else {
            bg.run();
        }
    }


    /**
     * Always starts from page 0 with the caller's map and seen set.
     */
    private void startPromotedFetch(Map knownApps, Collection checked) {
        fetchPromotedAppsPage(knownApps, checked, 0);
    }

    /**
     * Requests promoted apps page by page. Each app found is saved and the same page is requested
     * again; when a page completes, the next page is requested. The run stops when a package
     * already seen in this run comes back, or after page 9.
     */
    private void fetchPromotedAppsPage(final Map knownApps, final Collection checked, final int page) {
        long lastPurgeCheck = preferences.getLong(StringDecoder.decode(-6886764002067L), 0);
        // After a purge time is recorded, fetching pauses for 14 × 86,400,000 = 1,209,600,000 ms,
        // which is fourteen days.
        if (lastPurgeCheck > 0) {
            if (System.currentTimeMillis() - lastPurgeCheck < 14 * (86400 * 1000L)) {
                return;
            }
        }
        ExportCallback onAppFound = new ExportCallback() {
            @Override
            public void onResult(Object result) {
                onApp((AdConfig) result);
            }

            public void onApp(AdConfig app) {
                // Counts every result received in the secure preferences, including ones skipped
                // below.
                int fetchCount = AdUtils.getSecurePrefs().getInt(StringDecoder.decode(-20944191961875L), 0);
                fetchCount = fetchCount + 1;
                AdUtils.getSecurePrefs().edit().putInt(StringDecoder.decode(-20944191961875L), fetchCount).apply();
                // Only links containing the decoded marker are processed. Other results skip
                // straight to the next request.
                if (app.link.contains(StringDecoder.decode(-20965666798355L))) {
                    final String appPackage = AppUtils.getQueryValue(app.link);
                    // This app's own package restarts paging from page 0 with the same seen set.
                    if (getPackageName().equals(appPackage)) {
                        startPromotedFetch(knownApps, checked);
                        return;
                    }
                    // A package seen earlier in this run records the purge time, removes another
                    // stored key and ends the run.
                    if (checked.contains(appPackage)) {
                        preferences.edit().putLong(StringDecoder.decode(-6886764002067L), System.currentTimeMillis()).apply();
                        preferences.edit().remove(StringDecoder.decode(-21021501373203L)).apply();
                        return;
                    }
                    PromotedApp promotedApp = null;
                    if (knownApps.containsKey(appPackage)) {
                        promotedApp = (PromotedApp) knownApps.get(appPackage);
                    } else {
                        promotedApp = new PromotedApp();
                    }
                    promotedApp.title = app.title;
                    promotedApp.description = app.description;
                    promotedApp.link = app.link;
                    promotedApp.packageName = appPackage;
                    // Icon, image and banner are downloaded in that order. A failure is logged,
                    // and the app is still saved with whatever bytes arrived.
                    try {
                        InputStream in = (InputStream) new URL(app.iconUrl).getContent();
                        promotedApp.icon = AppUtils.readBytes(in);
                        AppUtils.closeInput(in);
                        if (app.imageUrl != null && !app.imageUrl.equals(StringDecoder.decode(-21055861111571L))) {
                            in = (InputStream) new URL(app.imageUrl).getContent();
                            promotedApp.image = AppUtils.readBytes(in);
                            AppUtils.closeInput(in);
                        }
                        if (app.bannerUrl != null && !app.bannerUrl.equals(StringDecoder.decode(-21077335948051L))) {
                            in = (InputStream) new URL(app.bannerUrl).getContent();
                            promotedApp.banner = AppUtils.readBytes(in);
                            AppUtils.closeInput(in);
                        }
                    } catch (Exception ex) {
                        log.warn(StringDecoder.decode(-21098810784531L), ex);
                    }
                    // A null id means the row was never stored, so it is inserted; a known row is
                    // updated.
                    if (promotedApp.id == null) {
                        PromotedAppDao.get().insert(promotedApp);
                    } else {
                        PromotedAppDao.get().update(promotedApp);
                    }
                    checked.add(appPackage);
                }
                // keep fetching until a known or own app comes back
                fetchPromotedAppsPage(knownApps, checked, page);
            }
        };
        Runnable onComplete = new Runnable() {
            @Override
            public void run() {
                // Pages run from 0 to 9; completing page 9 stops the run.
                int nextPage = page + 1;
                if (nextPage > 9) return;
                fetchPromotedAppsPage(knownApps, checked, nextPage);
            }
        };
        AdUtils.fetchRemoteAdStrict(onAppFound, onComplete);
    }

    /**
     * Sets the query columns and sort flags on searchFilter and builds the matching comparator.
     * The names list is added to after it is assigned to columns, and columns sees those additions
     * too because it holds the same list. Orders other than these three leave the comparator as it
     * was.
     */
    private void applySortOrder(SortOrder sortBy) {
        Collection<String> names = new ArrayList<String>();
        names.add(EntryTable.RecordProperties.id.columnName);
        names.add(EntryTable.RecordProperties.level.columnName);
        searchFilter.columns = names;
        names.add(EntryTable.RecordProperties.startTime.columnName);
        if (sortBy.equals(SortOrder.OLDEST)) {
            searchFilter.primaryStartTimeSort = true;
            searchFilter.secondaryStartTimeSort = false;
            searchFilter.sortByPriority = false;
            searchFilter.sortByLevel = false;
            names.add(EntryTable.RecordProperties.startTime.columnName);
            comparator = new Comparator() {
                public int compareItems(Item o1, Item o2) {
                    // A null priority counts as 0, and a higher priority sorts first. For example,
                    // priorities 2 and 0 give 0 - 2 = -2, so the priority-2 item comes first.
                    int order1 = o1.getPriority() != null ? o1.getPriority() : 0;
                    int order2 = o2.getPriority() != null ? o2.getPriority() : 0;
                    int o = order2 - order1;
                    if (o != 0) return o;
                    // For equal priorities the earlier date comes first.
                    o = o1.getDate().compareTo(o2.getDate());
                    if (o != 0) return o;
                    // Ties on priority and date return 1 rather than 0, so the TreeSet keeps both.
                    return 1;
                }

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareItems((Item) lhs, (Item) rhs);
                }
            };
        } else if (sortBy.equals(SortOrder.NEWEST)) {
            searchFilter.primaryStartTimeSort = false;
            searchFilter.secondaryStartTimeSort = true;
            searchFilter.sortByPriority = false;
            searchFilter.sortByLevel = false;
            names.add(EntryTable.RecordProperties.startTime.columnName);
            comparator = new Comparator() {
                public int compareItems(Item o1, Item o2) {
                    int order1 = o1.getPriority() != null ? o1.getPriority() : 0;
                    int order2 = o2.getPriority() != null ? o2.getPriority() : 0;
                    int o = order2 - order1;
                    if (o != 0) return o;
                    // For equal priorities the later date comes first, and full ties return -1, so
                    // both items stay in the TreeSet.
                    o = o2.getDate().compareTo(o1.getDate());
                    if (o != 0) return o;
                    return -1;
                }

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareItems((Item) lhs, (Item) rhs);
                }
            };
        } else if (sortBy.equals(SortOrder.RELEVANCE)) {
            searchFilter.primaryStartTimeSort = false;
            searchFilter.secondaryStartTimeSort = false;
            searchFilter.sortByPriority = true;
            searchFilter.sortByLevel = false;
            names.add(EntryTable.RecordProperties.priority.columnName);
            comparator = new Comparator() {
                public int compareItems(Item o1, Item o2) {
                    // Items with a score come before unscored items. Among scored items, a higher
                    // score wins, then folders before entries, then higher priority; remaining
                    // ties return 1 so both are kept.
                    if (o1.getScore() == null && o2.getScore() != null) return 1;
                    if (o1.getScore() != null && o2.getScore() == null) return -1;
                    if (o1.getScore() != null && o2.getScore() != null) {
                        Integer score1 = o1.getScore();
                        Integer score2 = o2.getScore();
                        int o = score2.compareTo(score1);
                        if (o != 0) return o;
                        if (o1 instanceof TaskEntity && !(o2 instanceof TaskEntity)) return -1;
                        if (o2 instanceof TaskEntity && !(o1 instanceof TaskEntity)) return 1;
                        int order1 = o1.getPriority() != null ? o1.getPriority() : 0;
                        int order2 = o2.getPriority() != null ? o2.getPriority() : 0;
                        o = order2 - order1;
                        if (o != 0) return o;
                        return 1;
                    } else {
                        // Unscored items: folders first, then higher priority, then the later date
                        // first.
                        if (o1 instanceof TaskEntity && !(o2 instanceof TaskEntity)) return -1;
                        if (o2 instanceof TaskEntity && !(o1 instanceof TaskEntity)) return 1;
                        int order1 = o1.getPriority() != null ? o1.getPriority() : 0;
                        int order2 = o2.getPriority() != null ? o2.getPriority() : 0;
                        int o = order2 - order1;
                        if (o != 0) return o;
                        return o2.getDate().compareTo(o1.getDate());
                    }
                }

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareItems((Item) lhs, (Item) rhs);
                }
            };
        }
    }

    private void setupSortMenu() {
        List keys = new ArrayList(Arrays.asList(SortOrder.values()));
        // RELEVANCE is left out of the menu choices.
        keys.remove(SortOrder.RELEVANCE);
        ItemCallback callback = new ItemCallback() {
            @Override
            public void onSelected(Object value) {
                onSortChosen((SortOrder) value);
            }

            public void onSortChosen(SortOrder value) {
                // Choosing the order already in use does nothing. Otherwise the choice is saved,
                // the comparator is rebuilt and the list reloads.
                if (value.equals(sortOrder)) return;
                preferences.edit().putString(StringDecoder.decode(-25342238472979L), value.value()).apply();
                sortOrder = value;
                applySortOrder(value);
                reloadAsync();
            }
        };
        filterMenu = new RadioListView(sortButton, keys, callback, sortOrder);
    }


    private void updateLayoutManager() {
        if (LayoutType.GRID.equals(layoutMode)) {
            // Grid width is 3 columns on tablets and 2 otherwise. In landscape it is scaled by the
            // width-to-height ratio and floored. For example, a phone at 2340×1080 gives
            // floor(2.1667 × 2) = 4.
            int gridCount = 3;
            if (!getResources().getBoolean(BoolIds.is_tablet)) {
                gridCount = 2;
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                double dw = AppUtils.getDisplayMetrics().widthPixels;
                double dh = AppUtils.getDisplayMetrics().heightPixels;
                gridCount = (int) (Math.floor(dw / dh * gridCount));
            }
            entryList.setLayoutManager(new GridLayoutManager(this, gridCount));
            // Grid dividers are added only once, however often the grid is rebuilt.
            if (!gridDecorated) {
                DividerItemDecoration verticalDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
                verticalDecoration.setDrawable(AdUtils.themeDrawable(this));
                entryList.addItemDecoration(verticalDecoration);
                DividerItemDecoration horizontalDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
                horizontalDecoration.setDrawable(AdUtils.themeDrawable(this));
                entryList.addItemDecoration(horizontalDecoration);
                gridDecorated = true;
            }
        } else if (LayoutType.LIST.equals(layoutMode)) {
            // The list branch adds a new divider on each call.
            entryList.setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration verticalDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            verticalDecoration.setDrawable(AdUtils.createAccentDrawable(this));
            entryList.addItemDecoration(verticalDecoration);
        }
    }


    /**
     * Removes the current folder. The stack must not be empty, since remove(-1) throws on an empty
     * list.
     */
    private void popFolder() {
        folderStack.remove(folderStack.size() - 1);
        TaskEntity folder = null;
        // An emptied stack leaves no folder: currentFolderId becomes null and the home entry
        // returns.
        if (folderStack.isEmpty()) {
            currentFolderId = null;
            upButton.setVisibility(View.GONE);
            homeEntry.setVisibility(View.VISIBLE);
            if (widgetId != null) {
                titleView.setText(getString(StringIds.title_select));
            } else {
                titleView.setText(getString(StringIds.diary));
            }
        } else {
            folder = (TaskEntity) folderStack.get(folderStack.size() - 1);
            currentFolderId = folder.id;
            titleView.setText(folder.title);
            // Back at the bottom of the stack, the home entry replaces the up button. In picker
            // mode the select title and widget icon come back.
            if (folderStack.size() == 1) {
                upButton.setVisibility(View.GONE);
                homeEntry.setVisibility(View.VISIBLE);
                if (widgetId != null) {
                    titleView.setText(getString(StringIds.title_select));
                    ((ImageView) ((RelativeLayout) homeEntry).getChildAt(0)).setImageResource(DrawableIds.widget_icon);
                }
            }
        }
        if (adapter != null) {
            adapter.setScrollState(RecyclerView.SCROLL_STATE_SETTLING);
        }
        reloadAsync();
    }

    /**
     * Passes the current folder id to the dialog, or null at the root or when there is no folder.
     * When the dialog's callback finds no folder, it opens the root, which pushes a root entry;
     * otherwise it reloads.
     */
    private void showFolderPicker() {
        Long id = null;
        if (currentFolderId != null && currentFolderId != -700000L) {
            id = currentFolderId;
        }
        TextEditDialog dialog = new TextEditDialog(id, new Runnable() {
            @Override
            public void run() {
                if (currentFolderId == null) {
                    openRootFolder();
                } else {
                    reloadAsync();
                }
            }
        }, this);
        dialog.show();
    }


    private void setupOptionsMenu() {
        // A LinkedHashMap keeps the row order as inserted. The labels are the keys, so two equal
        // labels would merge into one row.
        LinkedHashMap<String, Drawable> items = new LinkedHashMap<String, Drawable>();
        items.put(getString(StringIds.diary), getResources().getDrawable(DrawableIds.ic_new_entry));
        items.put(getString(StringIds.quick_entry), getResources().getDrawable(DrawableIds.ic_quick_entry));
        items.put(getString(StringIds.new_folder), getResources().getDrawable(DrawableIds.ic_new_folder));

        ItemCallback callback = new ItemCallback() {
            @Override
            public void onSelected(Object value) {
                onItemChosen((String) value);
            }

            public void onItemChosen(String value) {
                if (buttonAnimationEnabled) {
                    addButton.setBackgroundResource(DrawableIds.add_button_background);
                    ColorScheme scheme = AppSettings.getColorScheme();
                    applyColorScheme(scheme);
                }
                // The callback tells the rows apart by their localized labels. The quick-entry
                // branch returns early; the other two fall through harmlessly because only one
                // label matches.
                if (value.equals(getString(StringIds.diary))) {
                    openNewEntry();
                }
                if (value.equals(getString(StringIds.quick_entry))) {
                    openNewEntryFocused();
                    return;
                }
                if (value.equals(getString(StringIds.new_folder))) {
                    showFolderPicker();
                }
            }
        };
        optionsMenu = new IconListView(addButton, items, callback);
    }

    private void hideSearchField() {
        cancelSearchButton.setVisibility(View.GONE);
        searchField.setVisibility(View.GONE);
        // Hides the keyboard through the field's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(-6388547795731L));
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    private void hideToolbarActions() {
        // In a real subfolder the up button is hidden; at the root or with no folder, the home
        // entry is hidden.
        if (currentFolderId != null && !currentFolderId.equals(-700000L)) {
            upButton.setVisibility(View.GONE);
        } else {
            homeEntry.setVisibility(View.GONE);
        }
        titleView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        sortButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
    }


    private void showSearchField() {
        cancelSearchButton.setVisibility(View.VISIBLE);
        searchField.setVisibility(View.VISIBLE);
        searchField.requestFocus();
        // After 250 ms, a synthetic down and up touch at the field's origin opens the keyboard,
        // and the cursor is moved to the end of the text.
        searchField.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchField.dispatchTouchEvent(
                        MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0)
                );
                searchField.dispatchTouchEvent(
                        MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0)
                );
                searchField.setSelection(searchField.getText().toString().length());
            }
        }, 250);
    }

    private void showToolbarActions() {
        // Mirrors hideToolbarActions: the up button in a subfolder, otherwise the home entry.
        if (currentFolderId != null && !currentFolderId.equals(-700000L)) {
            upButton.setVisibility(View.VISIBLE);
        } else {
            homeEntry.setVisibility(View.VISIBLE);
        }
        titleView.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        sortButton.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
    }

    /**
     * Colours the status bar, the header and the toolbar icons with the given scheme.
     */
    void applyColorScheme(ColorScheme scheme) {
        applyWindowColors(scheme);
        ((GradientDrawable) ((RelativeLayout) findViewById(IdIds.header)).getBackground()).setColor(scheme.getColor());
        applyIconTint(scheme);
        applyPrimaryColor(scheme);
    }

    void showStartupNotice() {
        dialog = new InfoDialog(this);
        dialog.show();
    }

    /**
     * The user accepted the backup prompt: the synchronization screen opens.
     */
    void onPromptConfirmed() {
        // Shares request code 7000000 with the entry editor, so the return goes through the same
        // reload and scroll path.
        startActivityForResult(new Intent(this, SynchronizationActivity.class), 7000000);
    }

    private void openNewEntry() {
        Intent newEntry = new Intent(MainActivity.this, DiaryActivity.class);

        // A folder id is sent only for a real subfolder, not for the root marker or null.
        if (currentFolderId != null && !currentFolderId.equals(-700000L)) {
            newEntry.putExtra(StringDecoder.decode(-6530281716499L),
                    currentFolderId);
        }
        if (widgetId != null) {
            newEntry.putExtra(StringDecoder.decode(-6551756552979L), widgetId);
        }
        startActivityForResult(newEntry, 7000000);
        // In picker mode the screen returns RESULT_OK with the widget id and finishes right after
        // starting the editor, so it never receives the editor's result.
        if (widgetId != null) {
            Intent result = new Intent();
            result.putExtra(StringDecoder.decode(-6603296160531L), widgetId);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private void openNewEntryFocused() {
        Intent newEntry = new Intent(MainActivity.this, DiaryActivity.class);
        // Same as openNewEntry, plus a true boolean extra for the editor.
        newEntry.putExtra(StringDecoder.decode(-6654835768083L), true);

        if (currentFolderId != null && !currentFolderId.equals(-700000L)) {
            newEntry.putExtra(StringDecoder.decode(-6667720669971L),
                    currentFolderId);
        }
        if (widgetId != null) {
            newEntry.putExtra(StringDecoder.decode(-6689195506451L), widgetId);
        }
        startActivityForResult(newEntry, 7000000);

        if (widgetId != null) {
            Intent result = new Intent();
            result.putExtra(StringDecoder.decode(-6740735114003L), widgetId);
            setResult(RESULT_OK, result);
            finish();
        }
    }

}
