/*
 * Shows synchronization progress in a dialog that neither the back button nor a cancel gesture can
 * close, leaving only its two buttons. The bar runs from 0 to maxProgress and starts at the
 * progress passed to the constructor; updateProgress moves it later. Start dismisses the dialog
 * through the activity and hands progress over to a notification. On Android 13 and later it first
 * asks for a runtime permission. Cancel resets the sync state and dismisses the dialog the same
 * way.
 */
package app.dialog;

import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AppUtils;
import app.callback.Task2;
import app.res.R;
import app.settings.AppSettings;
import strings.LocalizedStrings;

import co.caldeto.diary.activity.SynchronizationActivity;

public class SyncProgressDialog extends BaseDialog {
    public TextView titleView;
    public SynchronizationActivity activity;
    int progress;
    /**
     * Shared by every instance; values above it are clamped in updateProgress.
     */
    static int maxProgress = 99;
    ProgressBar progressBar;
    Button startButton;
    Button cancelButton;

    /**
     * syncProgress sets both the bar's starting value and the value later passed to
     * showSyncNotification.
     */
    public SyncProgressDialog(int syncProgress, SynchronizationActivity self) {
        super(self);
        progress = syncProgress;
        activity = self;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.title_text);
        progressBar = findViewById(R.id.progress_bar);
        startButton = findViewById(R.id.start_button);
        cancelButton = findViewById(R.id.cancel_button);
    }

    /**
     * An empty override, so back presses leave the dialog open.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.setupContent(bundle, R.layout.dialog_sync_progress);
        titleView.setText(R.StringIds2.sync_title);
        progressBar.setMax(maxProgress);
        progressBar.setProgress(progress);
        progressBar.getProgressDrawable().setColorFilter(AppSettings.getColorScheme().getColor(), PorterDuff.Mode.SRC_ATOP);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 13 no permission check is made, and start proceeds at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (
                        ContextCompat.checkSelfPermission(activity, LocalizedStrings.get(-134168119819027L)) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        AppUtils.showConfirmDialog(
                            R.StringIds2.permission_title,
                            R.StringIds2.permission_message,
                            new Task2() {
                                @Override
                                public void run() {
                                    // Request code 556 identifies this request in the activity's
                                    // permission result callback.
                                    ActivityCompat.requestPermissions(
                                        activity,
                                        new String[] { LocalizedStrings.get(-136079380265747L) },
                                        556
                                    );
                                }
                            },
                            activity
                        );
                        // The dialog stays open here; a later tap on start goes ahead once the
                        // permission has been granted.
                        return;
                    }
                }
                SyncProgressDialog.this.activity.dismissSyncDialog();
                // Passes the constructor value, since updateProgress changes only the bar and not
                // progress.
                SynchronizationActivity.showSyncNotification(SyncProgressDialog.this.progress);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sync state is reset before the dialog is dismissed.
                SynchronizationActivity.resetSyncState();
                SyncProgressDialog.this.activity.dismissSyncDialog();
            }
        });
        setCancelable(false);
    }

    public void updateProgress(int percentage) {
        // Caps the value at maxProgress: 150 becomes 99, while 40 passes through unchanged.
        if (percentage > maxProgress) {
            percentage = maxProgress;
        }
        progressBar.setProgress(percentage);
    }
}
