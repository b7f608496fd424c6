/*
 * Receives the position tapped in the attachment choice dialog and passes a MenuActionRunnable for
 * it to AppUtils.runWithErrorToast; the runnable reads the label at that position in items and
 * calls the matching activity method.
 */
package co.caldeto.diary.activity;

import android.content.Context;
import android.content.DialogInterface;

import app.ads.AppUtils;

import java.util.List;

class MenuClickListener implements DialogInterface.OnClickListener {

    final AttachmentClickListener attachmentListener;
    final List items;
    final Context context;

    MenuClickListener(AttachmentClickListener listener,
                      List list,
                      Context ctx) {
        attachmentListener = listener;
        items = list;
        context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, final int i) {
        AppUtils.runWithErrorToast(new MenuActionRunnable(this, i));
    }
}
