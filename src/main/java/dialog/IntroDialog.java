/*
 * Shows the intro layout with one button that closes it, and marks the intro as seen whenever the
 * dialog goes away.
 */
package dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import app.dialog.BaseDialog;
import co.caldeto.diary.R;
import co.caldeto.diary.activity.MainActivity;
import strings.StringDecoder;

/**
 * First-run introduction. Once it is dismissed, in any way, it is stored as shown under the flag
 * MainActivity reads at start, so it appears only once.
 */
public class IntroDialog extends BaseDialog {

    /**
     * The context used for the preferences write.
     */
    MainActivity activity;
    Button okButton;

    public IntroDialog(MainActivity activity) {
        super(activity);

        this.activity = activity;
    }

    @Override
    protected void initViews() {
        okButton = findViewById(R.id.ok_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupContent has to fill okButton before the listener is attached below.
        super.setupContent(savedInstanceState, R.layout.dialog_intro);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Set on dismissal rather than on the button, so back and outside taps also mark the intro
        // as shown. apply() writes the flag in the background.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean(StringDecoder.decode(-6002000739091L), true).apply();
            }
        });
    }
}
