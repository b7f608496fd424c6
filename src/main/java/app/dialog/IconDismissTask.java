package app.dialog;

import app.callback.Task2;

// Task passing the clicked option to the callback and dismissing the dialog
class IconDismissTask implements Task2 {
    final IconClickListener clickListener;

    IconDismissTask(IconClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Dismissing dialog after tapping on the icon
    @Override
    public void run() {
        // The callback receives the map key (the row label), not the Drawable. It runs before
        // dismissal.
        clickListener.callback.onSelected(clickListener.listView.keys.get(clickListener.position));
        clickListener.listView.dialog.dismiss();
    }

}
