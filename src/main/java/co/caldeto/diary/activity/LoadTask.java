/*
 * A background job that syncs the activity's current entry through DriveSync and hands the outcome
 * to the success or error callback. If the call throws directly, the sign-in error is handled and
 * the exception still goes to onError, so the spinner is removed.
 */
package co.caldeto.diary.activity;

import app.callback.ExportCallback;
import app.callback.ResultCallback;

import app.ads.DriveSync;

class LoadTask implements Runnable {

    final LoadingSpinner spinner;
    final ResultCallback onSuccess;
    final ExportCallback onError;

    LoadTask(LoadingSpinner spinner, ResultCallback onSuccess, ExportCallback onError) {
        this.spinner = spinner;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void run() {
        try {
            DriveSync.syncDiary(spinner.activity.currentEntry, onSuccess, onError);
        } catch (Exception e) {
            DriveSync.handleSignInError(e);
            onError.onResult(e);
        }
    }
}
