/*
 * Opens a titled choice dialog when an attachment cell is tapped, offering open, share, export and
 * delete. The same label list goes to the dialog and to MenuClickListener, which maps the tapped
 * position back to an action on the stored activity, attachment and cell view.
 */
package co.caldeto.diary.activity;

import app.res.StringIds2;

import android.content.Context;
import android.view.View;

import app.db.MediaItem;
import app.dialog.ChoiceListDialog;

import java.util.ArrayList;
import java.util.List;

class AttachmentClickListener implements View.OnClickListener {

    final AttachmentsActivity activity;
    final MediaItem attachment;
    final View view;

    AttachmentClickListener(AttachmentsActivity source,
                            MediaItem item,
                            View v) {
        activity = source;
        attachment = item;
        view = v;
    }

    @Override
    public void onClick(View v) {
        Context ctx = activity;
        // The actions are matched by label text at the tapped position, so the list passed to the
        // dialog and to the listener must be the same one.
        final List items = new ArrayList();
        items.add(ctx.getString(StringIds2.open));
        items.add(ctx.getString(StringIds2.share));
        items.add(ctx.getString(StringIds2.export));
        items.add(ctx.getString(StringIds2.delete));

        MenuClickListener menuListener = new MenuClickListener(this, items, ctx);

        String title = attachment.name;

        ChoiceListDialog dialog = new ChoiceListDialog(items, menuListener, title, true, ctx);
        dialog.show();
    }
}
