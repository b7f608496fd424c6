/*
 * Asks for a title for an item. For an Entry, it either hands the title and a derived path to a
 * ResultCallback or opens DiaryActivity with the new title. onCreate builds the view through
 * setupContent, turns off autofill on API 26 and later, and wires save, cancel and the keyboard's
 * done or Enter action; it also taps the input after 250 ms so it takes focus. submit validates,
 * acts, dismisses and returns true, or shows an error and returns false so the dialog stays open.
 * Cancel and back both run the optional dismissAction, and neither constructor calls show(), so
 * callers must.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ads.AppUtils;
import app.cache.RecordDao;
import app.callback.ResultCallback;
import app.db.Entry;
import app.db.Item;
import app.exception.ConflictException;
import app.exception.ValidationException;
import app.query.EntryQuery;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds2;
import strings.LocalizedStrings;
import co.caldeto.diary.activity.DiaryActivity;

public class ItemNameDialog extends BaseDialog {
	Item item;
	EditText titleInput;
	Button saveButton, cancelButton;
    ResultCallback resultCallback;
    Runnable dismissAction;

    /**
     * Loads the item by id and takes the first result; an empty result makes next() throw
     * NoSuchElementException. This constructor sets no callback or dismissAction, so an Entry
     * opens DiaryActivity on submit.
     */
    public ItemNameDialog(Context context, long id) {
        super(context);
        EntryQuery query=new EntryQuery();
        query.id=id;
        item= (Item) RecordDao.getInstance().queryItems(query).iterator().next();
    }

	public ItemNameDialog(Context context,Item item, ResultCallback resultCallback, Runnable runnable) {
		super(context);
		this.item=item;
		this.resultCallback=resultCallback;
        this.dismissAction=runnable;
	}

	@Override protected void initViews() {
		titleInput=(EditText) findViewById(DimenIds.password_input);
		saveButton= (Button) findViewById(DimenIds.ok_button);
        cancelButton= (Button) findViewById(DimenIds.cancel_button);
	}

	@Override public void onBackPressed() {
        super.onBackPressed();
        if (dismissAction !=null) dismissAction.run();
    }

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState,IdIds.dialog_password);

        // Excluding the window and its children from autofill keeps autofill services from
        // offering to fill or save this input.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
                submit();
			}
		});

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dismissAction !=null) dismissAction.run();
            }
        });

        // Simulated tap so the input gets focus and the keyboard opens
        titleInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                titleInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 250);

        titleInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, IME_ACTION_DONE submits even when event is
                // null. Returning true after a failed submit consumes the action so the dialog
                // stays open; a successful submit falls through to the default handling. A
                // consumed Enter comes back on key up, which does not submit again.
                if (event!=null &&(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        ||(actionId == EditorInfo.IME_ACTION_DONE))
                    return (event != null && event.getAction() == KeyEvent.ACTION_UP) || !submit();

                return false;
            }
        });
	}

    private boolean submit() {
        try {
            String title=titleInput.getText().toString();

            // A blank or whitespace-only title is rejected with the password_required message id.
            if (title==null || title.trim().isEmpty())
                throw new ValidationException(StringIds2.password_required);

            String targetPath;
            // Only an Entry gets anything beyond dismissing; for any other item the title goes
            // unused.
            if (item instanceof Entry) {
                // The path is built from the entry's subtitle and the new title, and the callback
                // gets both as a two-element array, title first.
                targetPath=AppUtils.buildPath(((Entry) item).subtitle, title);
                if (resultCallback!=null)
                    resultCallback.onResult(new String[]{title, targetPath});
                else  {
                    Intent intent = new Intent(getContext(), DiaryActivity.class);
                    // The extras carry the entry id, the new title and the item's colour.
                    intent.putExtra(LocalizedStrings.get(-133154507537171L),((Entry) item).id);
                    intent.putExtra(LocalizedStrings.get(-133171687406355L), title);
                    intent.putExtra(LocalizedStrings.get(-133188867275539L), item.getColor());

                    getContext().startActivity(intent);
                }
            }

            // This line is reached only when nothing threw, so a failing callback or startActivity
            // leaves the dialog open and shows unexpected_error.
            dismiss();
            return true;

        }catch(ValidationException e){
            BaseDialog.showError(e.getMessageId());
        } catch ( ConflictException e) {
            BaseDialog.showError(StringIds2.invalid_password);
        } catch (Exception e1) {
            BaseDialog.log.error(LocalizedStrings.get(-133206047144723L), e1);
            BaseDialog.showError(StringIds2.unexpected_error);
        }
        return false;
    }
}
