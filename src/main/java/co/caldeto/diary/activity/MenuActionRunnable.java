package co.caldeto.diary.activity;

import app.res.StringIds2;
import app.callback.Task2;

/**
 * Runs the action whose label matches the chosen entry: open, share, export through
 * exportAttachment, or delete. Labels are compared by localized text, so an entry that matches
 * none of them does nothing.
 */
class MenuActionRunnable implements Task2 {

    final MenuClickListener menuListener;
    final int i;

    MenuActionRunnable(MenuClickListener menuClickListener, int index) {
        menuListener = menuClickListener;
        i = index;
    }

    @Override
    public void run() {
        if (((String) menuListener.items.get(i)).equals(menuListener.context
                .getString(StringIds2.open))) {
            menuListener.attachmentListener.activity
                    .openAttachment(menuListener.attachmentListener.attachment);
        } else if (((String) menuListener.items.get(i)).equals(menuListener.context
                .getString(StringIds2.share))) {
            menuListener.attachmentListener.activity
                    .shareAttachment(menuListener.attachmentListener.attachment);
        } else if (((String) menuListener.items.get(i)).equals(menuListener.context
                .getString(StringIds2.export))) {
            menuListener.attachmentListener.activity
                    .exportAttachment(menuListener.attachmentListener.attachment);
        } else if (((String) menuListener.items.get(i)).equals(menuListener.context
                .getString(StringIds2.delete))) {
            menuListener.attachmentListener.activity
                    .removeAttachment(
                            menuListener.attachmentListener.attachment,
                            menuListener.attachmentListener.view);
        }
    }
}
