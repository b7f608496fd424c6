package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.exception.ValidationException;
import model.LockType;
import app.settings.AppSettings;
import strings.LocalizedStrings;
import strings.StringDecoder;
import co.caldeto.diary.R;
import co.caldeto.diary.activity.LockActivity;

// This class for the Password dialog
public class PasswordDialog extends BaseDialog {

    Context context;
    EditText passwordField;
    Button confirmButton, cancelButton;
    String password;

    LockType valueProvider;

    /**
     * password is the expected text checked in submit(); valueProvider.value() is handed to the
     * lock screen once the check passes.
     */
    public PasswordDialog(String password, LockType valueProvider, Context context) {
        super(context);
        this.context = context;
        this.password = password;
        this.valueProvider = valueProvider;
    }

    @Override
    protected void initViews() {
        passwordField = (EditText)findViewById(co.caldeto.diary.R.id.password);
        confirmButton = (Button)findViewById(co.caldeto.diary.R.id.confirm_button);
        cancelButton = (Button)findViewById(co.caldeto.diary.R.id.cancel_button);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, co.caldeto.diary.R.layout.password_dialog);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                submit();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { dismiss(); }
        });

        // Listening to ENTER key from keyboard in order to Submit
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // event is null for IME actions, so it is checked before reading the key code.
                // Both a hardware Enter and the Done action submit, and returning true consumes
                // the action. A consumed Enter comes back on key up, which does not submit again.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) submit();
                    return true;
                }

                return false;
            }
        });

    }


    /**
     * Both sides are upper-cased, so the match ignores case: "abc" matches "ABC". Blank input is
     * rejected, but non-blank input is not trimmed, so " abc" fails. Stored settings are cleared
     * only after both checks pass. Any failure shows an error and leaves the dialog open.
     */
    private void submit() {
        try {

            // Retrieving entered password
            String s = passwordField.getText().toString().toUpperCase();

            // Empty string, do not continue
            if ((s == null) || (s.trim().isEmpty())) throw new ValidationException(R.string.password_empty);

            // Entered text does not match the expected one
            if (!password.toUpperCase().equals(s)) throw new ValidationException(R.string.password_wrong);

            // Clearing the stored lock settings
            AppSettings.setPassword(null);
            AppSettings.setSecurityQuestion(null);
            AppSettings.setSecurityAnswer(null);


            // Starting the lock screen with the lock type
            Intent intent = new Intent(context, LockActivity.class);
            // The lock screen must read the value under this same key.
            intent.putExtra(StringDecoder.decode(-9360665164563L), this.valueProvider.value());
            ((Activity)this.context).startActivityForResult(intent, 12121000);

            // Dismissed only after the launch succeeds. The cast above requires the context to be
            // an Activity, and the result returns to that Activity with this request code.
            dismiss();

        } catch(ValidationException ve) {
            BaseDialog.showError(ve.getMessageId());
        } catch(Exception e) {
            log.error(LocalizedStrings.get(-135211796871955L),e);
            BaseDialog.showError(R.string.error);
        }
    }

}
