/*
 * Asks for one value and returns it as an Integer, Long, Float or String, chosen by the runtime
 * type of the initial value. The constructor stores its arguments and calls show(). onCreate fills
 * the labels and input, restricts Integer and Long input to digits, and taps the input after 250
 * ms with the cursor at the end. On OK, the trimmed text is converted inside a task given to
 * runWithErrorToast and passed first to the optional valueCallback, then to resultCallback, after
 * which the dialog is dismissed.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ads.AppUtils;
import app.ads.DigitsInputFilter;
import app.callback.ExportCallback;
import app.callback.Task2;
import app.exception.ValidationException;
import app.model.ValueType;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds2;

public class ValueInputDialog extends BaseDialog {
    Integer hintRes;
    Object initialValue;
    ExportCallback resultCallback;
    ExportCallback valueCallback;
    Integer titleRes;
    TextView titleView, hintView;
    EditText valueInput;
    Button okButton, cancelButton;
    ValueType valueType;
    /**
     * No constructor sets this, so it stays false and empty input is accepted.
     */
    boolean required;

	public ValueInputDialog(Integer titleRes, Integer hintRes, Object initialValue, ExportCallback resultCallback, ExportCallback valueCallback, Context context) {
		super(context);
		this.titleRes=titleRes;
		this.hintRes=hintRes;
		this.initialValue=initialValue;
		this.valueCallback=valueCallback;
		this.resultCallback=resultCallback;
		show();
	}

	@Override public void initViews() {
        titleView=(TextView) findViewById(DimenIds.value_note);
		hintView=(TextView) findViewById(DimenIds.value_label);
		valueInput=(EditText) findViewById(DimenIds.value_input);
		okButton= (Button) findViewById(DimenIds.ok_button);
        cancelButton= (Button) findViewById(DimenIds.cancel_button);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState,IdIds.dialog_value_input);
		// hintView gets titleRes, while titleView below gets hintRes or is hidden when hintRes is
		// null.
		hintView.setText(titleRes);

        // A null or unrecognised initial value, such as a Double, falls back to STRING.
        if (initialValue instanceof Integer)
            this.valueType = ValueType.INTEGER;
        else if (initialValue instanceof Long)
            this.valueType = ValueType.LONG;
        else if (initialValue instanceof Float)
            this.valueType = ValueType.FLOAT;
        else if (initialValue instanceof String)
            this.valueType = ValueType.STRING;
        else
            this.valueType = ValueType.STRING;

		if (initialValue!=null) {
			valueInput.setText(initialValue.toString());
			valueInput.setSelection(valueInput.getText().length());
		}

        // FLOAT gets no digit filter or number input type, so any text can be typed and is checked
        // only on OK.
        if (valueType.equals(ValueType.INTEGER) || valueType.equals(ValueType.LONG)) {
            valueInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            valueInput.setFilters(new InputFilter[] {new DigitsInputFilter()});
        }

        if (hintRes!=null) titleView.setText(hintRes);
        else titleView.setVisibility(View.GONE);

        // Simulated tap so the input gets focus and the keyboard opens
        valueInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                valueInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                valueInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                valueInput.setSelection(valueInput.getText().length());
            }
        }, 250);


		okButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AppUtils.runWithErrorToast(new Task2() {
					@Override public void run() {
                        Object output = null;

						try {
                            String input = valueInput.getText().toString().trim();
                            output=input;

                            if (required && input.length() == 0)
                                throw new ValidationException(StringIds2.value_required);

                            // Input that does not fit the type, such as "3000000000" for INTEGER
                            // or "12a", throws NumberFormatException and is reported as
                            // invalid_number.
                            if (valueType.equals(ValueType.INTEGER)) {
                                // Empty input becomes a -1 sentinel of the matching type for
                                // numbers and null for STRING; an empty Long field, for example,
                                // yields -1L.
                                if (input.length() == 0)
                                    output = -1;
                                else
                                    output = Integer.parseInt(input);
                            } else if (valueType.equals(ValueType.LONG)) {
                                if (input.length() == 0)
                                    output = -1L;
                                else
                                    output = Long.parseLong(input);
                            } else if (valueType.equals(ValueType.FLOAT)) {
                                if (input.length() == 0)
                                    output = -1f;
                                else
                                    output = Float.parseFloat(input);
                            } else if (valueType.equals(ValueType.STRING)) {
                                if (input.length() == 0)
                                    output = null;
                            }

                            // valueCallback is optional and runs first; resultCallback is always
                            // called, so it must not be null.
                            if (valueCallback!=null)
                                valueCallback.onResult(output);

                            resultCallback.onResult(output);
                            dismiss();
                            return;
                        } catch (NumberFormatException e) {
                            throw new ValidationException(StringIds2.invalid_number);
                        }
					}
				});

			}
		});

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
	}

}
