/*
 * Shows a confirmation with an OK button in one of two modes, chosen by whether a PromptType is
 * given; both constructors call show() after storing their arguments. On OK in prompt mode, the
 * prompt is marked remembered and the checkbox state is written to the default shared preferences
 * under the prompt's key. Both modes then dismiss.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppUtils;
import app.callback.Task2;
import app.model.PromptType;
import app.res.DimenIds;
import app.res.IdIds;

/**
 * Either a plain message with an optional title, or a PromptType prompt whose checkbox state
 * is saved on OK.
 */
public class ConfirmCheckDialog extends BaseDialog {
	/**
	 * Null hides the header in plain mode.
	 */
	Integer titleRes;
	int messageRes;
	PromptType item;
	Button okButton;
	RelativeLayout container;
	TextView titleView,subtitleView,rememberLabel;
	CheckBox rememberCheckBox;
	/**
	 * Initial checkbox state for prompt mode; null means checked.
	 */
	Boolean checked;

	public ConfirmCheckDialog(Integer titleRes, int messageRes, Context context) {
		super(context);
		this.titleRes=titleRes;
		this.messageRes = messageRes;

		show();
	}

	public ConfirmCheckDialog(PromptType item, Boolean checked, Context context) {
		super(context);
		this.item=item;
		this.checked=checked;

		show();
	}

	@Override protected void initViews() {
		container=(RelativeLayout) findViewById(DimenIds.header);
		titleView=(TextView) findViewById(DimenIds.title);
		subtitleView=(TextView) findViewById(DimenIds.message);
		rememberCheckBox=(CheckBox) findViewById(DimenIds.remember_check_box);
		rememberLabel=(TextView) findViewById(DimenIds.remember_label);
		okButton= (Button) findViewById(DimenIds.ok_button);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState,IdIds.dialog_confirm_check);

		if (item==null) {
			if (titleRes==null) container.setVisibility(View.GONE);
			else titleView.setText(titleRes);

			// In plain mode the checkbox is checked but hidden, and its state is never stored
			// because item is null.
			rememberCheckBox.setChecked(true);
			rememberCheckBox.setVisibility(View.GONE);
			rememberLabel.setVisibility(View.GONE);
			subtitleView.setText(messageRes);
		} else {
			titleView.setText(item.getTitle());
			subtitleView.setText(item.getSubtitle());

			if (checked!=null) rememberCheckBox.setChecked(checked);
			else rememberCheckBox.setChecked(true);
		}

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AppUtils.runWithErrorToast(new Task2() {
					@Override public void run() {
						if (item!=null) {
							// setRemembered(true) is called even when the box is unchecked; the
							// box's state goes only to the preference.
							item.setRemembered(true);
							SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
							editor.putBoolean(item.getPreferenceKey(), rememberCheckBox.isChecked());
							// commit writes synchronously, inside the task.
							editor.commit();
						}
						// dismiss runs after the write, so a failure before it leaves the dialog
						// open.
						dismiss();
					}
				});
			}
		});
	}

}
