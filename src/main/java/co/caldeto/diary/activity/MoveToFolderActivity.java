/*
 * Lets the user pick a destination folder by browsing a folder tree shown as a wrapping grid of
 * icons. folderStack holds the path of opened folders, and its last entry is currentFolder.
 * Tapping a folder pushes it and redraws that level; Back or the back button pops one level, and
 * popping at the root closes the screen. Confirm returns the current folder's id as the result, or
 * no id at the root. New folders are created under the current level, which is then reloaded.
 */
package co.caldeto.diary.activity;

import app.cache.TreeNodeDao;
import app.settings.AppSettings;
import app.dialog.TextEditDialog;
import app.db.TaskEntity;
import model.ColorScheme;
import app.model.ThemeMode;
import app.query.FolderQuery;
import app.res.AttrIds;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds;
import app.res.StringIds2;
import strings.LocalizedStrings;
import strings.StringDecoder;
import app.callback.Task2;
import app.ads.AppUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MoveToFolderActivity extends BaseDiaryActivity {

    /**
     * Picked when the instance is created: a preview scheme takes priority over the saved one.
     */
    ColorScheme themeColors = AppSettings.getPreviewColorScheme() != null ? AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme();

    int darkIconColor;

    int lightIconColor;

    LayoutInflater inflater;

    TableLayout folderTable;

    TableRow currentRow;

    int screenWidth;

    ViewGroup backButtonContainer;

    ImageView backIcon;

    TextView titleText;

    View newFolderButton;

    View confirmButton;

    View cancelButton;

    /**
     * -1 means the intent named no starting folder, so browsing begins at the root.
     */
    long folderId = -1;

    /**
     * Ordered from the outermost folder to the current one. An empty stack means the root level.
     */
    List folderStack;

    TaskEntity currentFolder;

    Typeface typeface = AppSettings.getTypeface();

    int itemSize;

    int itemWidth;

    /**
     * Adds one folder tile to the given row. A tap opens that folder: it is pushed onto the stack,
     * the grid is redrawn with its children, and the title is updated.
     */
    private void addFolderView(final TaskEntity folder, TableRow row) {
        View itemView = inflater.inflate(IdIds.folder_item, null);
        ImageView iconView = itemView.findViewById(DimenIds.folder_icon);
        TextView nameText = itemView.findViewById(DimenIds.folder_name);
        if(typeface != null)
            nameText.setTypeface(typeface);
        nameText.setText(folder.title);
        iconView.getDrawable().mutate();
        // The dark theme uses a fixed dark icon color; every other theme tints the icon with the
        // accent color.
        if(ThemeMode.DARK.value().equals(AppSettings.getSettings().title))
            iconView.getDrawable().setColorFilter(darkIconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        else
            iconView.getDrawable().setColorFilter(themeColors.getAccentColor(), android.graphics.PorterDuff.Mode.SRC_ATOP);
        row.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFolder = folder;
                folderStack.add(currentFolder);
                refreshFolders(folder);
                backButtonContainer.setEnabled(true);
                if(folder != null)
                    titleText.setText(folder.title);
                else
                    titleText.setText(StringIds.folders);
            }
        });
        // The width is set after addView, because a view inflated with a null root has no layout
        // params until its parent adds them.
        itemView.getLayoutParams().width = itemWidth;
    }

    /**
     * Starts a new empty row and appends it to the table. It becomes currentRow, so the following
     * tiles go into it.
     */
    private void addNewRow() {
        currentRow = new TableRow(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentRow.setLayoutParams(params);
        currentRow.setOrientation(LinearLayout.VERTICAL);
        folderTable.addView(currentRow);
    }

    /**
     * Goes up one level. For example, the stack [A, B] becomes [A] with A current, and [A] becomes
     * [] at the root. With an already empty stack, the screen closes instead.
     */
    private void navigateUp() {
        if(folderStack.isEmpty()) {
            finishWithAd();
            return;
        }
        folderStack.remove(folderStack.size() - 1);
        if(!folderStack.isEmpty())
            currentFolder = (TaskEntity) folderStack.get(folderStack.size() - 1);
        else
            currentFolder = null;
        refreshFolders(currentFolder);
        if(currentFolder != null)
            titleText.setText(currentFolder.title);
        else
            titleText.setText(StringIds.folders);
    }

    private void showCreateFolderDialog() {
        BaseDiaryActivity.runSafely(new Task2() {
            @Override
            public void run() {
                // At the root, the parent id is null, so the new folder is created without an
                // owner.
                Long parentId = currentFolder != null ? currentFolder.id : null;
                new TextEditDialog(parentId, new Runnable() {
                    @Override
                    public void run() {
                        refreshFolders(currentFolder);
                    }
                }, MoveToFolderActivity.this).show();
            }
        });
    }

    /**
     * Rebuilds the grid for one level: it clears it, loads the child folders, and fills rows from
     * left to right. It returns the loaded folders so callers can check for an empty level.
     */
    private Collection refreshFolders(TaskEntity parentFolder) {
        currentRow = null;
        // Each row's tiles are removed before the rows themselves, so the whole grid is cleared
        // before it is rebuilt.
        for(int ix = 0; ix < folderTable.getChildCount(); ix++)
            ((ViewGroup) folderTable.getChildAt(ix)).removeAllViews();
        folderTable.removeAllViews();
        Collection<TaskEntity> folders = loadFolders(parentFolder);
        for(TaskEntity folder : folders) {
            if(currentRow == null)
                addNewRow();
            else {
                // The row is measured with unspecified size to get its current width. A new row
                // starts when one more itemWidth would go past screenWidth.
                currentRow.measure(0, 0);
                if(itemWidth + currentRow.getMeasuredWidth() > screenWidth)
                    addNewRow();
            }
            addFolderView(folder, currentRow);
        }
        return folders;
    }

    /**
     * Loads only folders that are not done, sorted by title. The root level means folders without
     * an owner; any other level means folders owned by the parent.
     */
    private Collection loadFolders(TaskEntity parentFolder) {
        FolderQuery folderQuery = new FolderQuery();
        folderQuery.done = Boolean.FALSE;
        folderQuery.orderByTitle = true;
        if(parentFolder == null)
            folderQuery.withoutOwner = true;
        else
            folderQuery.ownerId = parentFolder.id;
        return TreeNodeDao.getInstance().query(folderQuery);
    }

    @Override
    void loadLayout() {
        backButtonContainer = findViewById(DimenIds.back_button);
        backIcon = (ImageView) backButtonContainer.getChildAt(0);
        newFolderButton = findViewById(DimenIds.new_folder_button);
        titleText = findViewById(DimenIds.title_text);
        folderTable = findViewById(DimenIds.folder_table);
        confirmButton = findViewById(DimenIds.confirm_button);
        cancelButton = findViewById(DimenIds.cancel_button);
        adContainer = findViewById(DimenIds.ad_container);
    }

    @Override
    public void onBackPressed() {
        navigateUp();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width is read again and the grid redrawn, so rows wrap to the new width after
        // rotation.
        screenWidth = AppUtils.getDisplayMetrics().widthPixels;
        refreshFolders(currentFolder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdIds.activity_move_to_folder);
        loadLayout();
        darkIconColor = ContextCompat.getColor(this, AttrIds.folder_icon_dark);
        lightIconColor = ContextCompat.getColor(this, AttrIds.folder_icon_light);
        inflater = getLayoutInflater();
        // With a starting folder, its ancestors become the stack and the last one is treated as
        // current. Without one, browsing starts at the root.
        folderId = getIntent().getLongExtra(LocalizedStrings.get(-71281208670995L), -1);
        if(folderId != -1) {
            folderStack = TreeNodeDao.getInstance().getAncestors(folderId);
            if(!folderStack.isEmpty())
                currentFolder = (TaskEntity) folderStack.get(folderStack.size() - 1);
        }
        else
            folderStack = new ArrayList();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // For example, a screen 1080 px wide at density 3 gives itemSize 210. Then 1080/210 =
        // 5.14, and the 0.14 × 210 = 30 spare px are shared by the 5 tiles, so itemWidth is 216
        // and five tiles fill the row exactly.
        itemSize = (int) AppUtils.dpToPx(70, this);
        // Spread the leftover row width over the items that fit
        double tempWidth = (double) screenWidth / itemSize;
        itemWidth = (int) (itemSize + (tempWidth - (int) tempWidth) * itemSize / (int) tempWidth);
        if(currentFolder != null)
            titleText.setText(currentFolder.title);
        Collection folders = refreshFolders(currentFolder);
        // Only an empty root level offers to create a folder. The dialog is delayed 360 ms after
        // setup.
        if(currentFolder == null && folders.isEmpty())
            titleText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showConfirmDialog(StringIds2.no_folders, StringIds2.create_folder_question, new Task2() {
                        @Override
                        public void run() {
                            showCreateFolderDialog();
                        }
                    }, MoveToFolderActivity.this);
                }
            }, 360);
        showBannerAfterResume();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDiaryActivity.runSafely(new Task2() {
                    @Override
                    public void run() {
                        // At the root, the result intent has no folder id, which marks the root as
                        // the destination.
                        Intent intent = new Intent();
                        if(currentFolder != null)
                            intent.putExtra(StringDecoder.decode(-19269154716435L), currentFolder.id);
                        setResult(RESULT_OK, intent);
                        finishWithAd();
                    }
                });
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAd();
            }
        });
        backButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });
        newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateFolderDialog();
            }
        });
    }
}
