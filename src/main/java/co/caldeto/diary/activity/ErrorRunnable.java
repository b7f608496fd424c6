/*
 * Runs on the UI thread after a failed sync: it stops the spinner's rotation, removes the spinner
 * view from its container and passes the error to DriveSync to report.
 */
package co.caldeto.diary.activity;

import app.ads.DriveSync;

class ErrorRunnable implements Runnable {

    final ErrorCallback callback;
    final Exception error;

    ErrorRunnable(ErrorCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.view.clearAnimation();

        callback.spinner.activity.spinnerContainer.removeView(callback.view);

        DriveSync.reportSyncError(error);
    }
}
