/*
 * Creates or renames a TaskEntity from a single name field. The first constructor makes a new
 * entity under a parent id, which is inserted on OK; the second takes an existing one, which is
 * renamed when it has an id. onCreate prefills an existing title, taps the input after 250 ms and
 * moves the cursor to the end. OK validates, saves through TreeNodeDao, shows a success message,
 * runs doneAction and dismisses; the constructors do not call show().
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ads.AppUtils;
import app.cache.TreeNodeDao;
import app.callback.Task2;
import app.db.TaskEntity;
import app.exception.ValidationException;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds2;

public class TextEditDialog extends BaseDialog {
	Runnable doneAction;
	TaskEntity item;
	TextView hintView;
	EditText valueInput;
	Button okButton,cancelButton;

	public TextEditDialog(Long parentId, Runnable doneAction, Context context) {
		super(context);
		this.item=new TaskEntity();
		this.item.ownerId=parentId;
		this.doneAction=doneAction;
	}

	public TextEditDialog(TaskEntity item, Runnable doneAction, Context context) {
		super(context);
		this.item=item;
		this.doneAction=doneAction;
	}

	@Override protected void initViews() {
		hintView=(TextView) findViewById(DimenIds.title);
		valueInput=(EditText) findViewById(DimenIds.name_input);
		okButton= (Button) findViewById(DimenIds.ok_button);
        cancelButton= (Button) findViewById(DimenIds.cancel_button);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState,IdIds.dialog_name_edit);

		if (item.title!=null) {
			hintView.setVisibility(View.GONE);
			valueInput.setText(item.title);
		}

        // Simulated tap so the input gets focus and the keyboard opens
        valueInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                valueInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                valueInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                if (item.title!=null)
                    valueInput.setSelection(item.title.length());
            }
        }, 250);


		okButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AppUtils.runWithErrorToast(new Task2() {
					@Override public void run() {
						// Input is trimmed before the check, so whitespace alone counts as empty
						// and the stored name has no outer spaces.
						String input=valueInput.getText().toString().trim();

						if (input==null || input.trim().isEmpty()) {
							throw new ValidationException(StringIds2.name_required);
						} else {
							if (item.id!=null) {
								// rename receives the entity while it still holds the old title;
								// the title is updated afterwards.
								TreeNodeDao.getInstance().rename(item, input);
                                item.title=input;

								showSuccess(StringIds2.rename_success);
							} else {
                                // For a new entity, the title must be set before insert so that it
                                // is stored.
                                item.title=input;
								TreeNodeDao.getInstance().insert(item);
								showSuccess(StringIds2.create_success);
							}
							// doneAction runs inside the task, before dismiss.
							if (doneAction!=null) doneAction.run();

							// A throw from rename, insert or doneAction skips dismiss and leaves
							// the dialog open.
							dismiss();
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
