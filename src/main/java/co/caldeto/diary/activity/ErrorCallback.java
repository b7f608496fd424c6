/*
 * Receives a failed sync from LoadTask, clears the activity's loading flag on the calling thread,
 * and posts an ErrorRunnable to the spinner container so the view work runs on the UI thread.
 */
package co.caldeto.diary.activity;

import android.widget.ImageView;

import app.callback.ExportCallback;

class ErrorCallback implements ExportCallback {

    final ImageView view;
    final LoadingSpinner spinner;

    ErrorCallback(LoadingSpinner spinner, ImageView view) {
        this.spinner = spinner;
        this.view = view;
    }

    @Override
    public void onResult(Object result) {
        onError((Exception) result);
    }

    public void onError(final Exception e) {
        spinner.activity.loading.set(false);

        spinner.activity.spinnerContainer.post(new ErrorRunnable(this, e));
    }
}
