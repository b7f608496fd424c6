/*
 * Asks for the app's lock passphrase or PIN and runs a callback only when it matches the stored
 * lock code. The lock type is read once in the constructor, and a PIN lock switches the field to
 * numeric password input. Submit and the keyboard's Enter or Done action both call checkPassword.
 * That method rejects blank input, verifies the entry and counts failures, revealing the stored
 * hint from the third failure on. Cancel closes the dialog without running the callback, and
 * shortly after creation a synthetic tap is sent to the field.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ads.AppUtils;
import com.kosprov.jargon2.api.Jargon2;
import app.callback.Task2;
import app.exception.ValidationException;
import model.LockType;
import app.res.R;
import app.settings.AppSettings;
import strings.LocalizedStrings;

import java.nio.charset.Charset;

public class PasswordCheckDialog extends BaseDialog {
    TextView hintView;
    EditText passwordField;
    Button submitButton;
    Button cancelButton;
    Runnable onSuccess;
    LockType authType;
    /**
     * Counts wrong entries for this dialog instance only; a new dialog starts again at zero.
     */
    int failedAttempts;

    public PasswordCheckDialog(Runnable onSuccess, Context context) {
        super(context);
        this.onSuccess = onSuccess;
        authType = AppSettings.getLockType();
    }

    /**
     * A stored hash starting with this prefix is checked with PasswordHasher on the encoded bytes.
     * Any other hash is compared with AppUtils.hash.
     */
    private void checkPassword() {
        AppUtils.runWithErrorToast(new Task2() {
            @Override
            public void run() {
                String passphrase = PasswordCheckDialog.this.passwordField.getText().toString();
                // trim() makes whitespace-only input, such as three spaces, count as empty, so it
                // is rejected before any hashing or verification.
                if (passphrase == null || passphrase.trim().isEmpty()) {
                    throw new ValidationException(R.StringIds2.password_empty);
                }
                // The whole condition is true on a mismatch: a failed verifyEncoded, or a hash
                // that differs from the lock code, leads into the failure branch.
                if (AppSettings.getLockCode().startsWith(LocalizedStrings.get(-134056450669331L))
                        ? !Jargon2.jargon2Verifier()
                            .hash(AppSettings.getLockCode())
                            .password(passphrase.getBytes(Charset.forName(LocalizedStrings.get(-134090810407699L))))
                            .verifyEncoded()
                        : !AppUtils.hash(passphrase).equals(AppSettings.getLockCode())) {
                    // The count rises before the exception is thrown, so the third wrong entry is
                    // the one that reveals the hint; attempts one and two only show
                    // wrong_password.
                    failedAttempts++;
                    // With no hint stored, the hint view is never shown, however many failures
                    // occur.
                    if (failedAttempts >= 3 && AppSettings.getPasswordHint() != null) {
                        String separator = PasswordCheckDialog.this.getContext().getString(R.StringIds2.password_hint_label);
                        // The label and the stored hint are joined by a format string, and the
                        // view stays visible for later tries.
                        String hintText = String.format(LocalizedStrings.get(-134116580211475L), separator, AppSettings.getPasswordHint());
                        hintView.setText(hintText);
                        hintView.setVisibility(View.VISIBLE);
                    }
                    throw new ValidationException(R.StringIds2.wrong_password);
                }
                // Reached only on a match; onSuccess runs before the dialog dismisses itself.
                onSuccess.run();
                dismiss();
            }
        });
    }

    @Override
    protected void initViews() {
        passwordField = findViewById(R.id.password_input);
        hintView = findViewById(R.id.password_hint);
        submitButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.cancel_button);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.setupContent(bundle, R.layout.dialog_password_check);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keep autofill away from this dialog and its fields
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // Only the input type differs for PIN; the check in checkPassword is the same for both
        // lock types.
        if (LockType.PIN.equals(authType)) {
            passwordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        passwordField.setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // event is null for IME actions, so the null test guards the Enter-key branch;
                    // Done on its own also triggers the check.
                    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                        // Enter key pressed or IME action done
                        checkPassword();
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs after the check.
                    return false;
                }
            }
        );
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves onSuccess unrun and does not touch failedAttempts.
                PasswordCheckDialog.super.dismiss();
            }
        });
        // Simulate a tap on the password field
        passwordField.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The down and up events share one timestamp and the touch point 0,0 of the field,
                // and they are sent 250 ms after onCreate posts them.
                passwordField.dispatchTouchEvent(
                    MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0)
                );
                passwordField.dispatchTouchEvent(
                    MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0)
                );
            }
        }, 250);
    }
}
