/*
 * Receives the synced Entry from the background task, clears the activity's loading flag at once,
 * and posts a SuccessRunnable to the spinner container so the entry is shown on the UI thread.
 */
package co.caldeto.diary.activity;

import android.widget.ImageView;

import app.callback.ResultCallback;

import app.db.Entry;

class SuccessCallback implements ResultCallback {

    final ImageView view;
    final LoadingSpinner spinner;

    SuccessCallback(LoadingSpinner spinner, ImageView view) {
        this.spinner = spinner;
        this.view = view;
    }

    @Override
    public void onResult(Object result) {
        onSuccess((Entry) result);
    }

    public void onSuccess(final Entry entry) {
        spinner.activity.loading.set(false);

        spinner.activity.spinnerContainer.post(new SuccessRunnable(this, entry));
    }
}
