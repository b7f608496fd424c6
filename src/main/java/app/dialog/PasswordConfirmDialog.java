/*
 * Asks for a password twice and passes it to an ExportCallback once both entries match and are not
 * blank. The OK check runs inside a task given to runWithErrorToast, while cancel just dismisses.
 * The constructor does not call show(), and autofill is turned off on API 26 and later.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.ads.AppUtils;
import app.callback.ExportCallback;
import app.callback.Task2;
import app.exception.ValidationException;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds2;

public class PasswordConfirmDialog extends BaseDialog {
    ExportCallback callback;
    EditText passwordInput, confirmInput;
    Button okButton,cancelButton;

	public PasswordConfirmDialog(Context context, ExportCallback callback) {
		super(context);
		this.callback=callback;
	}


	@Override protected void initViews() {
		passwordInput=(EditText) findViewById(DimenIds.password_input);
        confirmInput=(EditText) findViewById(DimenIds.password_confirm_input);
		okButton= (Button) findViewById(DimenIds.ok_button);
        cancelButton= (Button) findViewById(DimenIds.cancel_button);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState,IdIds.dialog_password_confirm);

        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Validation runs in the task given to runWithErrorToast. A ValidationException thrown here
				// carries the message id, and the callback is not reached.
				AppUtils.runWithErrorToast(new Task2() {
					@Override public void run() {
						String password=passwordInput.getText().toString();
                        String confirm=confirmInput.getText().toString();

                        // The blank check comes first, so two empty fields give password_required,
                        // not a mismatch. The comparison and the value passed on are untrimmed, so
                        // "abc " and "abc" do not match.
                        if (password==null || password.trim().isEmpty())
                            throw new ValidationException(StringIds2.password_required);
                        else if (!password.equals(confirm))
                            throw new ValidationException(StringIds2.passwords_not_matching);

                        callback.onResult(password);
						// dismiss follows the callback, so a callback that throws leaves the
						// dialog open.
						dismiss();
					}
				});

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
