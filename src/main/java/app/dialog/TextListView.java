package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ItemCallback;
import co.caldeto.diary.R;

import java.util.List;

// List popup showing a text view for each option
public class TextListView extends ListPopup {

    // Adding a view for each item and setting up the layout
    public TextListView(View dialogView, List items, ItemCallback listener) {
        // Rows follow list order and show toString(). A divider goes between neighbours but not
        // after the last row, so 3 items give 5 children and an empty list gives none.
        super(dialogView);

        // Looping through each item and adding a view for each item
        for(int i = 0; i < items.size(); i++) {
            View view = inflater.inflate(co.caldeto.diary.R.layout.list_item, null);
            TextView nameField = (TextView)view.findViewById(co.caldeto.diary.R.id.title);

            nameField.setText(items.get(i).toString());

            view.setOnClickListener(new OptionClickListener(this, listener, items, i));

            container.addView(view);

            if(i < (items.size() - 1)) {
                View lineField = inflater.inflate(co.caldeto.diary.R.layout.line, null);
                container.addView(lineField);
            }
        }

        setContent(container);
    }

    // Getting view width
    @Override
    public int measureWidth(LinearLayout layout) {
        Context context = layout.getContext();

        int childCount = layout.getChildCount();
        int maxWidth = 0;

        for(int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);

            // Each child is given 0x0 params before an unspecified measure(0, 0), which yields the
            // title's natural width. Divider lines have no title and are skipped. Returns 0 when
            // there are no rows, and this width is not clamped to the screen.
            view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

            View nameField = view.findViewById(R.id.title);

            if(nameField != null) {
                nameField.measure(0, 0);

                // keeping final calculated width
                int itemWidth = nameField.getMeasuredWidth();

                if(itemWidth > maxWidth) {
                    maxWidth = itemWidth;
                }
            }
        }

        return maxWidth;
    }

}
