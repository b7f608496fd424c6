/*
 * Runs a radio row's selection: it unchecks the popup's previous button, reports the tapped item,
 * checks and records the tapped button, then dismisses the popup.
 */
package app.dialog;

import app.callback.Task2;

// Task unchecking the previous button, checking the clicked one and dismissing the dialog
class RadioSelectTask implements Task2 {
    final RadioClickListener clickListener;

    RadioSelectTask(RadioClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // checkedButton is null when no item matched the initial selection.
        if(clickListener.listView.checkedButton != null)
            clickListener.listView.checkedButton.setChecked(false);

        clickListener.callback.onSelected(clickListener.items.get(clickListener.position));
        clickListener.radioButton.setChecked(true);
        clickListener.listView.checkedButton = clickListener.radioButton;
        clickListener.listView.dialog.dismiss();
    }

}
