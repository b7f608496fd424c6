/*
 * Lets the user set a new passphrase, checks it, and saves it locally, then updates the settings
 * record. Tapping submit first shows a ConfirmCheckDialog, and the two fields are only read once
 * that dialog is dismissed. The checks run one rule at a time inside AppUtils.runWithErrorToast.
 * The first rule that fails throws ValidationException, which ends the run before anything is
 * written. When every rule passes, the passphrase goes to the secure preferences, the settings row
 * is updated and DriveSync.clearAll runs. The onSuccess callback then fires before this dialog
 * closes.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ads.AdUtils;
import app.ads.AppUtils;
import app.ads.DriveSync;
import app.cache.SettingsDao;
import app.callback.Task2;
import app.exception.ValidationException;
import app.res.R;
import app.settings.AppSettings;
import strings.LocalizedStrings;

import java.util.regex.Pattern;

public class NewPasswordDialog extends BaseDialog {
    TextView titleView;
    EditText passwordField;
    EditText confirmField;
    Button submitButton;
    Button cancelButton;
    /**
     * Both patterns are compiled once per dialog and used with find(), so each only has to match
     * somewhere inside the passphrase, not the whole of it.
     */
    Pattern lengthPattern = Pattern.compile(LocalizedStrings.get(-133468040149779L));
    Pattern complexityPattern = Pattern.compile(LocalizedStrings.get(-133510989822739L));
    /**
     * Run once, after the new passphrase is saved and the settings row updated, and before this
     * dialog dismisses itself.
     */
    Runnable onSuccess;

    public NewPasswordDialog(Runnable onSuccess, Context context) {
        super(context);
        this.onSuccess = onSuccess;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.title_text);
        passwordField = findViewById(R.id.password_input);
        confirmField = findViewById(R.id.password_input_confirm);
        submitButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.cancel_button);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.setupContent(bundle, R.layout.dialog_new_password);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keep autofill away from this dialog and its fields
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        titleView.setText(R.StringIds2.new_password);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmCheckDialog firmnessDialog = new ConfirmCheckDialog(R.StringIds2.new_password_info_title, R.StringIds2.new_password_info_message, getContext());
                // The checks are tied to the info dialog's dismissal, not to a button inside it,
                // so the fields are read and checked however that dialog is closed.
                firmnessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AppUtils.runWithErrorToast(new Task2() {
                            @Override
                            public void run() {
                                String firstInput = NewPasswordDialog.this.passwordField.getText().toString();
                                // Nine characters is the minimum: an 8-character passphrase fails
                                // here with password_too_short, while a 9-character one moves on
                                // to the pattern checks.
                                if (firstInput.length() < 9) {
                                    throw new ValidationException(R.StringIds2.password_too_short);
                                }
                                if (!NewPasswordDialog.this.lengthPattern.matcher(firstInput).find()) {
                                    throw new ValidationException(R.StringIds2.password_weak);
                                }
                                if (!NewPasswordDialog.this.complexityPattern.matcher(firstInput).find()) {
                                    throw new ValidationException(R.StringIds2.password_not_complex);
                                }
                                if (firstInput.contains(LocalizedStrings.get(-133575414332179L))) {
                                    throw new ValidationException(R.StringIds2.password_invalid_character);
                                }
                                // The confirm field is compared last, so a weak passphrase typed
                                // differently in the two fields reports the strength error, not
                                // the mismatch.
                                if (!firstInput.equals(NewPasswordDialog.this.confirmField.getText().toString())) {
                                    throw new ValidationException(R.StringIds2.passwords_do_not_match);
                                }
                                // Stored as entered, under the same preference key that
                                // PasswordEntryDialog reads to prefill its field and to detect a
                                // changed passphrase.
                                AdUtils.getSecurePrefs().edit()
                                    .putString(LocalizedStrings.get(-133584004266771L), firstInput)
                                    .apply();
                                // These are the same flags PasswordEntryDialog writes after a
                                // successful decrypt: synced false, pinned true and a fixed owner
                                // value.
                                app.db.Task2 settings = AppSettings.getSettings();
                                settings.synced = false;
                                settings.pinned = true;
                                settings.owner = LocalizedStrings.get(-133601184135955L);
                                SettingsDao.getInstance().update(settings);
                                // Runs after the settings update and before onSuccess, so the
                                // callback only starts once DriveSync.clearAll has returned.
                                DriveSync.clearAll();
                                NewPasswordDialog.this.onSuccess.run();
                                NewPasswordDialog.this.dismiss();
                            }
                        });
                    }
                });
                firmnessDialog.show();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without touching the fields, preferences or settings,
                // and onSuccess is not run.
                NewPasswordDialog.super.dismiss();
            }
        });
    }
}
