/*
 * Builds a popup list with one row per item, each row a title plus a radio button. The row whose
 * item equals the given selection starts checked and is remembered in checkedButton, which
 * RadioSelectTask later reads and replaces. The row and its button share one RadioClickListener
 * holding the row's index. measureWidth sizes the popup to the widest title-plus-button pair,
 * capped at the screen width.
 */
package app.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.callback.ItemCallback;
import co.caldeto.diary.R;

import java.util.List;

// List popup with a radio button for each option
public class RadioListView extends ListPopup {

    // Currently checked button
    RadioButton checkedButton;

    // Adding a view for each item and checking the selected one
    public RadioListView(View dialogView, List items, ItemCallback listener, Object selected) {
        // The inflater and container used below come from ListPopup and are ready once this call
        // returns.
        super(dialogView);

        View view;
        TextView nameField;
        RadioButton buttonField;

        // Looping through each item and adding a new option
        for(int i = 0; i < items.size(); i++) {
            view = inflater.inflate(R.layout.radio_list_item, null);
            nameField = (TextView)view.findViewById(R.id.title);
            buttonField = (RadioButton)view.findViewById(R.id.button);

            nameField.setText(items.get(i).toString());

            // If selected is null no row matches and checkedButton stays null; if several items
            // equal it, each is checked and checkedButton ends up as the last one.
            if(items.get(i).equals(selected)) {
                buttonField.setChecked(true);
                checkedButton = buttonField;
            }

            // One listener serves the row and its button, so tapping either runs the same
            // selection; i is the index into items.
            RadioClickListener clickListener = new RadioClickListener(this, listener, items, i, buttonField);

            view.setOnClickListener(clickListener);
            buttonField.setOnClickListener(clickListener);

            container.addView(view);

            // Separators go only between rows, so 3 items give 5 container children: row, line,
            // row, line, row.
            if(i < (items.size() - 1)) {
                View lineField = inflater.inflate(R.layout.line, null);
                container.addView(lineField);
            }
        }

        setContent(container);
    }

    @Override
    public int measureWidth(LinearLayout layout) {
        Context context = layout.getContext();

        int childCount = layout.getChildCount();
        int maxWidth = 0;

        for(int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);

            // Every child, separators included, gets zero-size layout params before measuring.
            view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

            View nameField = view.findViewById(R.id.title);

            // Separator lines have no title view and add nothing to the width.
            if(nameField != null) {
                // A measure spec of 0 is UNSPECIFIED, so the view reports its natural size.
                nameField.measure(0, 0);

                // keeping final calculated width
                int itemWidth = nameField.getMeasuredWidth();
                View iconField = view.findViewById(R.id.button);

                iconField.measure(0, 0);
                int itemIconHeight = iconField.getMeasuredWidth();

                // A 200 px title with a 48 px button gives 248 px for that row.
                int viewWidth = itemWidth + itemIconHeight;

                if(viewWidth > maxWidth) {
                    maxWidth = viewWidth;
                }
            }
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // A row wider than the screen, say 1300 px on a 1080 px display, is cut to 1080.
        return (maxWidth > metrics.widthPixels) ? metrics.widthPixels : maxWidth;
    }

}
