/*
 * Shows a list of strings in a RecyclerView inside a themed dialog, reports the tapped position to
 * a DialogInterface.OnClickListener, then closes. The constructor stores the items, listener and
 * title and calls show(), which runs onCreate. onCreate builds the content through setupContent,
 * fills the title or hides the title bar, and attaches a ChoiceAdapter. Each bound row gets a
 * click listener holding its position. A click hands runWithErrorToast a task that calls the
 * listener with the dialog and that position and then dismisses.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.BaseListAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AppUtils;
import app.callback.Task2;
import app.model.ThemeMode;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StyleIds;
import app.settings.AppSettings;

import java.util.Collection;

public class ChoiceListDialog extends BaseDialog {
    Collection items;
    DialogInterface.OnClickListener clickListener;
    String title;
    boolean singleLine;
    RecyclerView list;

	public ChoiceListDialog(Collection items, DialogInterface.OnClickListener onClickListener, String title, Context context) {
		this(items, onClickListener, title, false, context);
	}

	public ChoiceListDialog(Collection items, DialogInterface.OnClickListener onClickListener, String title, boolean singleLine, Context context) {
		// The style is chosen the same way as in BaseDialog's one-argument constructor, but
		// skipLayout stays false, so the window is sized.
		super(context, ThemeMode.DARK.value().equals(AppSettings.getSettings().title)?StyleIds.dark_dialog :StyleIds.light_dialog);
		this.items=items;
		this.clickListener=onClickListener;
		this.title=title;
        this.singleLine = singleLine;
		// show() must come after the fields are set, because onCreate reads them.
		show();
	}

	@Override protected void initViews() {
		list = (RecyclerView) findViewById(DimenIds.list);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState,IdIds.dialog_choice_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        // A null title hides the whole title bar. singleLine matters only when a title is shown,
        // and cuts it with a trailing ellipsis.
        if (title!=null) {
            TextView titleView = (TextView) findViewById(DimenIds.title);
            titleView.setText(title);

            if (singleLine) {
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else ((RelativeLayout) findViewById(DimenIds.title_bar)).setVisibility(ViewGroup.GONE);

        list.setAdapter(new ChoiceAdapter(items, clickListener, this));
	}


	public static class ChoiceAdapter extends BaseListAdapter {
		DialogInterface.OnClickListener itemListener;
		ChoiceListDialog owner;

		public ChoiceAdapter(Collection items, DialogInterface.OnClickListener itemListener, ChoiceListDialog owner) {
			super(items,IdIds.item_choice,owner.getContext());
			this.itemListener=itemListener;
			this.owner=owner;
		}

        @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ChoiceViewHolder holder = (ChoiceViewHolder) viewHolder;
			Object item=items.get(position);
			// Every item must be a CharSequence, or this cast throws ClassCastException.
			holder.textView.setText((CharSequence) item);
			// The listener captures the position at bind time, so a recycled row gets a fresh
			// listener on each bind.
			holder.rootView.setOnClickListener(new ChoiceClickListener(this, position));
		}

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(IdIds.item_choice, parent, false);
			return new ChoiceViewHolder(view);
		}

		static class ChoiceViewHolder extends RecyclerView.ViewHolder {
			View rootView;
            TextView textView;

			ChoiceViewHolder(View view) {
				super(view);
				this.rootView=view;
				this.textView=(TextView) view.findViewById(DimenIds.item_text);
			}

		}

		static class ChoiceClickListener implements android.view.View.OnClickListener {
			final ChoiceAdapter adapter;
			final int position;

			ChoiceClickListener(ChoiceAdapter adapter, int position) {
				this.adapter=adapter;
				this.position=position;
			}

			@Override public void onClick(View v) {
				// The item callback and dismiss run through runWithErrorToast, not directly in the
				// click.
				AppUtils.runWithErrorToast(new ChoiceClickRunnable(this));
			}

			static class ChoiceClickRunnable implements Task2 {
				final ChoiceClickListener listener;

				ChoiceClickRunnable(ChoiceClickListener listener) {
					this.listener=listener;
				}

				@Override public void run() {
                    listener.adapter.itemListener.onClick(listener.adapter.owner, listener.position);
                    // dismiss comes after the item callback, so if the callback throws, the dialog
                    // stays open.
                    listener.adapter.owner.dismiss();
				}
			}
		}
	}
}
