/*
 * Edits a single diary entry. onCreate reads the colour, entry id, password, read-only flag,
 * notification and widget from intent extras, trying several keys for each, then loads or creates
 * the Entry and shows it. suppressListeners is held true while the code itself changes the text in
 * showEntry, undo and redo. saveEntry writes the text to a cache file, hands it to RecordDao for
 * insert or update, and refreshes a linked widget. onPause, back, and the attachments and save-as
 * buttons all go through it.
 */
package co.caldeto.diary.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.AdUtils;
import app.ads.AppUtils;
import app.ads.DriveSync;
import app.cache.RecordDao;
import app.db.Entry;
import app.pick.DiaryWidgetProvider;
import app.query.EntryQuery;
import app.settings.AppSettings;

import co.caldeto.diary.R;

import core.UndoAction;

import exceptions.LockedEntryException;

import model.ColorScheme;

import strings.LocalizedStrings;
import strings.StringDecoder;
import strings.StringPool;

/**
 * The entry editor: opens an entry by id, or starts a new one in the given folder, and saves its
 * title and text when the screen is left or paused. The text is kept as HTML in the entry's data
 * blob (encrypted with the password of a locked entry); its plain text is the list preview.
 * Each starter writes the extras under its own keys, so each is read with the starter's own call.
 */
public class DiaryActivity extends BaseDiaryActivity {

    /**
     * Byte limit of a blob sent by sync. It stays under the 2 MB cursor window that reading a
     * blob column through a cursor allows.
     */
    static final int MAX_PAYLOAD_SIZE = 1024 * 1024;

    /**
     * The result code TextSettingsActivity returns on back.
     */
    static final int RESULT_TEXT_SETTINGS = 436436734;

    RelativeLayout spinnerContainer;
    EditText titleField;
    EditText editor;
    View undoButton;
    View redoButton;
    View attachmentsButton;
    View textSettingsButton;
    View infoButton;
    View saveAsButton;

    final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * True only inside the try/finally blocks of showEntry, undo and redo, that is, while the code
     * rather than the user is changing the fields.
     */
    final AtomicBoolean suppressListeners = new AtomicBoolean(false);

    /**
     * Filled by the text watcher and drained in one posted pass by schedulePendingActions.
     */
    final List<Runnable> pendingActions = new ArrayList<Runnable>();
    /**
     * The last element is the newest; undo moves an action from here to redoStack, and redo moves
     * it back.
     */
    final List<UndoAction> undoStack = new ArrayList<UndoAction>();
    final List<UndoAction> redoStack = new ArrayList<UndoAction>();

    /**
     * Cleared by showEntry and by a successful save, and set by undo and redo; saveEntry writes an
     * existing entry only if this is set or the title changed.
     */
    boolean modified;
    boolean autoSave;
    /**
     * Guards schedulePendingActions, so several edits made before the next main-loop turn post
     * only one runnable.
     */
    boolean pendingScheduled;
    /**
     * Set when TextSettingsActivity returns RESULT_TEXT_SETTINGS, and handed back to the starter
     * in closeScreen.
     */
    boolean themeChanged;
    /**
     * Comes from the intent or is set by showLoadError; saveEntry then never writes and only
     * reports whether the entry already has an id.
     */
    boolean readOnly;

    Entry currentEntry;
    /**
     * The password of a locked entry, once it has been given in this session; null otherwise.
     */
    String entryPassword;

    /**
     * The title as last shown or saved, null for none, so saveEntry can tell a title change apart
     * from text edits.
     */
    String shownTitle;
    /**
     * Null unless the intent carried one of the widget keys; then a new entry is mapped to that
     * widget and every save refreshes it.
     */
    Integer widgetId;

    public static int getMaxPayloadSize() {
        return MAX_PAYLOAD_SIZE;
    }

    @Override
    void loadLayout() {
        spinnerContainer = (RelativeLayout) findViewById(R.id.spinner_container);
        titleField = (EditText) findViewById(R.id.title_field);
        editor = (EditText) findViewById(R.id.editor);
        undoButton = findViewById(R.id.undo_button);
        redoButton = findViewById(R.id.redo_button);
        attachmentsButton = findViewById(R.id.attachments_button);
        textSettingsButton = findViewById(R.id.text_settings_button);
        infoButton = findViewById(R.id.info_button);
        saveAsButton = findViewById(R.id.save_as_button);
        adContainer = findViewById(R.id.ad_container);
    }

    /**
     * The entry's colour becomes the override scheme before super.onCreate, so the screen is
     * themed with it; MainActivity clears it when the editor returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        // The first non-null value of the four keys wins; if none is present, color stays null and
        // the override scheme is set to null.
        String color = intent.getStringExtra(LocalizedStrings.get(-71178129455891L));
        if (color == null) {
            color = intent.getStringExtra(LocalizedStrings.get(-133188867275539L));
        }
        if (color == null) {
            color = intent.getStringExtra(Z3.a_2.a(-26093857749779L));
        }
        if (color == null) {
            color = intent.getStringExtra(LocalizedStrings.get(-27107470031635L));
        }
        AppSettings.setOverrideColorScheme(color != null ?
                (ColorScheme) AppUtils.findByValue(ColorScheme.values(), color) : null);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diary);
        loadLayout();
        setupBackButton();

        long entryId = intent.getLongExtra(LocalizedStrings.get(-71130884815635L), -1);
        if (entryId == -1) {
            entryId = intent.getLongExtra(LocalizedStrings.get(-133154507537171L), -1);
        }
        if (entryId == -1) {
            entryId = intent.getLongExtra(Z3.a_2.a(-26055203044115L), -1);
        }
        if (entryId == -1) {
            entryId = intent.getLongExtra(LocalizedStrings.get(-27008685783827L), -1);
        }

        entryPassword = intent.getStringExtra(LocalizedStrings.get(-133171687406355L));
        readOnly = intent.getBooleanExtra(LocalizedStrings.get(-71160949586707L), false);

        // A start from a notification removes that notification; -1 means no notification id was
        // given.
        int notificationId = intent.getIntExtra(LocalizedStrings.get(-27124649900819L), -1);
        if (notificationId != -1) {
            ((NotificationManager) getSystemService(NotificationManager.class)).cancel(notificationId);
        }

        // hasExtra is tested instead of relying on a -1 default, so widgetId stays null when no
        // widget key is present, which is the case saveEntry tests for.
        if (intent.hasExtra(StringDecoder.decode(-6551756552979L))) {
            widgetId = intent.getIntExtra(StringDecoder.decode(-6551756552979L), -1);
        } else if (intent.hasExtra(StringDecoder.decode(-6689195506451L))) {
            widgetId = intent.getIntExtra(StringDecoder.decode(-6689195506451L), -1);
        } else if (intent.hasExtra(Z3.a_2.a(-26192641997587L))) {
            widgetId = intent.getIntExtra(Z3.a_2.a(-26192641997587L), -1);
        }

        if (entryId != -1) {
            EntryQuery query = new EntryQuery();
            query.id = entryId;
            // The id must exist: next() on an empty result throws NoSuchElementException.
            currentEntry = RecordDao.getInstance().queryItems(query).iterator().next();
        } else {
            currentEntry = new Entry();
            long folder = intent.getLongExtra(StringDecoder.decode(-6530281716499L), -1);
            if (folder == -1) {
                folder = intent.getLongExtra(StringDecoder.decode(-6667720669971L), -1);
            }
            if (folder != -1) {
                currentEntry.parentId = folder;
            }
        }

        // The watcher is attached before showEntry fills the fields, so that fill passes through
        // it with suppressListeners raised.
        editor.addTextChangedListener(new UndoTextWatcher(this));

        try {
            // A locked entry without its password ends in showLoadError, which leaves the screen
            // read-only.
            showEntry();
        } catch (LockedEntryException e) {
            showLoadError();
        }

        applyTextStyle();
        updateUndoButtons();
        setupButtons();

        // Disabling comes after setupButtons, so the buttons stay clickable; through saveEntry's
        // readOnly branch, attachments and save-as open only if the entry already has an id.
        if (readOnly) {
            titleField.setEnabled(false);
            editor.setEnabled(false);
        }

        // Only a new entry started with this flag gets focus and the keyboard; showSoftInput is
        // posted 250 ms later, since it has no effect before the window has focus.
        if (currentEntry.id == null && intent.getBooleanExtra(StringDecoder.decode(-6654835768083L), false)) {
            editor.requestFocus();
            editor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) getSystemService(InputMethodManager.class))
                            .showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 250);
        }

        // A saved entry of a synced diary is refreshed from the server in the background.
        if (currentEntry.id != null && AppSettings.getSyncAccount() != null) {
            spinnerContainer.post(new LoadingSpinner(this));
        }
    }

    private void setupButtons() {
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redo();
            }
        });
        attachmentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry must be stored first, because its id is sent below; saveEntry returns
                // false for an empty new entry, and then nothing opens.
                if (saveEntry()) {
                    Intent intent = new Intent(DiaryActivity.this, AttachmentsActivity.class);
                    // AttachmentsActivity looks the scheme up by name.
                    ColorScheme scheme = currentEntry.color != null ?
                            (ColorScheme) AppUtils.findByValue(ColorScheme.values(), currentEntry.color) : null;
                    // The extra is the enum name rather than the stored colour value, and it is
                    // left out when the colour matches no scheme.
                    if (scheme != null) {
                        intent.putExtra(LocalizedStrings.get(-15429453953811L), scheme.name());
                    }
                    intent.putExtra(LocalizedStrings.get(-15446633822995L), currentEntry.id.longValue());
                    intent.putExtra(LocalizedStrings.get(-15463813692179L), entryPassword);
                    startActivityForResult(intent, 0);
                }
            }
        });
        textSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text settings can open for an unsaved entry, so the id extra is sent only when
                // an id exists.
                Intent intent = new Intent(DiaryActivity.this, TextSettingsActivity.class);
                if (currentEntry.id != null) {
                    intent.putExtra(StringPool.get(-6921123740435L), currentEntry.id.longValue());
                }
                startActivityForResult(intent, 0);
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editor.getText().toString();
                String trimmed = text.trim();
                Intent intent = new Intent(DiaryActivity.this, InfoActivity.class);
                // Both counts come from the editor, so unsaved edits are included. Example: "  two
                // words " trims to "two  words" and splits on \s+ into 2; all-blank text gives 0,
                // because splitting an empty string would give 1.
                intent.putExtra(LocalizedStrings.get(-7294785895187L), text.length());
                intent.putExtra(LocalizedStrings.get(-7316260731667L),
                        trimmed.isEmpty() ? 0 : trimmed.split("\\s+").length);
                if (currentEntry.endTime != null) {
                    intent.putExtra(LocalizedStrings.get(-7337735568147L), currentEntry.endTime.getTime());
                }
                startActivityForResult(intent, 0);
            }
        });
        saveAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save as works on the stored entry, so the entry is saved first and its id is
                // passed.
                if (saveEntry()) {
                    Intent intent = new Intent(DiaryActivity.this, SaveAsActivity.class);
                    intent.putExtra(LocalizedStrings.getString(-5645518453523L), currentEntry.id.longValue());
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    /**
     * Shows the current entry's title and text. A locked entry needs the password given with the
     * intent; without it LockedEntryException is thrown.
     */
    void showEntry() {
        // With no file, html stays null and the editor is emptied; a locked entry still needs its
        // password even then.
        String html = null;
        if (currentEntry.file != null) {
            File file = currentEntry.file;
            if (currentEntry.locked) {
                if (entryPassword == null) {
                    throw new LockedEntryException();
                }
                // The decrypted result goes to the local variable only, so currentEntry.file keeps
                // the encrypted file.
                file = DriveSync.decryptFile(file, entryPassword);
            }
            html = readText(file);
        } else if (currentEntry.locked && entryPassword == null) {
            throw new LockedEntryException();
        }

        // Lowered in finally, so a throwing setText cannot leave it stuck at true.
        suppressListeners.set(true);
        try {
            shownTitle = currentEntry.title;
            titleField.setText(currentEntry.title);
            editor.setText(html != null ? Html.fromHtml(html) : null);
        } finally {
            suppressListeners.set(false);
        }
        // The text just shown becomes the new baseline: the undo history is dropped and modified
        // is reset, so leaving without edits writes nothing.
        undoStack.clear();
        redoStack.clear();
        modified = false;
        updateUndoButtons();
    }

    /**
     * The entry can't be shown (locked without its password): nothing can be edited.
     */
    void showLoadError() {
        readOnly = true;
        // The title needs no password, so it is still shown; the body is never read and the editor
        // stays empty.
        titleField.setText(currentEntry.title);
        titleField.setEnabled(false);
        editor.setEnabled(false);
        AppUtils.showWarningToast(getString(R.string.invalid_password));
    }

    /**
     * Text size and colours of TextSettingsActivity: a size above 0 and a stored colour replace
     * the layout's.
     */
    void applyTextStyle() {
        // priority holds the chosen text size here; a value of 0 or less keeps the layout's size.
        if (AppSettings.getSettings().priority > 0) {
            editor.setTextSize(AppSettings.getSettings().priority);
        }
        // Null when no colour was stored; both fields then keep the theme's colours.
        Integer color = AdUtils.getStoredColor();
        if (color != null) {
            editor.setTextColor(color);
            titleField.setTextColor(color);
        }
    }

    int getAccentColor() {
        return AdUtils.currentThemeColor();
    }

    /**
     * Runs the actions the text watcher queued, once, after the current edit.
     */
    void schedulePendingActions() {
        // Example: three edits before the next main-loop turn queue three actions but post one
        // runnable, which runs all three.
        if (pendingScheduled) {
            return;
        }
        pendingScheduled = true;
        editor.post(new Runnable() {
            @Override
            public void run() {
                // The flag is reset first so that actions queuing more work schedule a fresh pass.
                // The list is copied and cleared before the loop, so items added during it wait
                // for that pass instead of changing the list being iterated.
                pendingScheduled = false;
                List<Runnable> actions = new ArrayList<Runnable>(pendingActions);
                pendingActions.clear();
                for (Runnable action : actions) {
                    action.run();
                }
                updateUndoButtons();
            }
        });
    }

    /**
     * The first edit of a run shows the undo and redo buttons.
     */
    void beginUndoGroup() {
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
    }

    /**
     * An empty stack dims its button to 40% opacity as well as disabling it.
     */
    void updateUndoButtons() {
        undoButton.setEnabled(!undoStack.isEmpty());
        undoButton.setAlpha(undoStack.isEmpty() ? 0.4f : 1f);
        redoButton.setEnabled(!redoStack.isEmpty());
        redoButton.setAlpha(redoStack.isEmpty() ? 0.4f : 1f);
    }

    void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        UndoAction action = undoStack.remove(undoStack.size() - 1);
        suppressListeners.set(true);
        try {
            // The flag is raised so that the text change made by the action can be told apart from
            // typing; finally lowers it even if the action throws.
            action.undo.run();
        } finally {
            suppressListeners.set(false);
        }
        // modified is set even when undo returns to the saved text, so the next saveEntry writes
        // again.
        redoStack.add(action);
        modified = true;
        updateUndoButtons();
    }

    void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        UndoAction action = redoStack.remove(redoStack.size() - 1);
        suppressListeners.set(true);
        try {
            action.redo.run();
        } finally {
            suppressListeners.set(false);
        }
        undoStack.add(action);
        modified = true;
        updateUndoButtons();
    }

    /**
     * Saves title and text when they changed: a new entry is inserted, an existing one updated.
     * A new entry with neither title nor text is not created. Returns whether the entry is
     * stored; a failure shows a toast.
     */
    boolean saveEntry() {
        // A read-only screen never writes; it reports success only for an entry that already
        // exists, so attachments and save-as still open for it.
        if (readOnly) {
            return currentEntry.id != null;
        }
        String title = titleField.getText().toString();
        if (title.trim().isEmpty()) {
            title = null;
        }
        // Example: shown "Trip" with field "   " gives title null and titleChanged true; shown
        // null with field "" gives null for both, so no change.
        boolean titleChanged = title == null ? shownTitle != null : !title.equals(shownTitle);
        // An existing entry with no text edit and the same title needs no write and counts as
        // saved.
        if (!modified && !titleChanged && currentEntry.id != null) {
            return true;
        }
        // Returning false here also keeps attachments and save-as from opening for an empty new
        // entry.
        if (currentEntry.id == null && title == null && editor.getText().toString().trim().isEmpty()) {
            return false;
        }

        try {
            currentEntry.title = title;
            // description holds the plain text and the file holds the HTML, so formatting lives
            // only in the file.
            currentEntry.description = editor.getText().toString();
            currentEntry.file = writeBody(Html.toHtml(editor.getText()));
            currentEntry.endTime = new Date();
            currentEntry.modified = true;

            // insertWithFile must give currentEntry an id, because the widget mapping just below
            // stores it.
            if (currentEntry.id == null) {
                RecordDao.getInstance().insertWithFile(currentEntry);
                if (widgetId != null) {
                    AppSettings.getWidgetEntries().put(widgetId, currentEntry.id);
                    AdUtils.saveWidgetEntries();
                }
            } else {
                RecordDao.getInstance().updateWithFile(currentEntry);
            }
            if (widgetId != null) {
                DiaryWidgetProvider.updateWidget(widgetId, currentEntry);
            }
            // The baseline moves only after a successful write; on an exception shownTitle and
            // modified stay unchanged, so the next save tries again.
            shownTitle = title;
            modified = false;
            return true;
        } catch (Exception e) {
            // Any failure here, in the file write, encryption or the DAO call, is logged and shown
            // as a toast; currentEntry may already hold the new title and text.
            log.error(e.getMessage(), e);
            AppUtils.showWarningToast(getString(R.string.SAVE_FAILED));
            return false;
        }
    }

    /**
     * Writes the HTML to a cache file, encrypted for a locked entry. An empty text is written as
     * one byte, which the DAO reads back as no text (a blob of at most one byte).
     */
    private File writeBody(String html) throws IOException {
        // Each save writes a new temp file in the cache directory; createTempFile picks a unique
        // name, so saves never overwrite each other.
        File file = File.createTempFile("body", null, getCacheDir());
        AppUtils.writeBytesToFile(html.isEmpty() ? new byte[]{' '} : html.getBytes(StandardCharsets.UTF_8), file);
        if (currentEntry.locked && entryPassword != null) {
            file = DriveSync.encryptFile(file, entryPassword);
        }
        return file;
    }

    private static String readText(File file) {
        try {
            // Decoded as UTF-8, the same encoding writeBody uses; an IOException is rethrown
            // unchecked.
            return new String(AppUtils.readBytes(new FileInputStream(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only TextSettingsActivity's code restyles the text; results from the other screens are
        // ignored here.
        if (resultCode == RESULT_TEXT_SETTINGS) {
            applyTextStyle();
            themeChanged = true;
        }
    }

    @Override
    protected void onPause() {
        // No save happens here while finishing; onBackPressed saves before it finishes.
        if (!isFinishing() && saveEntry()) {
            autoSave = true;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The save's result is ignored: a failed or skipped save still closes the screen.
        saveEntry();
        finishWithAd();
    }

    /**
     * The starters reload their list on RESULT_OK; the saved id lets MainActivity scroll to it.
     */
    @Override
    public void closeScreen() {
        Intent data = new Intent();
        // An id is present for any stored entry, including one inserted during this visit; an
        // empty new entry returns none.
        if (currentEntry != null && currentEntry.id != null) {
            data.putExtra(StringDecoder.decode(-6444382370579L), currentEntry.id.longValue());
        }
        data.putExtra(StringDecoder.decode(-6513101847315L), themeChanged);
        setResult(RESULT_OK, data);
        finish();
    }
}
