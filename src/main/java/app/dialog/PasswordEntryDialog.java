/*
 * Unlocks an encrypted backup by asking for its passphrase, and also offers a reset that clears
 * remote data and downloads a fresh backup. The backup bytes start with a three-byte numeric
 * header. getWaitMillis turns that header into the duration of a TimedProgressDialog shown while
 * decryption runs on the shared executor, and extractPayload returns the bytes after it. On a
 * successful decrypt, the passphrase and the base64 payload are written to the secure preferences
 * and the settings row is updated. onSuccess and dismiss are then posted back to the UI thread.
 * Every worker result, success or error, reaches the UI through posts on a view. A saved
 * passphrase, if present, is prefilled and suppresses the synthetic tap.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ads.AdUtils;
import app.ads.AppUtils;
import app.ads.DriveSync;
import app.cache.SettingsDao;
import app.callback.Task2;
import app.exception.AuthException;
import app.exception.ValidationException;
import app.exception.WrongPasswordException;
import app.constants.Argon2KeyType;
import app.constants.KeyType;
import app.constants.Pbkdf2KeyType;
import app.model.ThemeMode;
import app.res.R;
import app.settings.AppSettings;
import strings.LocalizedStrings;

import co.caldeto.diary.activity.SynchronizationActivity;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PasswordEntryDialog extends BaseDialog {
    /**
     * Raised on the UI thread each time a worker run ends in AuthException.
     */
    int failedAttempts;
    TextView titleView;
    EditText passwordField;
    ImageView visibilityToggle;
    Button confirmButton;
    Button cancelButton;
    Button syncButton;
    /**
     * Tracks whether the field shows plain text; it starts false to match the
     * PasswordTransformationMethod set in onCreate.
     */
    boolean passwordVisible = false;
    /**
     * Also supplies the context for the reset ProgressDialog and performs downloadBackup after a
     * reset.
     */
    SynchronizationActivity activity;
    Runnable onSuccess;
    /**
     * Loaded in onCreate; the toggle shows showIcon while the text is hidden and hideIcon while it
     * is visible.
     */
    Drawable showIcon, hideIcon;
    /**
     * Encrypted file bytes. The first three bytes hold a numeric code, read as text, that selects
     * the wait time and the KeyType.
     */
    byte[] storedPassword;

    public PasswordEntryDialog(byte[] storedPassword, Runnable onSuccess, SynchronizationActivity self) {
        super(self);
        activity = self;
        this.storedPassword = storedPassword;
        this.onSuccess = onSuccess;
    }

    /**
     * Looks up the wait time, in milliseconds, for the header code, rebuilding the map on each
     * call. A code equal to Argon2KeyType.V2's id gives 18,000. A header that isn't numeric, or a
     * numeric code with no entry, falls through to 99,000.
     */
    private static long getWaitMillis(byte[] encryptedFile) {
        Map<Integer, Long> backoffMap = new HashMap<>();
        backoffMap.put(Pbkdf2KeyType.DEFAULT.id(), 999L);
        backoffMap.put(Argon2KeyType.V1.id(), 999L);
        backoffMap.put(Argon2KeyType.V2.id(), 18_000L);
        backoffMap.put(Argon2KeyType.V3.id(), 27_000L);
        backoffMap.put(Argon2KeyType.V4.id(), 36_000L);
        backoffMap.put(Argon2KeyType.V5.id(), 45_000L);
        backoffMap.put(Argon2KeyType.V6.id(), 54_000L);
        backoffMap.put(Argon2KeyType.V7.id(), 72_000L);
        backoffMap.put(Argon2KeyType.V8.id(), 81_000L);
        backoffMap.put(Argon2KeyType.V9.id(), 90_000L);
        // For an array shorter than three bytes, copyOfRange pads the missing header bytes with
        // zeros instead of throwing.
        String code = new String(Arrays.copyOfRange(encryptedFile, 0, 3), Charset.forName(LocalizedStrings.get(-136040725560083L)));
        // isNumeric guards parseInt, which would otherwise throw NumberFormatException on a header
        // that isn't made of digits.
        if (AppUtils.isNumeric(code) && backoffMap.containsKey(Integer.parseInt(code))) {
            return backoffMap.get(Integer.parseInt(code));
        }
        return 99_000L;
    }

    /**
     * Returns the payload that follows the three-byte header. Its length comes from the KeyType
     * whose code matches the header. With a payload length of 16, bytes 3 through 18 are returned.
     * Returns null when the header isn't numeric or no spec matches.
     */
    private static byte[] extractPayload(byte[] encryptedFile) {
        byte[] codeBytes = Arrays.copyOfRange(encryptedFile, 0, 3);
        String code = new String(codeBytes, Charset.forName(LocalizedStrings.get(-136002070854419L)));
        if (!AppUtils.isNumeric(code)) {
            return null;
        }
        int keyHash = Integer.valueOf(code);
        KeyType keyType = null;
        // The first KeyType with a matching id wins; any later one with the same id is ignored.
        for (KeyType s : DriveSync.allKeyTypes()) {
            if (s.id() == keyHash) {
                keyType = s;
                break;
            }
        }
        if (keyType == null) {
            return null;
        }
        // If the array ends before keyLength + 3, copyOfRange pads with zero bytes, so the result
        // is keyLength bytes long whenever the array holds at least the three header bytes.
        return Arrays.copyOfRange(encryptedFile, 3, keyType.keyLength() + 3);
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.title_text);
        passwordField = findViewById(R.id.password_input);
        visibilityToggle = findViewById(R.id.password_toggle_visibility);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.cancel_button);
        syncButton = findViewById(R.id.synchronize_button);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.setupContent(bundle, R.layout.dialog_password_entry);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keep autofill away from this dialog and its fields
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        showIcon = getContext().getResources().getDrawable(R.StringIds.ic_show);
        hideIcon = getContext().getResources().getDrawable(R.StringIds.ic_hide);
        // Only the DARK and BLACK themes tint the icons; any other theme leaves them in their own
        // colours.
        if (ThemeMode.DARK.equals(AppSettings.getThemeMode())) {
            showIcon.setColorFilter(ContextCompat.getColor(getContext(), R.AttrIds.icon_dark), PorterDuff.Mode.SRC_ATOP);
            hideIcon.setColorFilter(ContextCompat.getColor(getContext(), R.AttrIds.icon_dark), PorterDuff.Mode.SRC_ATOP);
        } else if (ThemeMode.BLACK.equals(AppSettings.getThemeMode())) {
            showIcon.setColorFilter(ContextCompat.getColor(getContext(), R.AttrIds.icon_black), PorterDuff.Mode.SRC_ATOP);
            hideIcon.setColorFilter(ContextCompat.getColor(getContext(), R.AttrIds.icon_black), PorterDuff.Mode.SRC_ATOP);
        }
        titleView.setText(R.StringIds2.enter_password);
        visibilityToggle.setImageDrawable(showIcon);
        // The text starts masked, matching the initial passwordVisible value of false.
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        visibilityToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                // The caret is read before the transformation method is swapped and set back
                // afterwards, so toggling leaves it where the user left it.
                int cursorPosition = passwordField.getSelectionEnd();
                if (passwordVisible) {
                    visibilityToggle.setImageDrawable(hideIcon);
                    passwordField.setTransformationMethod(null);
                    passwordField.setSelection(cursorPosition);
                } else {
                    visibilityToggle.setImageDrawable(showIcon);
                    passwordField.setTransformationMethod(new PasswordTransformationMethod());
                    passwordField.setSelection(cursorPosition);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.runWithErrorToast(new Task2() {
                    @Override
                    public void run() {
                        // The wait is derived from the header on the UI thread before the worker
                        // starts, and it is handed to TimedProgressDialog.
                        long waitMs = getWaitMillis(PasswordEntryDialog.this.storedPassword);
                        TimedProgressDialog progressDialog = new TimedProgressDialog(waitMs, getContext());
                        progressDialog.show();
                        // Attempt decryption on a background thread
                        AdUtils.getExecutor().execute(new Runnable() {
                            public void run() {
                                try {
                                    // The field is read on the worker thread when the run starts,
                                    // not at the moment of the tap.
                                    String passphrase = PasswordEntryDialog.this.passwordField.getText().toString();
                                    if (passphrase.trim().isEmpty()) {
                                        throw new ValidationException(R.StringIds2.password_empty);
                                    }
                                    // A null result from decryptBytes is the only sign of a wrong
                                    // passphrase here; it becomes WrongPasswordException before
                                    // any preference is written.
                                    if (DriveSync.decryptBytes(PasswordEntryDialog.this.storedPassword, passphrase) == null) {
                                        throw new WrongPasswordException();
                                    }
                                    SharedPreferences preferences = AdUtils.getSecurePrefs();
                                    // Comes from the header's KeyType; it is null when the header
                                    // isn't numeric or matches no KeyType.
                                    byte[] saltBytes = extractPayload(PasswordEntryDialog.this.storedPassword);
                                    String encryptedPassphrase = preferences.getString(LocalizedStrings.get(-133584004266771L), null);
                                    // The saved passphrase differs from the entered one
                                    if (encryptedPassphrase != null && !encryptedPassphrase.equals(passphrase)) {
                                        // clearAll runs only when a different passphrase was
                                        // stored before; with no stored passphrase, or the same
                                        // one, nothing is cleared.
                                        DriveSync.clearAll();
                                    }
                                    // Written after the comparison above; writing it first would
                                    // make the stored and entered passphrases equal every time.
                                    preferences.edit()
                                        .putString(LocalizedStrings.get(-133584004266771L), passphrase)
                                        .apply();
                                    // The payload is saved in base64 under a second key, in a
                                    // separate apply from the passphrase.
                                    preferences.edit()
                                        .putString(LocalizedStrings.get(-133395025705747L), AppUtils.base64Encode(saltBytes))
                                        .apply();
                                    // The settings are saved on the worker thread before the UI
                                    // callback is posted.
                                    app.db.Task2 settings = AppSettings.getSettings();
                                    settings.synced = false;
                                    settings.pinned = true;
                                    settings.owner = LocalizedStrings.get(-133407910607635L);
                                    SettingsDao.getInstance().update(settings);
                                    // Continue on the UI thread
                                    PasswordEntryDialog.this.passwordField.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posted before the finally block's post, so on
                                            // success the progress dialog closes after onSuccess
                                            // and dismiss have run.
                                            PasswordEntryDialog.this.onSuccess.run();
                                            PasswordEntryDialog.this.dismiss();
                                        }
                                    });
                                } catch (AuthException e) {
                                    // Handle auth failed
                                    PasswordEntryDialog.this.passwordField.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // AuthException gets a fixed message and counts as a
                                            // failed attempt; validation errors and the other
                                            // failures below leave the count unchanged.
                                            AppUtils.showToast(R.StringIds2.wrong_password);
                                            PasswordEntryDialog.this.failedAttempts++;
                                        }
                                    });
                                } catch (ValidationException e) {
                                    // Handle field validation issues
                                    PasswordEntryDialog.this.passwordField.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // ValidationException carries its own message id, such
                                            // as password_empty for a blank field.
                                            AppUtils.showToast(e.getMessageId());
                                        }
                                    });
                                } catch (Exception e) {
                                    // Handle all other failures
                                    PasswordEntryDialog.this.passwordField.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtils.showToast(R.StringIds2.error_occurred);
                                        }
                                    });
                                    // Logged on the worker thread after the toast has been posted;
                                    // the toast itself waits for the UI thread.
                                    log.error(LocalizedStrings.get(-133463745182483L), e);
                                } finally {
                                    // Posted on every outcome, so the progress dialog is dismissed
                                    // whether the run succeeded or threw.
                                    PasswordEntryDialog.this.passwordField.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordEntryDialog.super.dismiss();
            }
        });
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Task2 passed here performs the reset on the executor, with a blocking wait
                // dialog shown meanwhile.
                AppUtils.showConfirmDialog(
                    R.StringIds2.reset_title,
                    R.StringIds2.reset_message,
                    new Task2() {
                        @Override
                        public void run() {
                            ProgressDialog progressDialog = new ProgressDialog(PasswordEntryDialog.this.activity);
                            progressDialog.setMessage(PasswordEntryDialog.this.activity.getString(R.StringIds2.please_wait));
                            // The wait dialog can't be cancelled while the reset runs, and
                            // syncButton is disabled so a second reset can't start.
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            PasswordEntryDialog.this.syncButton.setEnabled(false);
                            AdUtils.getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The remote reset finishes before downloadBackup starts;
                                        // if either one throws, this dialog stays open and an
                                        // error toast is shown.
                                        DriveSync.resetRemoteData();
                                        PasswordEntryDialog.this.activity.downloadBackup();
                                        PasswordEntryDialog.this.syncButton.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                PasswordEntryDialog.this.dismiss();
                                            }
                                        });
                                    } catch (Exception e) {
                                        log.error(LocalizedStrings.get(-134331328576275L), e);
                                        PasswordEntryDialog.this.syncButton.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppUtils.showToast(R.StringIds2.error_occurred);
                                            }
                                        });
                                    } finally {
                                        // Runs after both success and failure, so the wait dialog
                                        // closes and the button is enabled again, even after this
                                        // dialog was dismissed.
                                        PasswordEntryDialog.this.syncButton.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                                PasswordEntryDialog.this.syncButton.setEnabled(true);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    },
                    PasswordEntryDialog.this.getContext()
                );
            }
        });
        // Prefill the saved passphrase, if any
        final String savedPassword = AdUtils.getSecurePrefs().getString(LocalizedStrings.get(-133584004266771L), null);
        if (savedPassword != null) {
            // The prefill is posted to the field's queue, and the caret is then placed at the end
            // of the restored text.
            passwordField.post(new Runnable() {
                public void run() {
                    PasswordEntryDialog.this.passwordField.setText(savedPassword);
                    PasswordEntryDialog.this.passwordField.setSelection(PasswordEntryDialog.this.passwordField.length());
                }
            });
        }
        // Simulate a tap on the password field
        passwordField.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A prefilled field skips the synthetic tap; only a field that starts empty
                // receives it, 250 ms after onCreate.
                if (savedPassword != null) {
                    return;
                }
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
