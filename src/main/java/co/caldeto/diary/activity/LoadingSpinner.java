/*
 * Starts a visible sync: it adds a rotating refresh icon to the activity's spinner container, sets
 * the loading flag and submits a LoadTask to the shared executor. SuccessCallback and
 * ErrorCallback, which share this spinner and the icon view, later clear the flag and remove the
 * icon. Run it on the UI thread, because it creates and adds views.
 */
package co.caldeto.diary.activity;

import android.graphics.PorterDuff;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.IdIds;

import app.ads.AdUtils;
import app.ads.AppUtils;

class LoadingSpinner implements Runnable {

    DiaryActivity activity;

    LoadingSpinner(DiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ImageView view = new ImageView(activity);

        view.setImageDrawable(activity.getResources().getDrawable(DrawableIds.ic_refresh_white_24px));
        // Tints the white icon with the accent color.
        view.getDrawable().setColorFilter(activity.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
        activity.spinnerContainer.addView(view);

        // The layout params are read after addView, which assigns RelativeLayout params because
        // the container is cast to that type here. The icon is placed above the formatting panel
        // at the start edge, with a 7 dp bottom and start margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int viewSize = (int) activity.getResources().getDimension(DimenIds.round_button);
        params.width = viewSize;
        params.height = viewSize;
        params.addRule(RelativeLayout.ABOVE, IdIds.formatting_panel);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        int margin = (int) AppUtils.dpToPx(7, activity);
        params.setMargins(0, 0, 0, margin);
        params.setMarginStart(margin);

        // One full turn about the icon's centre every 900 ms, at constant speed, repeating until a
        // callback clears the animation.
        Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(900);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);

        view.startAnimation(rotate);

        SuccessCallback onSuccessSpinner = new SuccessCallback(this, view);
        ErrorCallback onErrorSpinner = new ErrorCallback(this, view);

        // The flag is set before the task is submitted, so the callbacks' reset to false cannot be
        // overwritten by this line.
        activity.loading.set(true);

        AdUtils.getExecutor().execute(new LoadTask(this, onSuccessSpinner, onErrorSpinner));
    }
}
