/*
 * Lists a collection as radio items in a RecyclerView, with an optional title and an optional
 * OK/Cancel footer. SelectionAdapter holds the current selection; each tap updates it, calls the
 * callback at once and rebinds every row so only one radio shows checked. Without a footer a tap
 * also dismisses the dialog; with one, OK passes the adapter's selection to the callback again and
 * sets confirmed. After binding, onCreate measures the content and, when it is shorter than the
 * screen, sizes the window to it at six sevenths of the screen's width or height.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.BaseListAdapter;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.AdUtils;
import app.ads.AppUtils;
import app.callback.ItemCallback;
import app.model.ThemeMode;
import app.settings.AppSettings;
import strings.LocalizedStrings;
import co.caldeto.diary.R;

import java.util.Collection;

// Generalized Selection Dialog
public class SelectionDialog extends BaseDialog {

    Collection items;
    SelectionAdapter adapter;

    ItemCallback callback;

    RecyclerView recycler;

    Button okButton, cancelButton;

    String title;
    ViewGroup root;

    /**
     * Initial selection; null leaves every row unchecked until a tap.
     */
    Object selected;

    boolean showFooter;
    RelativeLayout footer;

    /**
     * These initializers read AppSettings once at construction, so later setting changes do not
     * affect an open dialog.
     */
    Typeface typeface = AppSettings.getTypeface();

    /**
     * Set only by OK, so isConfirmed tells OK apart from cancel, back or a tap that dismissed.
     */
    boolean confirmed;

    ThemeMode theme = AppSettings.getThemeMode();
    Integer textColor = AdUtils.getStoredColor();

    // Creating the dialog for the given items
    public SelectionDialog(Collection items, ItemCallback callback, String title, Object selected, boolean showFooter, Context context) {
        super(context);
        this.items = items;
        this.callback = callback;
        this.title = title;
        this.selected = selected;
        this.showFooter = showFooter;
    }

    @Override
    protected void initViews() {
        root = (ViewGroup)findViewById(R.id.dialog_layout);
        recycler = (RecyclerView)findViewById(R.id.recycler_view);
        footer = (RelativeLayout)findViewById(R.id.footer);
        okButton = (Button)findViewById(R.id.confirm_button);
        cancelButton = (Button)findViewById(R.id.cancel_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.selection_dialog);

        if(!showFooter) {
            footer.setVisibility(View.GONE);
        }

        recycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // On Confirm button passing the selected item to the callback
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                // With a footer the callback has already seen each tapped item; this second call
                // reports the final one, or the initial selection (possibly null) if nothing was
                // tapped.
                callback.onSelected(adapter.getSelected());
                dismiss();
            }
        });

        // On Cancel button for exit dialog
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { dismiss(); }
        });

        if(title != null) {
            TextView titleField = (TextView)findViewById(R.id.title);

            titleField.setText(title);
        }
        else {
            RelativeLayout titleLayoutField = (RelativeLayout)findViewById(R.id.dialog_title_layout);

            titleLayoutField.setVisibility(View.GONE);
        }

        // Passing showFooter as closeOnSelect means a tap dismisses only when there is no footer.
        adapter = new SelectionAdapter(items, callback, this, selected, showFooter, theme);

        recycler.setAdapter(adapter);

        // Measure spec 0 is UNSPECIFIED, giving natural heights for the estimate below.
        root.measure(0, 0);
        recycler.measure(0, 0);

        int footerHeight = 0;

        int itemPadding = getContext().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        
        if(showFooter) {
            footer.measure(0, 0);
            footerHeight = itemPadding + footer.getMeasuredHeight();
        }

        // Root 300, recycler 500, padding 16 and footer 48 give footerHeight 64 and height 300 +
        // 500 + 64 + 16 = 880.
        int height = root.getMeasuredHeight() + recycler.getMeasuredHeight() + footerHeight + itemPadding;

        // Fitting the window to the content when it is shorter than the screen
        if(height < AppUtils.getDisplayMetrics().heightPixels) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

            int width = metrics.widthPixels;
            int availableHeight = metrics.heightPixels;

            if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait on a 1080 px wide screen gives a width of 6480 / 7 = 925 px after
                // integer division.
                getWindow().setLayout((6 * width) / 7, height);
            }
            else {
                // Landscape takes the width from the screen height, so a 1080 px tall screen also
                // gives 925 px.
                getWindow().setLayout((6 * availableHeight) / 7, height);
            }
        }
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Binds each item to a radio row and keeps its own selected value, which OK reads through
     * getSelected.
     */
    public class SelectionAdapter extends BaseListAdapter {

        LayoutInflater inflater;
        SelectionDialog dialog;

        ItemCallback listener;

        Object selected;
        Typeface typeface = AppSettings.getTypeface();

        RadioButton selectedButton;

        boolean closeOnSelect;

        ThemeMode theme;

        // Selection Adapter object
        public SelectionAdapter(Collection items, ItemCallback listener, SelectionDialog dialog, Object selected, boolean closeOnSelect, ThemeMode theme) {
            super(items, R.layout.selection_item, dialog.getContext());
            this.listener = listener;
            this.dialog = dialog;
            this.selected = selected;
            this.inflater = (LayoutInflater) dialog.getContext().getSystemService(LocalizedStrings.get(-135259041512211L));
            this.closeOnSelect = closeOnSelect;

            this.theme = theme;
        }

        public Object getSelected() {
            return selected;
        }

        // onBindViewHolder() is responsible for binding views from adapter into the ViewHolder object. For this to work it needs to know the index of the position
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only SelectionViewHolder.
            SelectionViewHolder selectionHolder = (SelectionViewHolder)holder;

            RadioButton radioButton = selectionHolder.radioButton;

            if(typeface != null) {
                radioButton.setTypeface(typeface);
            }

            // A stored colour overrides the theme colours; with neither set, the layout's colour
            // stays.
            if (textColor != null) {
                radioButton.setTextColor(textColor);
            } else if (ThemeMode.DARK.equals(this.theme)) {
                radioButton.setTextColor(ContextCompat.getColor(radioButton.getContext(), R.color.primary_text_color_dark_theme));
            } else if (ThemeMode.LIGHT.equals(this.theme)) {
                radioButton.setTextColor(ContextCompat.getColor(radioButton.getContext(), R.color.primary_text_color_light_theme));
            }

            radioButton.setText(items.get(position).toString());

            // Checking the selected item
            if((selected != null) && (selected.equals(items.get(position)))) {
                radioButton.setChecked(true);
                selectedButton = radioButton;
                // Replaces selected with the list's own equal element, so getSelected returns that
                // instance.
                selected = items.get(position);
            }
            else {
                radioButton.setChecked(false);
            }

            // The listener keeps the position from bind time; notifyDataSetChanged rebinds every
            // row, which refreshes the checks and the listeners.
            selectionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting the clicked item
                    selected = items.get(position);
                    // Notifying the callback of the selection
                    listener.onSelected(items.get(position));
                    notifyDataSetChanged();

                    // Without a footer the dialog closes on selection
                    if(!closeOnSelect) {
                        dialog.dismiss();
                    }
                }
            });

        }

        // This method allows us to inflate the layout that we'll create for each item and return the layout ViewHolder object
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.selection_item, parent, false);

            return new SelectionViewHolder(view);
        }

        /**
         * Holds the item's root view and the radio button found inside it.
         */
        class SelectionViewHolder extends RecyclerView.ViewHolder {
            public RadioButton radioButton;
            public View itemView;

            SelectionViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // The item layout must contain a view with id radio_button, or radioButton is null
                // and binding fails.
                this.radioButton = (RadioButton)itemView.findViewById(R.id.radio_button);
            }
        }
    }
}
