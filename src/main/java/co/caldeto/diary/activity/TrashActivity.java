/*
 * Browses items marked as deleted, starting at a root id and descending into folders, and lets the
 * user restore, delete or empty them. pushEntry and popEntry move through a stack of opened
 * entries, set lastId and call loadEntries. loadEntries queries the deleted folders and entries
 * under lastId and hands them to the TrashAdapter. The adapter calls back into the public show,
 * update and push methods to switch the header between title and selection bar. Back first leaves
 * selection, then pops one level, then closes with RESULT_OK.
 */
package co.caldeto.diary.activity;

import adapters.TrashAdapter;
import app.cache.RecordCleaner;
import app.cache.RecordDao;
import app.cache.TreeNodeDao;
import app.db.Item;
import app.db.EntryTable;
import app.db.TaskEntity;
import app.query.EntryQuery;
import app.query.FolderQuery;
import app.res.AnimationIds;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds2;
import strings.StringPool;
import app.callback.Task2;
import types.ItemKind;
import types.LayoutType;
import app.ads.AdUtils;
import app.ads.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class TrashActivity extends BaseDiaryActivity {
	RecyclerView listView;
	/**
	 * Number of loadEntries calls so far; it decides when the adapter is rebuilt.
	 */
	int loadCount;
	// -700000 stands for the trash root
	Long lastId = Long.valueOf(-700000);
	/**
	 * Starts as LIST, so configureRecyclerLayout sets up a vertical list with row dividers.
	 */
	LayoutType layoutMode = LayoutType.LIST;
	View emptyView;
	View contentView;
	View clearButton;
	TextView titleLabel;
	TextView countLabel;
	View restoreButton;
	View deleteButton;
	View selectionBar;
	TrashAdapter adapter;
	/**
	 * Entries opened so far, with the last one on top; an empty stack means the trash root is
	 * shown.
	 */
	List<TaskEntity> entryStack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(IdIds.activity_trash);
		loadLayout();
		initAppLovin();
		entryStack = new ArrayList<TaskEntity>();
		configureRecyclerLayout();
		loadEntries();

		// Tapping the content area acts like back.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleBack();
			}
		});

		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.showConfirmDialog(StringIds2.empty_trash_confirmation, StringIds2.yes,
						new Task2() {

							@Override
							public void run() {
								// Empties the trash through RecordCleaner, then clears the
								// adapter's list without reloading.
								RecordCleaner.getInstance().cleanUpRecords();
								adapter.clearItems();
								BaseDiaryActivity.showToastMessage(StringIds2.trash_emptied);
							}
						}, TrashActivity.this);
			}
		});
		restoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restore and delete act on the adapter's current selection, each run through
				// runSafely.
				BaseDiaryActivity.runSafely(new Task2() {

					@Override
					public void run() {
						adapter.saveSelected();
					}
				});
			}
		});
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseDiaryActivity.runSafely(new Task2() {

					@Override
					public void run() {
						adapter.deleteSelected();
					}

				});
			}
		});
	}

	/**
	 * Builds the list in two parts. The first is folders marked done under lastId, ordered by
	 * title. The second is entries marked enabled under lastId, read with only the id, level and
	 * start time columns and ordered by the comparator below. Folders always come before entries.
	 */
	private void loadEntries() {
		loadCount++;
		List<Item> dataList = new ArrayList<Item>();
		// Higher level sorts first, then newer time. Ties on level and time return 1 rather than 0,
		// since the TreeSet drops an item that compares equal to one already present.
		Collection<Item> dataSet = new TreeSet<Item>(
				new Comparator<Item>() {
					@Override
					public int compare(Item object1, Item object2) {
						// Example: levels 3 and 1 give 1 - 3 = -2, so the level-3 item sorts
						// first; a null level counts as 0.
						int level1 = (object1.getLevel() != null) ? object1.getLevel() : 0;
						int level2 = (object2.getLevel() != null) ? object2.getLevel() : 0;
						int levelCompare = level2 - level1;
						if (levelCompare != 0) {
							return levelCompare;
						}
						int timeCompare = object2.getTime().compareTo(object1.getTime());
						if (timeCompare != 0) {
							return timeCompare;
						}
						return 1;
					}
				});
		FolderQuery folderQuery = new FolderQuery();
		Boolean deletedFlag = true;
		folderQuery.done = deletedFlag;
		folderQuery.orderByTitle = true;
		// At the root id, folders without an owner are listed; otherwise the folders owned by
		// lastId are listed.
		if (lastId.equals(Long.valueOf(-700000))) {
			folderQuery.withoutOwner = true;
		} else {
			folderQuery.ownerId = lastId;
		}
		Collection folders = TreeNodeDao
				.getInstance().query(folderQuery);

		EntryQuery entryQuery = new EntryQuery();
		entryQuery.enabled = deletedFlag;
		entryQuery.parentId = lastId;
		entryQuery.sortByLevel = true;
		ArrayList<String> columns = new ArrayList<String>();
		columns.add(EntryTable.RecordProperties.id.columnName);
		columns.add(EntryTable.RecordProperties.level.columnName);
		columns.add(EntryTable.RecordProperties.startTime.columnName);
		entryQuery.columns = columns;
		dataSet
				.addAll((Collection) RecordDao.getInstance()
						.queryItems(entryQuery));
		List<Item> resultList = new ArrayList<Item>();
		resultList.addAll(folders);
		resultList.addAll(dataSet);
		// The adapter is rebuilt on the first load and on every fourth one
		if (loadCount == 1 || loadCount % 4 == 0 || adapter == null) {
			// Example: the second and third loads reuse the adapter through setFolderId and
			// setItems, and the fourth builds a new one.
			adapter = new TrashAdapter(resultList, lastId, this);
			listView.setAdapter(adapter);
		} else {
			adapter.setFolderId(lastId);
			adapter.setItems(resultList);
		}
	}

	private void handleBack() {
		if (adapter.isSelectionMode()) {
			adapter.clearSelection();
		} else if (!entryStack.isEmpty()) {
			popEntry();
		} else {
			setResult(Activity.RESULT_OK);
			finishWithAd();
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 7000000 with RESULT_OK reloads the current level; every other result is ignored.
		if (requestCode == 7000000 && resultCode == Activity.RESULT_OK) {
			loadEntries();
			return;
		}
	}

	/**
	 * Drops the top entry and shows its parent, or the root when none is left. It needs a
	 * non-empty stack, which handleBack checks before calling it.
	 */
	private void popEntry() {
		entryStack.remove(entryStack.size() - 1);
		if (entryStack.isEmpty()) {
			lastId = Long.valueOf(-700000);
			titleLabel.setText(getString(StringIds2.trash));
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.INVISIBLE);
		} else {
			TaskEntity entry = entryStack.get(entryStack.size() - 1);
			lastId = entry.id;
			titleLabel.setText(entry.title);
		}
		loadEntries();
	}

	private void configureRecyclerLayout() {
		if (LayoutType.GRID.equals(layoutMode)) {
			// Example: a phone gets 2 columns; in landscape at 1920 by 1080, 2 × 1.78 = 3.56,
			// floored to 3.
			boolean isTablet = getResources().getBoolean(AnimationIds.is_tablet);
			int numColumns = isTablet ? 3 : 2;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				numColumns = (int) Math.floor(numColumns
						* (AppUtils.getDisplayMetrics().widthPixels / (double) AppUtils
								.getDisplayMetrics().heightPixels));
			}
			listView.setLayoutManager(new GridLayoutManager(this, numColumns));
			DividerItemDecoration verticalDecoration = new DividerItemDecoration(
					this, DividerItemDecoration.VERTICAL);
			// The grid gets dividers in both directions, while the list gets them only between
			// rows.
			verticalDecoration.setDrawable(AdUtils.themeDrawable(this));
			listView.addItemDecoration(verticalDecoration);
			DividerItemDecoration horizontalDecoration = new DividerItemDecoration(
					this, DividerItemDecoration.HORIZONTAL);
			horizontalDecoration.setDrawable(AdUtils.themeDrawable(this));
			listView.addItemDecoration(horizontalDecoration);
		} else if (LayoutType.LIST.equals(layoutMode)) {
			listView.setLayoutManager(new LinearLayoutManager(this));
			DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
			divider.setDrawable(AdUtils.createAccentDrawable(this));
			listView.addItemDecoration(divider);
		}
	}

	public void updateCountLabel(int checkedItemCount) {
		// The shown text is the count followed by a pool suffix string.
		countLabel.setText(checkedItemCount + StringPool.get(-19591277263635L));
	}

	@Override
	void loadLayout() {
		emptyView = findViewById(DimenIds.empty_view);
		contentView = findViewById(DimenIds.content_view);
		titleLabel = (TextView) findViewById(DimenIds.title_label);
		clearButton = findViewById(DimenIds.clear_button);
		countLabel = (TextView) findViewById(DimenIds.count_label);
		restoreButton = findViewById(DimenIds.restore_button);
		deleteButton = findViewById(DimenIds.delete_button);
		selectionBar = findViewById(DimenIds.selection_bar);
		listView = (RecyclerView) findViewById(DimenIds.list_view);
		adContainer = (ViewGroup) findViewById(DimenIds.ad_container);
	}

	/**
	 * Opens a folder entry: makes it the current level, pushes it onto the stack, shows the
	 * content and reloads.
	 */
	public void pushEntry(TaskEntity entry) {
		lastId = entry.id;
		titleLabel.setText(entry.title);
		entryStack.add(entry);
		emptyView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		loadEntries();
	}

	public void showSelectionMode() {
		countLabel.setVisibility(View.VISIBLE);
		selectionBar.setVisibility(View.VISIBLE);
		titleLabel.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Also hides the restore and delete buttons; updateButtonVisibility shows them again for the
	 * next selection.
	 */
	public void showNormalMode() {
		countLabel.setVisibility(View.GONE);
		restoreButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		selectionBar.setVisibility(View.GONE);
		titleLabel.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.VISIBLE);
		if (entryStack.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closes with a plain finish rather than finishWithAd, and sets no result.
	 */
	@Override
	public void closeScreen() {
		finish();
	}

	/**
	 * Hides both buttons, then shows restore if any selected kind is RESTORE and delete if any is
	 * DELETE; an empty collection leaves both hidden.
	 */
	public void updateButtonVisibility(Collection selectedItemKinds) {
		restoreButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		for (Object selectedItemKindObj : selectedItemKinds) {
			ItemKind itemKind = (ItemKind) selectedItemKindObj;
			if (itemKind == ItemKind.RESTORE) {
				restoreButton.setVisibility(View.VISIBLE);
			} else if (itemKind == ItemKind.DELETE) {
				deleteButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
