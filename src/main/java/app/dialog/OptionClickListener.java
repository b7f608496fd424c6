package app.dialog;

import android.view.View;

import app.ads.AppUtils;
import app.callback.ItemCallback;

import java.util.List;

// Listener for Dialog Box option click. This class calling onSelected() method upon clicking on option
// and also dismissing the dialog box.
class OptionClickListener implements View.OnClickListener {
    final TextListView listView;
    final ItemCallback callback;
    final List items;
    final int position;

    /**
     * Keeps the list and index instead of the item, so the item is read from the list at click
     * time.
     */
    OptionClickListener(TextListView listView, ItemCallback callback, List items, int position) {
        this.listView = listView;
        this.callback = callback;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The selection and dismissal run through AppUtils.runWithErrorToast, not inline.
        AppUtils.runWithErrorToast(new OptionDismissTask(this));
    }

}
