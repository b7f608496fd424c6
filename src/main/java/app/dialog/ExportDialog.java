/*
 * Lets the user name an export and save it as a PDF laid out from styled text, as encoded text
 * bytes, as raw bytes, or as a copy of a source file. The save click validates the name and picks
 * the format and bytes. On API 21 and up it starts an activity for a result and leaves the writing
 * to saveToUri, which receives a Uri later. Below 21 it writes straight to external storage. The
 * fields text, data, sourceFile, fileName and extension are shared between the click handler,
 * writePdf and saveToUri, so saveToUri relies on a save click having set fileName and extension
 * first.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import adapters.FormatAdapter;
import app.ads.AppUtils;
import app.exception.ValidationException;
import app.model.ExportFormat;
import app.res.Res;
import app.settings.AppSettings;
import strings.LocalizedStrings;
import app.callback.Task2;
import androidx.documentfile.provider.DocumentFile;

public class ExportDialog extends BaseDialog {

    EditText nameInput;
    TextView formatLabel;
    Spinner formatSpinner;
    Button saveButton;
    Button cancelButton;
    Activity activity;
    /**
     * Styled text to export; when non-null it enables the format spinner and the PDF path, and it
     * may be encoded into data.
     */
    Spanned text;
    /**
     * Bytes written unchanged when no PDF is produced; they take priority over copying sourceFile.
     */
    byte[] data;
    /**
     * Fallback content, copied byte for byte when neither the PDF branch nor data applies.
     */
    File sourceFile;
    /**
     * Starts as the suggested name shown in the input; on API 21 and up the save click overwrites
     * it with the typed name plus extension, and saveToUri uses that as the created document's
     * name.
     */
    String fileName;
    String extension;

    public ExportDialog(File sourceFile, String fileName, String extension, Activity activity) {
        super(activity);
        this.sourceFile = sourceFile;
        // fileName must be non-null here because replaceAll is called on it; the pattern and
        // replacement are regex strings taken from LocalizedStrings.
        this.fileName = fileName.replaceAll(LocalizedStrings.get(-135469494909715L), LocalizedStrings.get(-135533919419155L));
        // A null extension becomes a default string, so later contains and substring calls on it
        // have a value to work on.
        this.extension =  (extension == null ? LocalizedStrings.get(-135538214386451L) : extension);
        this.activity = activity;
    }
    
    /**
     * Lays the whole text out once to measure it, then cuts it into page-sized runs of lines and
     * lays out and draws each run on its own page; the stream is closed at the end.
     */
    private void writePdf(OutputStream outputStream) throws IOException {

        PdfDocument myPdfDocument = new PdfDocument();

        Typeface typeface = AppSettings.getTypeface();
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }

        TextPaint paint = new TextPaint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(AppSettings.getSettings().priority);
        paint.setTypeface(typeface);
        
        // pages are A4 in points (595 x 842)
        StaticLayout textLayout = new StaticLayout(text, paint, 595, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        // Uses the average line height, so text with mixed span sizes is paged by an estimate;
        // e.g. a 1000-unit layout of 50 lines gives 20.
        double lineHeight = (double) textLayout.getHeight() / textLayout.getLineCount();
        int pageHeight = 842;        
        // Fills only about 90% of the page: with a 20-unit line height, 842 / 20 = 42.1, ceil
        // gives 43, and 43 * 0.9 = 38.7 truncates to 38 lines.
        int pageLineCount = (int) ((int) Math.ceil(pageHeight / lineHeight) * 0.9);
        
        int totalLineCount = textLayout.getLineCount();
        for (int startLine = 0; startLine < totalLineCount; startLine += pageLineCount) {
            
            // Clamps the last page; with 100 lines at 38 per page the runs are 0–38, 38–76 and
            // 76–100.
            int endLine = (startLine + pageLineCount <= totalLineCount ? startLine + pageLineCount : totalLineCount);

            int startChar = textLayout.getLineStart(startLine);
            // endLine is exclusive, so the last line on the page is endLine - 1.
            int endChar = textLayout.getLineEnd(endLine - 1);
            CharSequence pageText = text.subSequence(startChar, endChar);

            
            // Each run is laid out again at the same 595 width so its first line lands at the top
            // of the page canvas.
            StaticLayout pageLayout = new StaticLayout(pageText, paint, 595,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            
            PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();

            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);

            Canvas canvas = myPage.getCanvas();
            pageLayout.draw(canvas);

            myPdfDocument.finishPage(myPage);
        }
        
        // The document is written and closed, and then the caller's stream is flushed and closed,
        // so callers must not write to or close that stream afterwards.
        myPdfDocument.writeTo(outputStream);
        myPdfDocument.close();
        outputStream.flush();
        outputStream.close();
    }
    
    @Override
    protected void initViews() {
        nameInput = findViewById(Res.DimenIds.file_name_input);
        formatLabel = findViewById(Res.DimenIds.format_label);
        formatSpinner = findViewById(Res.DimenIds.format_spinner);
        saveButton = findViewById(Res.DimenIds.ok_button);
        cancelButton = findViewById(Res.DimenIds.cancel_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, Res.IdIds.dialog_export);

        // drops every typed or pasted character that is one of the rejected characters
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source is a deletion; null tells the framework to keep the edit
                // unchanged.
                if (source.length() < 1) return null;
                
                // Each inserted character is checked against the rejected set.
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (LocalizedStrings.get(-135216091839251L).indexOf(source.charAt(i)) < 0) kept.append(source.charAt(i));
                }
                // The filtered text is returned only when something was dropped; e.g. pasting five
                // characters with one rejected inserts the other four, and returning null
                // otherwise keeps the original input and its spans.
                if (kept.length() < end - start)
                    return kept;

                return null;

            }
        };

        // The 25-character limit runs before the character filter.
        nameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(25), filter });
        if (fileName != null) {
            nameInput.setText(fileName);
        }
        // simulates a tap on the input so it gets focus
        nameInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                nameInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                nameInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                // Puts the cursor after the prefilled name so typing continues it.
                if (fileName != null) {
                    nameInput.setSelection(nameInput.getText().length());
                }
            }
        }, 250L);

        // The format choice is offered only when there is text to export and PdfDocument exists,
        // which needs API 19.
        if (Build.VERSION.SDK_INT >= 19 && text != null) {
            formatLabel.setVisibility(View.VISIBLE);
            formatSpinner.setVisibility(View.VISIBLE);
            formatSpinner.setAdapter(new FormatAdapter(Arrays.asList(ExportFormat.values()), AppSettings.getColorScheme(), getContext()));
        } else {
            formatLabel.setVisibility(View.INVISIBLE);
            formatSpinner.setVisibility(View.INVISIBLE);
        }
        
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.runWithErrorToast(new Task2() {
                    @Override
                    public void run() throws IOException {
                        // This local name shadows the field; the field is only updated on the API
                        // 21 path.
                        String fileName = nameInput.getText().toString().trim();
                        if (fileName.isEmpty())
                            throw new ValidationException(Res.StringIds2.error_empty_file_name);

                        if (Build.VERSION.SDK_INT >= 19 && text != null) {
                            ExportFormat selection = (ExportFormat) formatSpinner.getSelectedItem();
                            extension = selection.value();
                            // Only formats whose extension contains the LocalizedStrings marker
                            // encode the text into data; for other formats data keeps its earlier
                            // value and the PDF check later decides.
                            if (extension.contains(LocalizedStrings.get(-134335623543571L))) {
                                data = text.toString().getBytes(Charset.forName(LocalizedStrings.get(-134352803412755L)));
                            }
                        } else if (text != null) {
                            extension = ExportFormat.TEXT.value();
                            data = text.toString().getBytes(Charset.forName(LocalizedStrings.get(-134378573216531L)));
                        }
                        
                        if (Build.VERSION.SDK_INT >= 21) {
                            // Stores the final name before starting the activity, because
                            // saveToUri reads this field when the result arrives; the dialog stays
                            // open until saveToUri dismisses it.
                            ExportDialog.this.fileName = fileName + extension;
                            Intent saveIntent = new Intent(LocalizedStrings.get(-134404343020307L));
                            saveIntent.putExtra(LocalizedStrings.get(-134580436679443L), true);
                            // The result comes back to the activity under this request code, and
                            // the activity is expected to pass the returned Uri to saveToUri.
                            activity.startActivityForResult(saveIntent, 22111000);
                        } else {
                            File directory = Environment.getExternalStorageDirectory();
                            // Storage that is missing or not writable is reported through the same
                            // error path as an empty name.
                            if (directory == null || !directory.exists() || !directory.canWrite())
                                throw new ValidationException(Res.StringIds2.error_storage_unavailable);

                            // The file is placed at the storage root, joined with a separator
                            // string from LocalizedStrings.
                            File file = new File(directory.getAbsolutePath() + LocalizedStrings.get(-134735055502099L) + fileName + extension);
                            
                            // The output is chosen in priority order: PDF, then data bytes, then a
                            // copy of sourceFile; if none applies, nothing is written but the
                            // saved toast still appears.
                            if (Build.VERSION.SDK_INT >= 19 && text != null && extension.contains(LocalizedStrings.get(-134743645436691L))) {
                                writePdf(new FileOutputStream(file));
                            } else if (data != null) {
                                AppUtils.writeBytesToFile(data, file);
                            } else if (sourceFile != null) {
                                AppUtils.copyFile(sourceFile, file);
                            }
                            
                            AppUtils.showToast(activity.getString(Res.StringIds2.file_saved_to, file.getAbsolutePath()));
                            dismiss();
                        }
                    }                   
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    
    /**
     * Treats the Uri as a document tree and creates the export inside it, using the fileName and
     * extension left by the save click; errors go to runWithErrorToast and leave the dialog open.
     */
    public void saveToUri(final Uri fileUri) {

        AppUtils.runWithErrorToast(new Task2() {
            @Override
            public void run() throws IOException {

                DocumentFile targetDirectory = DocumentFile.fromTreeUri(activity, fileUri);
                String mimeType = LocalizedStrings.get(-136242589022995L);
                if (extension != null && !extension.isEmpty()) {
                    // substring(1) drops the extension's first character before the lookup, so
                    // ".pdf" is looked up as "pdf"; an unknown extension falls back to the default
                    // MIME type.
                    String extMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
                    mimeType = (extMimeType != null ? extMimeType : LocalizedStrings.get(-136242589022995L));
                }
                DocumentFile file = targetDirectory.createFile(mimeType, fileName);
                OutputStream os = activity.getContentResolver().openOutputStream(file.getUri());

                // Same PDF condition as the direct-storage path; writePdf closes os itself, which
                // is why only the other branch closes it.
                if (Build.VERSION.SDK_INT >= 19 && text != null && extension.contains(LocalizedStrings.get(-136349963205395L))) {
                    writePdf(os);
                } else {
                    BufferedInputStream bis = null;
                    try {
                        if (data != null) {
                            os.write(data);
                            os.flush();
                        } else if (sourceFile != null) {
                            // Copies in 16 KiB chunks until read returns -1.
                            bis = new BufferedInputStream(new FileInputStream(sourceFile), 16 * 1024);
                            int len;
                            byte[] buffer = new byte[16 * 1024];
                            while ((len = bis.read(buffer)) != -1)  {
                                os.write(buffer, 0, len);
                            }
                            os.flush();
                        }
                    } finally {
                        os.close();
                        AppUtils.closeInput(bis);
                    }                    
                }
                // A readable path is shown when one can be derived from the document Uri;
                // otherwise a generic saved message is shown.
                String filePath = AppUtils.getFilePathFromUri(file.getUri());
                if (filePath != null) {
                    AppUtils.showToast(activity.getString(Res.StringIds2.file_saved_to, filePath));
                } else {
                    AppUtils.showToast(Res.StringIds2.file_saved);
                }
                dismiss();
            }
        });
    }
}
