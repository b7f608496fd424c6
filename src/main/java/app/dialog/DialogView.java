/*
 * Shows a confirmation whose texts come from string resource ids and whose outcome runs through
 * two Task2 callbacks. Setup happens in two steps. The constructor only stores its arguments and
 * calls show(). onCreate, which runs as the dialog is first shown, loads the layout through
 * setupContent and then fills and wires the views.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ads.AppUtils;
import app.callback.Task2;
import co.caldeto.diary.R;

/**
 * Confirmation with an optional title, a message, OK and Cancel. The constructor shows it. OK
 * closes it and runs onOk, with failures shown as toasts; Cancel and back close it and run
 * onCancel if there is one.
 */
public class DialogView extends BaseDialog {
	Integer titleRes;
	int messageRes;
	Task2 onOk;
	Task2 onCancel;
	View titleBar;
	TextView titleView,messageView;
	Button okButton,cancelButton;

	public DialogView(Integer titleRes, int messageRes, Task2 onOk, Task2 onCancel, Context context) {
		super(context);
		this.titleRes=titleRes;
		this.messageRes=messageRes;
		this.onOk=onOk;
		this.onCancel=onCancel;

		// The fields must be assigned before show(), because showing runs onCreate, which reads
		// them.
		show();
	}

	@Override protected void initViews() {
		titleBar=findViewById(R.id.dialog_view_title_bar);
		titleView=findViewById(R.id.dialog_view_title);
		messageView=findViewById(R.id.dialog_view_message);
		okButton=findViewById(R.id.dialog_view_ok);
		cancelButton=findViewById(R.id.dialog_view_cancel);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState,R.layout.dialog_view);

		// A null titleRes hides the whole title bar, not just the text, so no empty strip is left
		// above the message.
		if (titleRes==null) titleBar.setVisibility(View.GONE);
		else titleView.setText(titleRes);
		messageView.setText(messageRes);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// dismiss() does not fire the cancel listener, so onCancel never runs after OK.
				// Closing first also leaves the dialog shut if onOk throws.
				dismiss();
				if (onOk!=null) AppUtils.runWithErrorToast(onOk);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// This calls cancel() rather than dismiss(), so the listener below runs onCancel.
				cancel();
			}
		});
		// Back and Cancel both come here.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override public void onCancel(DialogInterface dialog) {
				if (onCancel!=null) AppUtils.runWithErrorToast(onCancel);
			}
		});
	}
}
