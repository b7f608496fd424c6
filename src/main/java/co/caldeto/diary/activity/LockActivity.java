/*
 * Lets the user set the diary lock: a password or PIN, an optional hint and an optional recovery
 * email. The lock type comes from the launching intent, and a PIN switches both password fields to
 * numeric input. On save, the inputs are checked first. Only then is the password hashed with
 * Argon2 and the type, hash and hint written to the secure preferences and to AppSettings. A
 * recovery email is stored together with a freshly generated random value, under the keys the lock
 * screen reads back for recovery.
 */
package co.caldeto.diary.activity;

import app.settings.AppSettings;
import app.exception.ValidationException;
import model.LockType;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds2;
import strings.StringDecoder;
import app.callback.Task2;
import app.ads.AdUtils;
import app.ads.AppUtils;

import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import java.security.SecureRandom;
import java.util.Random;

public class LockActivity extends BaseDiaryActivity {

    LockType lockType;

    View saveButton;

    View cancelButton;

    EditText passwordField;

    EditText confirmPasswordField;

    EditText confirmRecoveryEmailField;

    EditText hintField;

    EditText recoveryEmailField;

    /**
     * Builds a 7-character string by drawing each character uniformly from the decoded alphabet
     * with SecureRandom; it is stored as the recovery value when an email is given.
     */
    private String generateRandomPassword() {
        StringBuilder str = new StringBuilder();
        String chars = StringDecoder.decode(-9403614837523L);
        Random random = new SecureRandom();
        for(int ix = 0; ix < 7; ix++)
            str.append(chars.charAt(random.nextInt(chars.length())));
        return str.toString();
    }

    @Override
    void loadLayout() {
        saveButton = findViewById(DimenIds.confirm_button);
        cancelButton = findViewById(DimenIds.cancel_button);
        passwordField = findViewById(DimenIds.password_input);
        confirmPasswordField = findViewById(DimenIds.password_confirm_input);
        hintField = findViewById(DimenIds.password_hint);
        recoveryEmailField = findViewById(DimenIds.recovery_email);
        confirmRecoveryEmailField = findViewById(DimenIds.recovery_email_confirm);
        adContainer = findViewById(DimenIds.ad_container);
    }

    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 and later, autofill is kept off this view and all its children, so the new
        // password and email are not offered to an autofill service.
        if(Build.VERSION.SDK_INT >= 26)
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        setContentView(IdIds.activity_lock);
        loadLayout();
        showBannerAfterResume();
        // The lock type is matched by its string value from the intent extra, and it decides both
        // the input type below and what is saved.
        lockType = (LockType) AppUtils.findByValue(LockType.values(), getIntent().getStringExtra(StringDecoder.decode(-9360665164563L)));
        // An email saved earlier is prefilled in both fields, so saving again without edits passes
        // the match check.
        String recoveryEmail = AdUtils.getSecurePrefs().getString(StringDecoder.decode(-9768687057683L), null);
        if(recoveryEmail != null) {
            recoveryEmailField.setText(recoveryEmail);
            confirmRecoveryEmailField.setText(recoveryEmail);
        }
        if(LockType.PIN.equals(lockType)) {
            passwordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            confirmPasswordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDiaryActivity.runSafely(new Task2() {
                    @Override
                    public void run() {
                        String password = passwordField.getText().toString();
                        String confirmPassword = confirmPasswordField.getText().toString();
                        String hint = hintField.getText().toString();
                        // Checks run in order and the first failure throws, so nothing is written
                        // unless all pass. For example, a 3-digit PIN fails the length check
                        // before the confirm field is compared.
                        if(password == null || password.trim().isEmpty())
                            throw new ValidationException(StringIds2.no_password_entered);
                        else if(LockType.PIN.equals(lockType) && password.length() < 4)
                            throw new ValidationException(StringIds2.pin_too_short);
                        else if(!password.equals(confirmPassword))
                            throw new ValidationException(StringIds2.passwords_do_not_match);
                        String recoveryEmail = recoveryEmailField.getText().toString();
                        String confirmRecoveryEmail = confirmRecoveryEmailField.getText().toString();
                        // The email is optional: a blank field skips both the format check and the
                        // match check.
                        if(recoveryEmail != null && !recoveryEmail.trim().isEmpty()) {
                            if(!AppUtils.isValidEmail(recoveryEmail))
                                throw new ValidationException(StringIds2.invalid_email);
                            else if(!recoveryEmail.equals(confirmRecoveryEmail))
                                throw new ValidationException(StringIds2.emails_do_not_match);
                        }
                        // Only the Argon2 hash is kept; the plain password is never written by
                        // this code.
                        String passwordHash = AppUtils.hashArgon2(password);
                        AdUtils.getSecurePrefs().edit().putString(StringDecoder.decode(-9669902809875L), lockType.value()).apply();
                        AdUtils.getSecurePrefs().edit().putString(StringDecoder.decode(-9691377646355L), passwordHash).apply();
                        // A blank hint removes any stored hint and is passed to AppSettings as
                        // null, so the lock screen shows no hint line.
                        if(hint != null && !hint.trim().isEmpty())
                            AdUtils.getSecurePrefs().edit().putString(StringDecoder.decode(-9717147450131L), hint).apply();
                        else {
                            AdUtils.getSecurePrefs().edit().remove(StringDecoder.decode(-9717147450131L)).apply();
                            hint = null;
                        }
                        // AppSettings receives the same type, hash and hint as the secure
                        // preferences, so both stay in step.
                        AppSettings.setLockType(lockType);
                        AppSettings.setPassword(passwordHash);
                        AppSettings.setPasswordHint(hint);
                        // A blank email leaves any stored email and recovery value as they were.
                        if(recoveryEmail != null && !recoveryEmail.trim().isEmpty()) {
                            AdUtils.getSecurePrefs().edit().putString(StringDecoder.decode(-9768687057683L), recoveryEmail).apply();
                            // A new random value replaces any earlier one on every save that has
                            // an email. The lock screen needs both the email and this value before
                            // it shows its recovery button.
                            String pwd = generateRandomPassword();
                            AdUtils.getSecurePrefs().edit().putString(StringDecoder.decode(-9790161894163L), pwd).apply();
                        }
                        // RESULT_OK is set only after every write, so a caller that sees it can
                        // rely on the new lock being saved.
                        setResult(RESULT_OK);
                        finishWithAd();
                    }
                });
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAd();
            }
        });
    }
}
