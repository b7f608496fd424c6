/*
 * Shows an entry's attachments as a grid of image or file-name cells and lets the user add, open,
 * share, export and delete them. onCreate reads the entry id and optional password from the
 * intent, then loadAttachments queries the items off the main thread and layoutAttachments builds
 * the grid on it. addItemView places each cell and records it in viewAttachments, whose order
 * removeAttachment uses to rebuild the rows. New content comes from launchCamera or
 * launchFilePicker and returns through onActivityResult, where importAttachment copies it into the
 * cache, encrypts it when a password is set and stores it. Bitmaps and opened cache copies are
 * collected so onDestroy can release them.
 */
package co.caldeto.diary.activity;

import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds;
import app.res.StringIds2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.ads.AdUtils;
import app.ads.AppUtils;
import app.cache.FileCache;
import app.cache.RecordDao;
import model.ColorScheme;
import app.db.Entry;
import app.db.EntryTable;
import app.db.MediaItem;
import app.db.MediaItemTable;
import app.dialog.ExportDialog;
import app.dialog.IconListView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.query.EntryQuery;
import app.query.MediaQuery;
import app.settings.AppSettings;
import app.callback.ItemCallback;
import app.callback.Task2;
import strings.LocalizedStrings;
import app.exception.ValidationException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation", "StaticFieldLeak"})
public class AttachmentsActivity extends BaseDiaryActivity {

    // Request codes for the image chooser, file picker and document-creation results;
    // onActivityResult and onRequestPermissionsResult dispatch on them, so each must stay
    // distinct.
    private static final int PICK_IMAGE_REQUEST_CODE = 70009000;
    private static final int PICK_FILE_REQUEST_CODE = 16000000;
    private static final int CREATE_FILE_REQUEST_CODE = 22111000;

    private static Logger log2 = LoggerFactory.getLogger(LocalizedStrings.get(-18242657532691L));

    // Grid geometry in pixels and the column count, all recomputed by layoutAttachments on load
    // and on every configuration change; addItemView reads them when sizing each new cell.
    int margin;
    int itemSize;
    int imageSize;
    int columns;
    // Non-null means this entry's attachments are stored encrypted with it: imports encrypt, and
    // open, share and export decrypt.
    String password;
    long entryId;
    boolean loaded;
    ColorScheme kind;
    TableLayout gridLayout;
    LayoutInflater inflater;
    // Content URI of the cache file handed to the capture intent; onActivityResult falls back to
    // it when the result carries no data URI.
    Uri pendingUri;
    IconListView actionMenu2;
    // Kept so a later CREATE_FILE_REQUEST_CODE result can pass its target URI to this same dialog.
    ExportDialog viewerDialog;
    Collection attachments = new ArrayList<>();
    // Every bitmap passed to setThumbnail, recycled in onDestroy.
    Collection bitmaps = new ArrayList<>();
    // Cache copies made by openAttachment, deleted in onDestroy.
    Collection tempFiles = new ArrayList<>();
    String typeName;
    View menuButton;
    // Maps each grid cell view to its item; the LinkedHashMap keeps insertion order, so
    // removeAttachment rebuilds rows in the order the cells were added.
    Map viewAttachments = new LinkedHashMap<>();

    // A null item adds nothing. Otherwise the cell fills the last row up to columns cells and
    // starts a new row once that row is full; with 3 columns and a last row already holding 3
    // cells, the view becomes the first child of a fresh row.
    private void addItemView(View view, MediaItem item) {
        if (item == null) {
            return;
        }
        TableRow row = lastRow();
        if (row.getChildCount() < columns) {
            row.addView(view);
        } else {
            TableRow newRow = new TableRow(this);
            gridLayout.addView(newRow);
            newRow.addView(view);
        }
        // The cast works only after addView: a view inflated with no parent has no layout params
        // until the row assigns its own, and TableRow params extend LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.rightMargin = margin;
        params.leftMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        // Equal width and height make every cell a square of itemSize.
        view.getLayoutParams().width = itemSize;
        view.getLayoutParams().height = itemSize;
        viewAttachments.put(view, item);
        item.view = null;

        // The listener keeps this activity, the item and the cell view, which the delete action
        // later passes to removeAttachment.
        view.setOnClickListener(new AttachmentClickListener(this, item, view));
    }

    // The result returns to onActivityResult under PICK_FILE_REQUEST_CODE; an
    // ActivityNotFoundException from startActivityForResult propagates to the caller, which
    // setupActionMenu turns into the no_file_picker message.
    private void launchFilePicker() {
        Intent intent = new Intent(LocalizedStrings.get(-17937714854675L));
        intent.setType(LocalizedStrings.get(-18083743742739L));
        intent.addCategory(LocalizedStrings.get(-18100923611923L));
        startActivityForResult(Intent.createChooser(intent, getString(StringIds2.choose_file)), PICK_FILE_REQUEST_CODE);
    }

    // Image picker chooser that also offers taking a photo into a cached file
    private void launchCamera() {
        Intent pickIntent = new Intent(LocalizedStrings.get(-16803843488531L), null);
        pickIntent.setType(LocalizedStrings.get(-16949872376595L));
        pickIntent.addCategory(LocalizedStrings.get(-16984232114963L));

        Intent takePhotoIntent = new Intent(LocalizedStrings.get(-17125966035731L));
        String authority = getPackageName() + LocalizedStrings.get(-17276289891091L);
        File path = getCacheDir();
        // The cache file name includes the current time in milliseconds, so each capture gets its
        // own path; the file is also marked for deletion when the JVM exits.
        File fileObj = new File(path.getAbsolutePath() + LocalizedStrings.get(-17336419433235L) + System.currentTimeMillis() + LocalizedStrings.get(-17362189237011L));
        fileObj.deleteOnExit();
        // Stored in pendingUri because the capture result may come back without a data URI.
        pendingUri = FileProvider.getUriForFile(this.getApplicationContext(), authority, fileObj);
        takePhotoIntent.putExtra(LocalizedStrings.get(-17383664073491L), pendingUri);

        Intent chooserIntent = new Intent(LocalizedStrings.get(-17413728844563L));
        chooserIntent.putExtra(LocalizedStrings.get(-17542577863443L), pickIntent);
        chooserIntent.putExtra(LocalizedStrings.get(-17662836947731L), getString(StringIds2.choose_image));
        Intent[] intentArray = {takePhotoIntent};
        chooserIntent.putExtra(LocalizedStrings.get(-17778801064723L), intentArray);

        // Both a picked image and a capture come back under PICK_IMAGE_REQUEST_CODE.
        startActivityForResult(chooserIntent, PICK_IMAGE_REQUEST_CODE);
    }

    // Deletes the record from the store and the item from attachments, then rebuilds the whole
    // grid from the remaining cell views in viewAttachments order.
    final void removeAttachment(MediaItem item, View view) {
        FileCache store = FileCache.getInstance();
        store.deleteRecord(item);

        attachments.remove(item);
        // Each row is emptied first because a view still attached to its old row cannot be added
        // to a new one; removing only the rows from the table would leave the cells with their old
        // parent.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            TableRow row = (TableRow) gridLayout.getChildAt(i);
            row.removeAllViews();
        }
        gridLayout.removeAllViews();
        viewAttachments.remove(view);
        // Rebuild the grid rows from the remaining item views
        int count = 0;
        TableRow row = null;
        for (View v : (Set<View>) viewAttachments.keySet()) {
            // A new row starts every columns cells; with 3 columns and 7 remaining views the rows
            // hold 3, 3 and 1.
            if (count % columns == 0) {
                row = new TableRow(view.getContext());
                gridLayout.addView(row);
            }
            row.addView(v);
            count++;
        }
        BaseDiaryActivity.showToastMessage(StringIds2.attachment_deleted);
    }

    // Keeps only the last path segment of the name reported for the URI, so a/b/photo.jpg becomes
    // photo.jpg and the cache path built from it has no directory parts. An empty name, . or ..
    // counts as missing, and a missing name is replaced by one built around the current time in
    // milliseconds.
    private static String resolveFileName(Uri selectedUri) {
        String fileName = AppUtils.getFileName(selectedUri);
        if (fileName != null) {
            fileName = new File(fileName).getName();
            if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                fileName = null;
            }
        }
        if (fileName == null) {
            fileName = LocalizedStrings.get(-16752303880979L) + System.currentTimeMillis() + LocalizedStrings.get(-16782368652051L);
        }
        return fileName;
    }

    // Builds the add menu from a LinkedHashMap of label to icon, so camera is listed before file,
    // and anchors it to menuButton. A selection is matched back by comparing its label with the
    // localized strings, and each launch runs inside runSafely.
    private void setupActionMenu() {

        final Map menuMap = new LinkedHashMap();
        menuMap.put(getString(StringIds2.camera), getResources().getDrawable(StringIds.camera));
        menuMap.put(getString(StringIds2.file), getResources().getDrawable(StringIds.file));

        ItemCallback menuClickListener = new ItemCallback() {
            @Override
            public void onSelected(Object i) {
                handleSelection((String) i);
            }

            public void handleSelection(String selected) {

                BaseDiaryActivity.runSafely(new Task2() {
                    @Override
                    public void run() {
                        if (selected.equals(getString(StringIds2.camera))) {
                            launchCamera();
                        }
                        if (selected.equals(getString(StringIds2.file))) {
                            try {
                                launchFilePicker();
                            } catch (ActivityNotFoundException e1) {
                                // A missing file picker is reported as a ValidationException
                                // carrying no_file_picker instead of the platform exception.
                                throw new ValidationException(StringIds2.no_file_picker);
                            }
                        }
                    }
                });
            }
        };

        actionMenu2 = new IconListView(menuButton, menuMap, menuClickListener);
    }

    // Returns the table's last row, creating a full-width first row when the table is empty, so
    // addItemView always has a row to fill.
    private TableRow lastRow() {
        if (gridLayout.getChildCount() == 0) {
            TableRow row = new TableRow(this);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.VERTICAL);
            gridLayout.addView(row);
            return row;
        }
        return (TableRow) gridLayout.getChildAt(gridLayout.getChildCount() - 1);
    }

    // Queries the entry's attachments on the shared executor instead of the main thread, then
    // hands them to the main thread, which alone touches the lists and the grid. Any failure is
    // only logged, and the list stays empty.
    private void loadAttachments() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    MediaQuery query = new MediaQuery();
                    query.entryId = entryId;
                    // The file is not among the selected columns; open, share and export call
                    // materializeFile whenever item.file is null.
                    query.columns = new ArrayList();
                    query.columns.add(MediaItemTable.Properties.id.columnName);
                    query.columns.add(MediaItemTable.Properties.name.columnName);
                    query.columns.add(MediaItemTable.Properties.thumbnail.columnName);
                    query.columns.add(MediaItemTable.Properties.mimeType.columnName);
                    query.distinct = true;
                    final Collection result = FileCache.getInstance()
                            .query(query);
                    gridLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            attachments = result;
                            layoutAttachments();
                        }
                    });
                } catch (Exception e) {
                    log2.error(LocalizedStrings.get(-24070928153363L), e);
                }
            }
        };
        AdUtils.getExecutor().execute(r);
    }

    // Rebuilds the grid from attachments for the current screen width and orientation: portrait
    // uses 3 columns, landscape 5, and any other orientation keeps the previous count.
    private void layoutAttachments() {
        WindowManager wm = (WindowManager) AppSettings.getContext()
                .getSystemService(LocalizedStrings.get(-16722239109907L));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            columns = 3;
        } else if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            columns = 5;
        }

        margin = (int) AppUtils.dpToPx(3, this);
        // Each cell is the screen width split by columns minus a margin on both sides; a 1080 px
        // portrait screen with a 9 px margin gives 1080 / 3 - 18 = 342 px cells, and the image
        // inside is a further 8 dp smaller.
        itemSize = (int) (width / (double) columns - margin * 2);
        imageSize = (int) (width / (double) columns - margin * 2 -
                AppUtils.dpToPx(8, this));

        // viewAttachments is cleared at once but the table is cleared in a posted runnable; posts
        // run in order, so the old cells are removed before any of the addItemView posts below add
        // new ones.
        viewAttachments.clear();
        gridLayout.post(new Runnable() {
            @Override
            public void run() {
                gridLayout.removeAllViews();
            }
        });

        for (MediaItem item : (Collection<MediaItem>) attachments) {
            View view;
            if (item.thumbnail != null) {
                view = inflater.inflate(IdIds.image_item, null);
                // A bitmap is decoded from the stored thumbnail only when the item has none or it
                // was recycled, so a relayout after rotation reuses bitmaps decoded earlier.
                if (item.bitmap == null || item.bitmap.isRecycled()) {
                    item.bitmap = AdUtils.decodeBitmapRgb565(item.thumbnail);
                }
                setThumbnail((ImageView) view.findViewById(DimenIds.image), item.bitmap);
            } else {
                view = inflater.inflate(IdIds.file_item, null);
                ((TextView) view.findViewById(DimenIds.file_name))
                        .setText(item.name);
            }

            final View finalView = view;

            gridLayout.post(new Runnable() {
                @Override
                public void run() {
                    addItemView(finalView, item);
                }
            });

        }

    }

    // Copies the picked content into a cache file named by resolveFileName and stores it as a new
    // item of this entry. With a password the stored file is the encrypted copy, the thumbnail is
    // placeholder bytes and the name gains a suffix; without one the plain copy and a real
    // thumbnail are kept. The item is inserted into the store before it joins attachments.
    private MediaItem importAttachment(Uri selectedUri) {
        String fileName = resolveFileName(selectedUri);
        // getType returns null when the provider reports no type; onActivityResult then shows a
        // name cell for the item.
        String mimeType = getContentResolver()
                .getType(selectedUri);
        File target = new File(getCacheDir().getAbsolutePath() + File.separator + fileName);
        AppUtils.copyUriToFile(selectedUri, target);

        MediaItem item = new MediaItem();
        item.entryId = entryId;
        item.mimeType = mimeType;
        if (password != null) {
            item.file = AppUtils.encryptFile(target, password);
            item.encrypted = true;
            item.thumbnail = AdUtils.placeholderBytes();
            item.name = fileName + LocalizedStrings.get(-16219727936275L);
        } else {
            item.file = target;
            item.encrypted = false;
            item.thumbnail = AdUtils.loadThumbnailBytes(item);
            item.name = fileName;
        }
        // The count before adding, so with 4 attachments the new one gets position 4, the next
        // free zero-based index.
        item.position = attachments.size();

        FileCache store = FileCache.getInstance();
        store.insert(item);

        attachments.add(item);

        return item;
    }

    // Fills item.file from the store when it is absent, decrypts to a separate file when a
    // password is set, and shows an ExportDialog for the result. The dialog is kept in
    // viewerDialog because saving to a created document returns through onActivityResult, which
    // calls saveToUri on it.
    final void exportAttachment(MediaItem item) {
        item.file = item.file == null ? FileCache.getInstance().materializeFile(item) : item.file;
        File file = item.file;
        if (password != null) {
            file = AppUtils.decryptToFile(file,
                    password);
        }
        viewerDialog = new ExportDialog(file,
                item.name,
                null, this);
        viewerDialog.show();
    }

    // A null bitmap leaves the image unset but still sizes the view to imageSize; each non-null
    // bitmap is tracked for recycling in onDestroy.
    private void setThumbnail(ImageView icon, Bitmap bitmap) {
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
            bitmaps.add(bitmap);
        }
        icon.getLayoutParams().width = imageSize;
        icon.getLayoutParams().height = imageSize;
    }

    // Returns without sharing if there is no cache directory. Without a password the shared file
    // is a cache copy named after the last path segment of item.name; with one it is the file
    // returned by decryptToFile. The read-grant flag lets the chosen app read the FileProvider
    // URI.
    final void shareAttachment(MediaItem item) {

        File cacheDir = getCacheDir();
        if (cacheDir == null) {
            return;
        }

        item.file = item.file == null ? FileCache.getInstance().materializeFile(item) : item.file;
        File file = new File(cacheDir.getAbsolutePath() + File.separator + new File(item.name).getName());
        if (password != null) {
            file = AppUtils.decryptToFile(item.file,
                    password);
        } else {
            AppUtils.copyFile(item.file, file);
        }
        // Marked for deletion when the JVM exits; unlike openAttachment's copy it is not added to
        // tempFiles.
        file.deleteOnExit();

        String fileAuthority = getPackageName() + LocalizedStrings.get(-16425886366483L);
        Uri fileUri = FileProvider.getUriForFile(this.getApplicationContext(), fileAuthority, file);
        String mimeType = item.mimeType;

        Intent intent = new Intent();
        intent.setAction(LocalizedStrings.get(-16486015908627L));
        intent.putExtra(LocalizedStrings.get(-16601980025619L), fileUri);
        intent.setType(mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(StringIds2.share_via)));
    }

    // Copies the attachment, decrypted first when a password is set, into a cache file named after
    // the last path segment of item.name, then opens it through a FileProvider URI with the item's
    // stored MIME type.
    final void openAttachment(MediaItem item) {

        try {
            File cacheDir = getCacheDir();
            if (cacheDir == null) {
                return;
            }

            item.file = item.file == null ? FileCache.getInstance().materializeFile(item) : item.file;
            File file = new File(cacheDir.getAbsolutePath() + File.separator + new File(item.name).getName());
            if (password != null) {
                AppUtils.copyFile(
                        AppUtils.decryptToFile(item.file,
                                password),
                        file);
            } else {
                AppUtils.copyFile(item.file, file);
            }
            file.deleteOnExit();

            Intent openIntent = new Intent();
            openIntent.setAction(LocalizedStrings.get(-16249792707347L));
            String mimeType = item.mimeType;
            String fileAuthority = getPackageName() + LocalizedStrings.get(-16365756824339L);
            Uri fileUri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    fileAuthority, file);
            openIntent.setDataAndType(fileUri, mimeType);
            openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(openIntent);

            // Recorded only after startActivity returns, so a copy whose launch failed is not in
            // tempFiles.
            tempFiles.add(file);
        } catch (ActivityNotFoundException e) {
            // Having no app for this type is reported with no_app_to_open in place of the platform
            // exception.
            throw new ValidationException(StringIds2.no_app_to_open);
        }
    }

    @Override
    void loadLayout() {
        menuButton = findViewById(DimenIds.add_button);
        gridLayout = findViewById(DimenIds.table);
        adContainer = findViewById(DimenIds.ad_container);
    }

    // Returns the entry id to the caller and clears the entry's color scheme set in onCreate.
    @Override
    public void closeScreen() {
        Intent intent = new Intent();
        intent.putExtra(LocalizedStrings.get(-15480993561363L), entryId);
        setResult(Activity.RESULT_OK, intent);
        AppSettings.setOverrideColorScheme(null);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        // All three branches run inside runSafely, and super is called after them in every case.
        BaseDiaryActivity.runSafely(new Task2() {
            @Override
            public void run() {

                if (requestCode == PICK_IMAGE_REQUEST_CODE
                        && resultCode == Activity.RESULT_OK) {
                    // The image cell is inflated before the import so it can show the thumbnail
                    // decoded from the stored item; for an encrypted import that is the
                    // placeholder.
                    View view = inflater.inflate(IdIds.image_item, null);
                    ImageView icon = view.findViewById(DimenIds.image);
                    // Without returned data the photo was taken into the pending cache file
                    Uri selectedUri = resultData != null && resultData.getData() != null ?
                            resultData.getData() : pendingUri;
                    if (selectedUri != null) {
                        MediaItem item = importAttachment(selectedUri);
                        Bitmap bitmap = AdUtils.decodeBitmapRgb565(item.thumbnail);
                        setThumbnail(icon, bitmap);
                        addItemView(view, item);
                    }
                }

                if (requestCode == PICK_FILE_REQUEST_CODE
                        && resultCode == Activity.RESULT_OK) {

                    Uri selectedUri = resultData.getData();
                    MediaItem item = importAttachment(selectedUri);
                    View view;
                    // Files whose reported MIME type matches this prefix get an image cell. Other
                    // files, and those with no reported type, get a name cell.
                    if (item.mimeType != null && item.mimeType
                            .startsWith(LocalizedStrings.get(-19161780534035L))) {
                        view = inflater.inflate(IdIds.image_item, null);
                        ImageView icon = view.findViewById(DimenIds.image);
                        setThumbnail(icon, AdUtils.decodeBitmapRgb565(item.thumbnail));
                    } else {
                        view = inflater.inflate(IdIds.file_item, null);
                        ((TextView) view.findViewById(DimenIds.file_name)).setText(item.name);
                    }
                    addItemView(view, item);
                }

                if (requestCode == CREATE_FILE_REQUEST_CODE
                        && resultCode == Activity.RESULT_OK) {
                    Uri uri = resultData.getData();
                    // takePersistableUriPermission exists only from API 19, so older devices skip
                    // it.
                    if (Build.VERSION.SDK_INT >= 19) {
                        getContentResolver()
                                .takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    // Null when no export dialog was opened in this activity instance, and the
                    // result is then dropped.
                    if (viewerDialog != null) {
                        viewerDialog.saveToUri(uri);
                    }
                }
            }
        });

        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open add menu and only leaves the screen when the menu is not
        // showing.
        if (actionMenu2.isShowing()) {
            actionMenu2.dismiss();
        } else {
            finishWithAd();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Attachments are not queried again; the already loaded items are re-laid out with the new
        // column count and sizes.
        layoutAttachments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        typeName = intent.getStringExtra(LocalizedStrings.get(-15429453953811L));
        kind = (ColorScheme)
                AppUtils.findByValue(ColorScheme.values(), typeName);
        // Set before super.onCreate runs; closeScreen clears the override again.
        AppSettings.setOverrideColorScheme(kind);

        super.onCreate(savedInstanceState);

        setContentView(IdIds.activity_attachments);
        loadLayout();
        setupBackButton();

        // entryId is -1 when the intent carries no id; password stays null when none is passed,
        // which keeps this entry's attachments unencrypted.
        entryId = getIntent().getLongExtra(LocalizedStrings.get(-15446633822995L), -1);
        password = getIntent().getStringExtra(LocalizedStrings.get(-15463813692179L));

        EntryQuery eq = new EntryQuery();
        eq.id = entryId;
        eq.columns = new ArrayList();
        eq.columns.add(EntryTable.RecordProperties.id.columnName);
        eq.columns.add(EntryTable.RecordProperties.visible.columnName);
        Entry e = (Entry) RecordDao.getInstance().queryItems(eq).iterator().next();
        // A locked entry hides the add button.
        if (e.locked) {
            menuButton.setVisibility(View.GONE);
        }

        // The inflater must exist before loadAttachments, whose posted layout inflates every cell
        // with it.
        inflater = LayoutInflater.from(this);
        setupActionMenu();
        loadAttachments();

        if (!loaded) {
            showBannerAfterResume();
        }

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionMenu2.isShowing()) {
                    actionMenu2.show();
                } else {
                    actionMenu2.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases what this screen collected: every bitmap passed to setThumbnail and every copy
        // opened through openAttachment, before the base class teardown.
        for (Bitmap bitmap : (Collection<Bitmap>) bitmaps) {
            bitmap.recycle();
        }
        for (File tempFile : (Collection<File>) tempFiles) {
            tempFile.delete();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Rechecks the permission itself instead of reading grantResults and relaunches the image
        // chooser or file picker only when it is now granted; otherwise nothing more happens.
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            List<String> permissionsNeeded = new ArrayList();

            if (ContextCompat.checkSelfPermission(this, LocalizedStrings.get(-15498173430547L)) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(LocalizedStrings.get(-15678562056979L));
            }
            if (permissionsNeeded.isEmpty()) {
                launchCamera();
            }
        }
        if (requestCode == PICK_FILE_REQUEST_CODE) {
            List<String> permissionsNeeded = new ArrayList();

            if (ContextCompat.checkSelfPermission(this, LocalizedStrings.get(-15858950683411L)) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(LocalizedStrings.get(-16039339309843L));
            }
            if (permissionsNeeded.isEmpty()) {
                launchFilePicker();
            }
        }
    }
}
