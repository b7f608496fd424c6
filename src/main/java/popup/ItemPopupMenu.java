/*
 * Builds its rows in code on each setItems call and keeps one PopupWindow for its whole life.
 * Callers set the items, may set cancelability, then call show. A tap runs the listener and closes
 * the window, and dismiss or isShowing may be called at any time.
 */
package popup;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import app.ads.AdUtils;
import app.ads.AppUtils;

/**
 * Overflow menu shown at the top-start corner of a screen: one row per {@link PopupItem}, with a
 * tinted icon and a title. A tap hands the item to the listener and then closes the menu.
 * The rows are plain views built here, so the inflater argument is not needed.
 */
public class ItemPopupMenu {

    /**
     * Called with the tapped item before the menu closes.
     */
    public interface OnItemClickListener {
        void onItemClick(PopupItem item);
    }

    private final Activity activity;
    private final OnItemClickListener listener;
    private final LinearLayout list;
    private final PopupWindow window;

    public ItemPopupMenu(Activity activity, OnItemClickListener listener, LayoutInflater inflater) {
        this.activity = activity;
        this.listener = listener;

        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) AppUtils.dpToPx(8, activity);
        list.setPadding(0, padding, 0, padding);

        // The window is focusable from the start, so it takes key events and back closes it, until
        // setCancelable(false) is called.
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An opaque white background gives the elevation shadow an outline to cast from.
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setElevation(AppUtils.dpToPx(8, activity));
    }

    /**
     * Both flags change together; if the window is already showing, the change takes effect the
     * next time it is shown.
     */
    public void setCancelable(boolean cancelable) {
        window.setOutsideTouchable(cancelable);
        window.setFocusable(cancelable);
    }

    public void setItems(List<PopupItem> items) {
        // Old rows are removed first, so each call replaces the menu instead of adding to it.
        list.removeAllViews();

        int rowPadding = (int) AppUtils.dpToPx(12, activity);
        int iconSize = (int) AppUtils.dpToPx(24, activity);

        for (final PopupItem item : items) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Integer maths on the 12 dp base: at 2 px per dp this gives 24 px top and bottom, 24
            // * 4 / 3 = 32 px at the start and 48 px at the end.
            row.setPadding(rowPadding * 4 / 3, rowPadding, rowPadding * 2, rowPadding);

            ImageView icon = new ImageView(activity);
            // An icon of 0 means none, but the empty ImageView is still added at full size, so
            // titles line up with rows that have icons. mutate() keeps the tint from reaching
            // other users of the same drawable.
            if (item.getIconRes() != 0) {
                Drawable drawable = activity.getResources().getDrawable(item.getIconRes()).mutate();
                drawable.setColorFilter(AdUtils.currentThemeColor(), PorterDuff.Mode.SRC_ATOP);
                icon.setImageDrawable(drawable);
            }
            row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

            TextView title = new TextView(activity);
            title.setText(item.getTitle());
            // Black at alpha 0xDE, about 87 percent opaque; the size 16 is in sp.
            title.setTextColor(0xDE000000);
            title.setTextSize(16);
            title.setPaddingRelative(rowPadding * 4 / 3, 0, 0, 0);
            row.addView(title);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the window closes, so while it runs the menu is
                    // still showing.
                    listener.onItemClick(item);
                    dismiss();
                }
            });
            list.addView(row);
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Shows the menu over the top-start corner of root.
     */
    public void show(ViewGroup root) {
        // Offsets 0,0 place the menu at the corner of root's window, not of root itself.
        window.showAtLocation(root, Gravity.TOP | Gravity.START, 0, 0);
    }
}
