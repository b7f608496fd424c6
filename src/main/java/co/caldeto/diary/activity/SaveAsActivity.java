/*
 * Exports one diary entry, chosen by an id in the intent, as a file. The entry's HTML description
 * becomes a Spanned that is either encoded to bytes or laid out into PDF pages, and the user can
 * edit the file name and pick a format first. On Lollipop and later, saving opens a system picker,
 * and the write happens in exportToUri once onActivityResult gets the tree URI. On older versions
 * the file goes straight to external storage. The fields fileName, fileExtension, bytes and
 * content carry state between the click handlers, the picker result and the writers.
 */
package co.caldeto.diary.activity;

import strings.LocalizedStrings;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import app.ads.AppUtils;
import app.cache.RecordDao;
import app.db.Entry;
import app.dialog.MapChoiceDialog;
import app.dialog.ValueInputDialog;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds2;

import app.settings.AppSettings;

import app.callback.ExportCallback;
import app.callback.Task2;
import app.callback.ItemCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

import app.model.ExportFormat;
import enums.SettingRow;

import app.exception.ValidationException;

import app.query.EntryQuery;

import androidx.documentfile.provider.DocumentFile;

public class SaveAsActivity extends MenuActivity {

    /**
     * fileExtension is copied from the chosen format's value when saving and is appended directly
     * to fileName to form the output name.
     */
    String fileName, fileExtension;
    Spanned content;
    ExportFormat format;

    TextView formatText, fileNameText;
    View fileNameRow, formatRow, saveButton, cancelButton;
    /**
     * bytes holds the encoded text for non-PDF output. When bytes is null and sourceFile is set,
     * sourceFile is copied as-is instead.
     */
    byte[] bytes;
    File sourceFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithItems(savedInstanceState, DimenIds.SAVE_AS_LAYOUT, SettingRow.values());

        Intent intent = getIntent();
        // A missing id extra gives -1. The query must still return an entry, because next() on an
        // empty result throws NoSuchElementException.
        final long entryId = intent.getLongExtra(LocalizedStrings.getString(-5645518453523L), -1);
        format = ExportFormat.TEXT;

        final EntryQuery query = new EntryQuery();
        query.id = entryId;
        Entry entry = (Entry) RecordDao.getInstance().queryItems(query).iterator().next();
        fileName = entry.title;
        String text = entry.description;

        // A null description is replaced by a fixed string so Html.fromHtml always gets input. Its
        // markup becomes spans that writePdf later draws.
        content = Html.fromHtml(text == null ? LocalizedStrings.getString(-5662698322707L) : text);

        formatRow.setVisibility(View.VISIBLE);

        if (fileName == null) {
            fileName = LocalizedStrings.getString(-5666993290003L);
        }

        showBannerAfterResume();

        fileNameRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                promptFileName(null);
            }
        });

        if (fileName != null) {
            fileNameText.setText(fileName);
        }

        formatRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExportFormat[] formats = ExportFormat.values();

                // LinkedHashMap keeps the enum's declaration order for the dialog rows, keyed by
                // display text with the format value as payload.
                LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

                for (int i = 0; i < formats.length; i++) {
                    map.put(formats[i].toString(), formats[i].value());
                }

                new MapChoiceDialog(
                        map,
                        format.value(),
                        new ItemCallback() {
                            @Override
                            public void onSelected(Object obj) {
                                select((String) obj);
                            }

                            public void select(String name) {
                                // The selection is treated as a format value, not a label, so it
                                // is mapped back to the enum with findByValue before the label is
                                // refreshed.
                                format = (ExportFormat) AppUtils.findByValue(ExportFormat.values(), name);
                                formatText.setText(format.toString());
                            }
                        },
                        getString(StringIds2.SELECT_FORMAT),
                        SaveAsActivity.this);
            }
        });

        if (format != null) {
            formatText.setText(format.toString());
        }

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToStorage();
            }

        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAd();
            }
        });
    }

    @Override

    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    void loadLayout() {
        saveButton = findViewById(IdIds.CONFIRM_BUTTON);
        cancelButton = findViewById(IdIds.CANCEL_BUTTON);
        fileNameRow = findViewById(SettingRow.FILE_NAME.getViewId());
        formatRow = findViewById(SettingRow.FORMAT.getViewId());
        fileNameText = (TextView) fileNameRow.findViewById(IdIds.VALUE_TEXT);
        formatText = (TextView) formatRow.findViewById(IdIds.VALUE_TEXT);
        adContainer = (ViewGroup) findViewById(IdIds.AD_CONTAINER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 22111000 must match the request code used in saveToStorage. A cancelled or unrelated
        // result is ignored, and nothing is written.
        if (requestCode == 22111000 && resultCode == RESULT_OK) {
            Uri treeUri = intent.getData();
            if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
                // The persistable grant keeps read and write access to the chosen tree after this
                // activity ends; the call exists only from KitKat on.
                getContentResolver().takePersistableUriPermission(
                        treeUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            exportToUri(treeUri);
        }
    }

    /**
     * Opens an input dialog seeded with the current name. The first callback replaces matches of a
     * pattern in the typed text and shows the result. The second stores the name, rejects null or
     * empty with ValidationException, and only then runs callback, which saveToStorage uses to
     * retry.
     */
    private void promptFileName(final Runnable callback) {
        new ValueInputDialog(
                StringIds2.FILE_NAME_TITLE,
                null,
                fileName,
                new ExportCallback() {
                    @Override
                    public void onResult(Object obj) {
                        applyValue((String) obj);
                    }

                    public void applyValue(String name) {
                        fileName = name.replaceAll(LocalizedStrings.getString(-20136738110227L), LocalizedStrings.getString(-20201162619667L));
                        fileNameText.setText(fileName);
                    }
                },
                new ExportCallback() {
                    @Override
                    public void onResult(Object obj) {
                        applyFileName((String) obj);
                    }

                    public void applyFileName(String name) {
                        fileName = name;
                        if (fileName == null || fileName.isEmpty()) {
                            throw new ValidationException(StringIds2.FILE_NAME_EMPTY);
                        }

                        fileNameText.setText(fileName);

                        if (callback != null) {
                            callback.run();
                        }
                    }
                },
                this
        ).show();
    }

    private void saveToStorage() {
        BaseDiaryActivity.runSafely(new Task2() {
            @Override
            public void run() throws IOException {
                // Without a name the save is deferred. The prompt's success path calls
                // saveToStorage again, so the checks below then run with the new name.
                if (fileName == null || fileName.isEmpty()) {
                    promptFileName(new Runnable() {
                                       @Override
                                       public void run() {
                                           saveToStorage();
                                       }
                                   }
                    );
                    return;
                }

                if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
                    if (content != null) {
                        // Text is encoded into bytes only when the chosen extension contains a
                        // certain marker string.
                        fileExtension = format.value();
                        if (fileExtension.contains(LocalizedStrings.getString(-18496060603155L))) {
                            bytes = content.toString().getBytes(Charset.forName(LocalizedStrings.getString(-18513240472339L)));
                        }
                    }
                } else {
                    if (content != null) {
                        // Before KitKat the chosen format is ignored and the text format's
                        // extension is always used, since PdfDocument needs API 19.
                        fileExtension = ExportFormat.TEXT.value();
                        bytes = content.toString().getBytes(Charset.forName(LocalizedStrings.getString(-18539010276115L)));
                    }
                }

                // From Lollipop on, no file is written here: the picker result arrives in
                // onActivityResult, which calls exportToUri.
                if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                    // exportToUri names the document fileName plus fileExtension.
                    Intent intent = new Intent(LocalizedStrings.getString(-18564780079891L));
                    intent.putExtra(LocalizedStrings.getString(-18740873739027L), true);
                    startActivityForResult(intent, 22111000);
                } else {
                    File sdCard = Environment.getExternalStorageDirectory();

                    // Below Lollipop the file is written directly under the external storage root.
                    // A missing or unwritable root stops the save with ValidationException.
                    if (sdCard == null || !sdCard.exists() || !sdCard.canWrite()) {
                        throw new ValidationException(StringIds2.NO_STORAGE);
                    }

                    File file = new File(sdCard.getAbsolutePath() + LocalizedStrings.getString(-18895492561683L) + fileName + fileExtension);
                    // Since this branch covers only versions below Lollipop, the PDF path can
                    // apply only on KitKat. Otherwise bytes are written, or sourceFile is copied.
                    if (VERSION.SDK_INT >= VERSION_CODES.KITKAT && content != null && fileExtension.contains(LocalizedStrings.getString(-18904082496275L))) {
                        writePdf(new FileOutputStream(file));
                    } else if (bytes != null) {
                        AppUtils.writeBytesToFile(bytes, file);
                    } else if (sourceFile != null) {
                        AppUtils.copyFile(sourceFile, file);
                    }

                    AppUtils.showToast(getString(StringIds2.SAVED_TO, file.getAbsolutePath()));
                    finishWithAd();
                }
            }
        });
    }

    /**
     * Renders content onto pages of 595 by 842 points, the A4 size, with the text size taken from
     * the settings field priority. It writes the document to out and then flushes and closes that
     * stream, so callers must not reuse it.
     */
    private void writePdf(OutputStream out) throws IOException {
        PdfDocument pdfDocument = new PdfDocument();
        Typeface typeface = AppSettings.getTypeface();

        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }

        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(AppSettings.getSettings().priority);
        paint.setTypeface(typeface);

        int pageWidth = 595;
        int pageHeight = 842;
        // The whole text is laid out once at page width, only to learn the line positions and the
        // total height.
        StaticLayout layout = new StaticLayout(content, paint, pageWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int height = layout.getHeight();
        int lines = layout.getLineCount();
        // Lines per page: page height over the average line height, less a tenth as margin
        int linesPerPage = (int) ((int) Math.ceil(pageHeight / ((double) height / lines)) * 0.9);
        int i = 0;
        while (i < lines) {
            int j = i + linesPerPage;
            if (j > lines) {
                j = lines;
            }
            // Each page lays out only its own slice of the text, cut at the character offsets of
            // its first and last lines, so drawing starts at the page top.
            StaticLayout pageLayout = new StaticLayout(content.subSequence(layout.getLineStart(i), layout.getLineEnd(j - 1)), paint, pageWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

            PdfDocument.PageInfo pageInfo = (new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1)).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);

            pageLayout.draw(page.getCanvas());
            pdfDocument.finishPage(page);

            i = j;
        }
        pdfDocument.writeTo(out);
        pdfDocument.close();
        out.flush();
        out.close();
    }

    /**
     * Creates fileName plus fileExtension inside the picked tree and writes the same output the
     * pre-Lollipop path would: a PDF, the encoded bytes, or a copy of sourceFile.
     */
    public void exportToUri(final Uri treeUri) {
        BaseDiaryActivity.runSafely(new Task2() {
            @Override
            public void run() throws IOException {
                DocumentFile documentFile = DocumentFile.fromTreeUri(SaveAsActivity.this, treeUri);
                // A fixed default MIME type is kept unless MimeTypeMap knows the extension. The
                // extension's first character is dropped before the lookup.
                String mimeType = LocalizedStrings.getString(-23873359657747L);
                if (fileExtension != null && !fileExtension.isEmpty()) {
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.substring(1));
                    if (type != null) {
                        mimeType = type;
                    }
                }

                DocumentFile newFile = documentFile.createFile(mimeType, fileName + fileExtension);
                OutputStream out = getContentResolver().openOutputStream(newFile.getUri());
                BufferedInputStream in = null;

                if (VERSION.SDK_INT >= VERSION_CODES.KITKAT && content != null && fileExtension.contains(LocalizedStrings.getString(-23980733840147L))) {
                    // writePdf closes out itself, which is why only the non-PDF branch closes it
                    // in finally.
                    writePdf(out);
                } else {
                    try {
                        if (bytes != null) {
                            out.write(bytes);
                            out.flush();
                        } else if (sourceFile != null) {
                            FileInputStream inStream = new FileInputStream(sourceFile);
                            in = new BufferedInputStream(inStream, 16384);
                            // The source is copied in 16 KiB chunks until read returns -1 at end
                            // of stream.
                            final byte[] buffer = new byte[16384];

                            int length;
                            while ((length = in.read(buffer)) != -1) {
                                out.write(buffer, 0, length);
                            }
                            out.flush();
                        }
                    } finally {
                        // Closing in finally releases the streams even when a write fails. in is
                        // null unless the copy branch opened it.
                        out.close();
                        AppUtils.closeInput(in);
                    }
                }

                // The success toast needs a file path for the new document's URI; when none
                // resolves, the failure message is shown instead. The activity finishes in both
                // cases.
                String path = AppUtils.getFilePathFromUri(newFile.getUri());

                if (path != null) {
                    AppUtils.showToast(getString(StringIds2.SAVED_TO, path));
                } else {
                    AppUtils.showToast(StringIds2.SAVE_FAILED);
                }

                finish();

            }
        });
    }
}
