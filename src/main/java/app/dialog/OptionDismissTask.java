package app.dialog;

import app.callback.Task2;

// Task dismissing Dialog Box
class OptionDismissTask implements Task2 {
    final OptionClickListener clickListener;

    OptionDismissTask(OptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Callback calling upon clicking on option
    @Override
    public void run() {
        // The callback gets the item before dismissal, and listView.dialog must already be set by
        // then.
        clickListener.callback.onSelected(clickListener.items.get(clickListener.position));
        clickListener.listView.dialog.dismiss();
    }

}
