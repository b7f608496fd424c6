/*
 * Performs an export to a chosen document URI off the main thread and hands the outcome back. The
 * exported file's path becomes the message of an ExportResultRunnable posted to the activity's
 * main handler.
 */
package co.caldeto.diary.activity;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import strings.LocalizedStrings;

import app.ads.AdUtils;
import app.ads.AppUtils;

/**
 * Runs on a worker thread: exports to the chosen URI, records the export time and posts the result
 * to the main thread. requestCode selects which message ExportResultRunnable shows.
 */
class ExportUriTask implements Runnable {

    final BaseDiaryActivity activity;

    final Uri uri;

    final int requestCode;


    ExportUriTask(BaseDiaryActivity a, Uri u, int code) {

        activity = a;
        uri = u;
        requestCode = code;
    }


    @Override
    public void run() {

        DocumentFile exported = AdUtils.exportToUri(uri);

        // The export time is saved with apply(), which writes to disk asynchronously, so this
        // worker thread does not wait on the write.
        activity.prefs.edit().putLong(
                LocalizedStrings.get(-15395094215443L),
                System.currentTimeMillis()).apply();

        String exportLocation = AppUtils.getFilePathFromUri(exported.getUri());

        // Toasts must be shown on the main thread.
        activity.mainHandler.post(new ExportResultRunnable(
                this, exportLocation));
    }
}
