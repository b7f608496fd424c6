package app.dialog;

import android.view.View;
import android.widget.RadioButton;

import app.ads.AppUtils;
import app.callback.ItemCallback;

import java.util.List;

// Listener for Dialog Box option click. This class calling onSelected() method upon clicking on option
// and also dismissing the dialog box.
class RadioClickListener implements View.OnClickListener {
    final RadioListView listView;
    final ItemCallback callback;
    final List items;
    final int position;
    final RadioButton radioButton;

    /**
     * Keeps its own button so the task can check it and record it as the list's checked button.
     */
    RadioClickListener(RadioListView listView, ItemCallback callback, List items, int position, RadioButton button) {
        this.listView = listView;
        this.callback = callback;
        this.items = items;
        this.position = position;
        this.radioButton = button;
    }

    @Override
    public void onClick(View v) {
        // Unchecking, checking and dismissal run through AppUtils.runWithErrorToast.
        AppUtils.runWithErrorToast(new RadioSelectTask(this));
    }

}
