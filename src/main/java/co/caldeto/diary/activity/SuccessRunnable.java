/*
 * Runs on the UI thread after a successful sync. The synced entry is adopted only if its endTime
 * is later than the current entry's; it is then marked unmodified and either shown or replaced by
 * the load error. The spinner is removed and the sync event is logged in every case, adopted or
 * not.
 */
package co.caldeto.diary.activity;

import app.res.StringIds2;

import app.db.Entry;

import app.ads.AppUtils;

import exceptions.LockedEntryException;

class SuccessRunnable implements Runnable {

    final SuccessCallback callback;
    final Entry entry;

    SuccessRunnable(SuccessCallback callback, Entry entry) {
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public void run() {
        // An entry whose endTime is equal to or earlier than the current one leaves the current
        // entry and the screen unchanged.
        if (entry.endTime.after(callback.spinner.activity.currentEntry.endTime)) {
            callback.spinner.activity.currentEntry = entry;
            // The freshly synced copy matches the stored one, so it starts as unmodified.
            callback.spinner.activity.currentEntry.modified = false;

            // A locked entry is shown only when entryPassword is set; otherwise, or on
            // LockedEntryException, the load error appears.
            if (entry.locked) {
                if (callback.spinner.activity.entryPassword != null) {
                    try {
                        callback.spinner.activity.showEntry();
                    } catch (LockedEntryException e) {
                        callback.spinner.activity.showLoadError();
                    }
                } else {
                    callback.spinner.activity.showLoadError();
                }
            } else {
                // An unlocked entry needs no password, so any password kept from a previous entry
                // is dropped.
                callback.spinner.activity.entryPassword = null;
                callback.spinner.activity.showEntry();
            }
        }

        callback.view.clearAnimation();
        callback.spinner.activity.spinnerContainer.removeView(callback.view);

        AppUtils.logEvent(StringIds2.entry_synced);
    }
}
