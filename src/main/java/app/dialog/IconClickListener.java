package app.dialog;

import android.view.View;

import app.ads.AppUtils;
import app.callback.ItemCallback;

// Listener for a click on an icon option
class IconClickListener implements View.OnClickListener {
    final IconListView listView;
    final ItemCallback callback;
    final int position;

    /**
     * Only the index is stored; the key is looked up in listView.keys when clicked.
     */
    IconClickListener(IconListView listView, ItemCallback callback, int position) {
        this.listView = listView;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The callback and dismissal run through AppUtils.runWithErrorToast.
        AppUtils.runWithErrorToast(new IconDismissTask(this));
    }

}
