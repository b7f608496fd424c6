/*
 * Lets the user set how many days an entry is kept, from 0 for no limit upward. The entry's
 * retention in milliseconds is read into days, the seek bar and label track days, and Save writes
 * it back before running the callback. Cancel leaves the entry untouched.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ads.AppUtils;
import app.db.Task2;
import app.res.Res;
import app.settings.AppSettings;

public class RetentionDialog extends BaseDialog {

    Task2 entry;
    int days;
    TextView daysLabel;
    SeekBar daysSeekBar;
    Button saveButton, cancelButton;
    /**
     * Called after Save has changed the entry in memory; the dialog itself saves nothing.
     */
    Runnable onSaved;
    
    public RetentionDialog(Task2 entry, Runnable onSaved, Context context) {
        super(context);
        this.entry = entry;
        this.onSaved = onSaved;
    }


    /**
     * Zero shows the no-limit text, one the singular form, any other count a formatted plural.
     */
    private void updateLabel() {
        if (days == 0) {
            daysLabel.setText(Res.StringIds2.retention_unlimited);
        } else if (days == 1) {
            daysLabel.setText(getContext().getString(Res.StringIds2.retention_one_day));
        } else {
            daysLabel.setText(getContext().getString(Res.StringIds2.retention_days, days));
        }
    }
    
    @Override
    protected void initViews() {
        daysSeekBar = findViewById(Res.DimenIds.days_seek_bar);
        daysLabel = findViewById(Res.DimenIds.days_label);
        saveButton = findViewById(Res.DimenIds.ok_button);
        cancelButton = findViewById(Res.DimenIds.cancel_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, Res.IdIds.dialog_retention);

        daysSeekBar.incrementProgressBy(1);
        AppUtils.tintSeekBar(daysSeekBar, AppSettings.getColorScheme().getAccentColor());

        // the retention is stored in milliseconds; null means no limit
        if (entry.parentId == null) {
            days = 0;
            daysSeekBar.setProgress(0);
        } else {
            // Integer division by 86,400,000 ms truncates partial days; 604,800,000 ms gives 7.
            days = (int) (entry.parentId / (1000 * 60 * 60 * 24));
            daysSeekBar.setProgress(days);
        }
        updateLabel();
        daysSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each seek bar change, whether from the user or from setProgress, keeps days and
                // the label in step.
                days = progress;
                updateLabel();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (days == 0) {
                    // Zero days is stored as null, not 0 ms, matching how onCreate reads it back.
                    entry.parentId = null;
                } else {
                    // The trailing 1000L makes the final multiply long; 7 days gives 604,800,000
                    // ms.
                    entry.parentId = days * 86400 * 1000L;
                }
                onSaved.run();
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    
}
