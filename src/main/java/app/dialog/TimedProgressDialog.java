/*
 * Shows a progress bar that fills over a fixed duration and cannot be dismissed by the user, since
 * back, cancel and outside touches are all disabled. On the first window focus change, a loop on
 * AdUtils' executor updates the bar about once a second. It stops when the duration has passed or
 * the dialog is no longer showing.
 */
package app.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ProgressBar;

import app.ads.AdUtils;
import app.res.DimenIds;
import app.res.IdIds;
import app.settings.AppSettings;

public class TimedProgressDialog extends BaseDialog {
	long durationMillis;
	ProgressBar progressBar;
	long elapsedMillis;
	boolean started;

	public TimedProgressDialog(long durationMillis, Context context) {
		super(context);
		this.durationMillis=durationMillis;
	}

	@Override protected void initViews() {
		this.progressBar=(ProgressBar) findViewById(DimenIds.progress_bar);
	}

	@Override
    public void onBackPressed() {
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState,IdIds.dialog_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The bar runs from 0 to 99, matching the scale used in the loop.
        progressBar.setMax(99);
        progressBar.setProgress(0);
		progressBar.getProgressDrawable().setColorFilter(AppSettings.getColorScheme().getColor(), PorterDuff.Mode.SRC_ATOP);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus change starts the loop, so one loop alone writes elapsedMillis.
		if (started) return;
		started=true;
		// elapsed holds the start time, and elapsedMillis is measured from it.
		final long elapsed=System.currentTimeMillis();

        AdUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
            while (elapsedMillis<=durationMillis && isShowing()) {
                try {
                    Thread.sleep(999);
                } catch (InterruptedException ignored) {}

                elapsedMillis = System.currentTimeMillis() - elapsed;
                // For a 10000 ms duration, after 5000 ms progress is 0.5*99 = 49.5, truncated to
                // 49. Overshoot past the duration is clamped to 99 on the UI thread.
                final int progress=(int) ((elapsedMillis/(double) durationMillis)*99.d);

                progressBar.post(new Runnable() {
                    @Override public void run() {
                        progressBar.setProgress(progress>99?99:progress);
                    }
                });
            }
            }
        });
	}

}
