/*
 * Guards entry to another activity until the user unlocks, either with a password or PIN checked
 * against the stored Argon2 hash, or with a fingerprint through BiometricHelper. On success,
 * openTargetActivity starts the activity class named in the launching intent in a fresh task and
 * passes on its extras and shared URIs through copyIntentExtras. After three wrong entries the
 * stored hint is shown, and a recovery button appears if both a recovery email and a recovery
 * value were saved. Recovery sends the email and value through AdUtils.registerUser, then opens a
 * PasswordDialog. The screen is flagged secure and kept out of autofill.
 */
package co.caldeto.diary.activity;

import app.settings.AppSettings;
import core.UserInfo;
import app.dialog.PasswordDialog;
import app.exception.ValidationException;
import com.kosprov.jargon2.api.Jargon2;
import model.ColorScheme;
import model.LockType;
import app.model.ThemeMode;
import app.res.AttrIds;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds;
import app.res.StringIds2;
import strings.LocalizedStrings;
import strings.StringDecoder;
import app.callback.Task2;
import app.ads.AdUtils;
import app.ads.BiometricHelper;
import app.ads.AppUtils;
import util.FieldBackgroundDrawable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

public class LockScreenActivity extends ThemedActivity {

    ImageView lockIcon;

    TextView titleText;

    EditText passwordField;

    TextView errorText;

    Button submitButton;

    Button recoveryButton;

    String recoveryEmail;

    String recoveryAnswer;

    LockType lockType;

    ThemeMode theme;

    Class targetActivityClass;

    /**
     * Counts wrong entries only for this instance, so it starts at zero each time the activity is
     * created.
     */
    int failedAttempts;

    BiometricHelper biometricHelper;

    /**
     * Runs inside runWithErrorToast, so each ValidationException thrown here ends the attempt
     * without unlocking.
     */
    private void checkPassword() {
        AppUtils.runWithErrorToast(new Task2() {
            @Override
            public void run() {
                String password = passwordField.getText().toString();
                // A blank entry throws before verification and does not count as a failed attempt.
                if(password == null || password.trim().isEmpty())
                    throw new ValidationException(StringIds2.no_password_entered);
                else if(!Jargon2.jargon2Verifier().hash(AppSettings.getLockCode()).password(password.getBytes(Charset.forName(StringDecoder.decode(-590341946131L)))).verifyEncoded()) {
                    // From the third wrong entry on, every further miss shows the hint again and,
                    // when available, the recovery button. For example, attempts one and two only
                    // throw; attempt three also reveals the hint.
                    failedAttempts++;
                    if(failedAttempts >= 3) {
                        // The hint is shown through the error text, formatted from the label and
                        // the stored hint.
                        if(AppSettings.getPasswordHint() != null) {
                            String message = String.format(StringDecoder.decode(-616111749907L), getString(StringIds2.hint_label), AppSettings.getPasswordHint());
                            errorText.setText(message);
                            errorText.setVisibility(View.VISIBLE);
                        }
                        // Recovery needs both values read in onCreate. Without either, the button
                        // stays hidden.
                        if(recoveryEmail != null && recoveryAnswer != null)
                            recoveryButton.setVisibility(View.VISIBLE);
                    }
                    // Thrown after the counter and the UI updates, so they happen even though the
                    // attempt ends here.
                    throw new ValidationException(StringIds2.wrong_password);
                }
                // Reached only when the verifier accepts the entry. Fingerprint success reaches
                // the same method.
                openTargetActivity();
            }
        });
    }

    /**
     * Records the unlock time before leaving, then replaces this screen with the target activity.
     */
    private void openTargetActivity() {
        AppSettings.setLastUnlockTime(new Date());
        Intent intent = new Intent(LockScreenActivity.this, targetActivityClass);
        // NEW_TASK with CLEAR_TASK starts the target in a fresh task and clears the old one, so
        // Back cannot return to the lock screen. The target is also kept out of recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Extras are copied before startActivity, because the intent must be complete when it is
        // sent.
        copyIntentExtras(getIntent(), intent, LockScreenActivity.this);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        finish();
    }

    // Forwards the pending extras and shared content to the activity opened after unlocking
    public static void copyIntentExtras(Intent src, Intent dest, Activity targetActivity) {
        // Each extra is forwarded only when present: -1 marks a missing number and null a missing
        // string. So a real value of -1 is never forwarded.
        long capsuleId = src.getLongExtra(LocalizedStrings.get(-71130884815635L), -1);
        if(capsuleId != -1)
            dest.putExtra(LocalizedStrings.get(-71130884815635L), capsuleId);
        String viewId = src.getStringExtra(StringDecoder.decode(-8158074321683L));
        if(viewId != null)
            dest.putExtra(StringDecoder.decode(-8175254190867L), viewId);
        // The request code is used twice: it is copied to the new intent and is also set as an OK
        // result on targetActivity.
        int requestCode = src.getIntExtra(StringDecoder.decode(-8192434060051L), -1);
        if(requestCode != -1)
            dest.putExtra(StringDecoder.decode(-8243973667603L), requestCode);
        // The result is set on targetActivity with the request code, so whoever started that
        // activity gets RESULT_OK back.
        if(requestCode != -1) {
            Intent result = new Intent();
            result.putExtra(StringDecoder.decode(-8295513275155L), requestCode);
            targetActivity.setResult(RESULT_OK, result);
        }
        long selectedCapsuleId = src.getLongExtra(StringDecoder.decode(-8347052882707L), -1);
        if(selectedCapsuleId != -1)
            dest.putExtra(StringDecoder.decode(-8368527719187L), selectedCapsuleId);
        String commandId = src.getStringExtra(StringDecoder.decode(-8390002555667L));
        if(commandId != null)
            dest.putExtra(StringDecoder.decode(-8514556607251L), commandId);
        String key = src.getStringExtra(StringDecoder.decode(-8639110658835L));
        if(key != null)
            dest.putExtra(StringDecoder.decode(-8750779808531L), key);
        // Shared content comes from three sources, checked in order: intent data, then a single
        // URI extra, then a URI list. Only the first one present is forwarded. Each URI gets read
        // permission for this app's own package.
        Uri data = src.getData();
        if(data != null) {
            targetActivity.grantUriPermission(targetActivity.getPackageName(), data, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            dest.setData(data);
            // Returning here skips the URI extras, so an intent with both data and a URI extra
            // forwards only the data.
            return;
        }
        Uri uri = (Uri) src.getParcelableExtra(StringDecoder.decode(-8862448958227L));
        if(uri != null) {
            targetActivity.grantUriPermission(targetActivity.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            dest.putExtra(StringDecoder.decode(-8982708042515L), uri);
            return;
        }
        // The list is copied into a new ArrayList before it is put on the destination intent.
        ArrayList<Uri> uriList = src.getParcelableArrayListExtra(StringDecoder.decode(-9102967126803L));
        if(uriList != null) {
            for(Uri u : uriList)
                targetActivity.grantUriPermission(targetActivity.getPackageName(), u, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            dest.putParcelableArrayListExtra(StringDecoder.decode(-9223226211091L), new ArrayList<Uri>(uriList));
        }
    }

    void initViews() {
        lockIcon = findViewById(DimenIds.lock_icon);
        titleText = findViewById(DimenIds.title_text);
        passwordField = findViewById(DimenIds.password_input);
        errorText = findViewById(DimenIds.error_text);
        submitButton = findViewById(DimenIds.submit_button);
        recoveryButton = findViewById(DimenIds.recovery_button);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code 12121000 with an OK result counts as a finished password reset.
        // The app then restarts at MainActivity and finishAffinity closes every activity in this
        // task.
        if(requestCode == 12121000 && resultCode == RESULT_OK) {
            AppUtils.showToast(StringIds2.password_reset_done);
            startActivity(new Intent(LockScreenActivity.this, MainActivity.class));
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdUtils.initialize(this);
        // The theme must be chosen and applied before super.onCreate, because Android applies the
        // activity theme when the window is built.
        theme = (ThemeMode) AppUtils.findByValue(ThemeMode.values(), AppSettings.getSettings().title);
        setTheme(theme.getStyle());
        applyThemeColors(theme);
        applyNavigationBarTheme(theme);
        lockType = AppSettings.getLockType();
        recoveryEmail = AdUtils.getSecurePrefs().getString(StringDecoder.decode(-9768687057683L), null);
        recoveryAnswer = AdUtils.getSecurePrefs().getString(StringDecoder.decode(-9790161894163L), null);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides this screen in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if(Build.VERSION.SDK_INT >= 26)
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        setContentView(IdIds.activity_lock_screen);
        try {
            // The target class is named in an intent extra. If it cannot be found, the error is
            // only printed and targetActivityClass stays null.
            targetActivityClass = Class.forName(getIntent().getStringExtra(LocalizedStrings.get(-9940485749523L)));
        } catch(ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        initViews();
        // A preview color scheme, when set, takes priority over the saved one.
        ColorScheme scheme = AppSettings.getPreviewColorScheme() != null ? AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme();
        // mutate gives this view its own drawable state, so the color filter does not tint other
        // users of the same resource.
        lockIcon.getDrawable().mutate();
        lockIcon.getDrawable().setColorFilter(scheme.getAccentColor(), android.graphics.PorterDuff.Mode.MULTIPLY);
        if(LockType.PIN.equals(lockType))
            passwordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        if(LockType.FINGERPRINT.equals(lockType)) {
            lockIcon.setImageResource(StringIds.ic_fingerprint);
            titleText.setText(StringIds2.touch_fingerprint_sensor);
            if(Build.VERSION.SDK_INT >= 23)
                titleText.setTextAppearance(android.R.style.TextAppearance_Small);
            titleText.setTextSize(12);
            // Only the light theme gets the light icon color; dark and any other theme use the
            // dark one. The value is final, so the failure callback can restore it.
            final Integer color;
            if(ThemeMode.LIGHT.equals(theme))
                color = ContextCompat.getColor(this, AttrIds.fingerprint_icon_light_theme);
            else if(ThemeMode.DARK.equals(theme))
                color = ContextCompat.getColor(this, AttrIds.fingerprint_icon_dark_theme);
            else
                color = ContextCompat.getColor(this, AttrIds.fingerprint_icon_dark_theme);
            lockIcon.getDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
            final Vibrator vibrator = (Vibrator) getSystemService(StringDecoder.decode(-8085059877651L));
            // The helper is created only in fingerprint mode, so the null checks in onPause and
            // onResume skip it for passwords and PINs.
            biometricHelper = new BiometricHelper(this);
            biometricHelper.setSuccessListener(new BiometricHelper.SuccessListener() {
                @Override
                public void onSuccess() {
                    openTargetActivity();
                }
            });
            biometricHelper.setFailureListener(new BiometricHelper.FailureListener() {
                @Override
                public void onFailure() {
                    // Flash the icon and vibrate, then restore the normal icon color
                    lockIcon.getDrawable().setColorFilter(ContextCompat.getColor(LockScreenActivity.this, AttrIds.fingerprint_error_flash), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    // The error tint lasts 1800 ms, then the theme color chosen above is put back.
                    lockIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lockIcon.getDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
                        }
                    }, 1800);
                    // Waveform timings alternate off and on, starting with off: wait 180 ms, buzz
                    // 450 ms, pause 180 ms, buzz 450 ms. Repeat index -1 plays the pattern once.
                    // Any exception from the API 26 path is ignored.
                    if(Build.VERSION.SDK_INT >= 26) {
                        try {
                            vibrator.vibrate(VibrationEffect.createWaveform(new long[]{180, 450, 180, 450}, -1));
                        } catch(Exception ex) {}
                    }
                    else
                        vibrator.vibrate(new long[]{180, 450, 180, 450}, -1);
                }
            });
            // In fingerprint mode, typing is removed entirely, so the sensor is the only way to
            // unlock besides recovery.
            passwordField.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }
        passwordField.setBackgroundDrawable(new FieldBackgroundDrawable(this));
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either a hardware Enter key or the keyboard's Done action triggers a check.
                if((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
                    checkPassword();
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword();
            }
        });
        recoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored email and recovery value are sent together. The dialog cannot be
                // cancelled, so it stays until one of the two callbacks dismisses it.
                UserInfo userInfo = new UserInfo();
                userInfo.email = recoveryEmail;
                userInfo.answer = recoveryAnswer;
                final ProgressDialog dialog = new ProgressDialog(LockScreenActivity.this);
                dialog.setMessage(getString(StringIds2.sending_recovery_email));
                dialog.setCancelable(false);
                dialog.show();
                // On success the PasswordDialog is given the recovery value and lock type. On
                // failure the progress dialog is only closed.
                AdUtils.registerUser(userInfo, submitButton, new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        new PasswordDialog(recoveryAnswer, lockType, LockScreenActivity.this).show();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listening stops while the activity is paused and starts again on resume, so the sensor
        // is used only while the screen is in front.
        if(biometricHelper != null)
            biometricHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(biometricHelper != null)
            biometricHelper.start();
    }
}
