/*
 * Builds a drop-down menu. A subclass adds row views to a vertical LinearLayout and passes it to
 * setContent. setContent sizes the popup to its widest row, wraps it in a focusable PopupWindow,
 * and applies the themed, bordered background and the chosen typeface. show then tints the icons
 * and drops the window below the anchor. setContent must run before show, dismiss or isShowing,
 * because those methods use the window it creates.
 */
package app.dialog;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.ads.AppUtils;
import app.model.ThemeMode;
import app.settings.AppSettings;
import co.caldeto.diary.R;
import co.caldeto.diary.activity.BaseDiaryActivity;
import model.ColorScheme;

/**
 * Base of the list popups: the rows go into container, and setContent puts it in a PopupWindow
 * that drops down from the anchor view. A touch outside the popup closes it.
 */
public class ListPopup {

    LayoutInflater inflater;
    LinearLayout container;
    // The anchor the popup drops down from.
    View rootView;
    PopupWindow dialog;
    boolean invertFallbackTint;

    public ListPopup(View anchor) {
        this.rootView = anchor;
        this.inflater = LayoutInflater.from(anchor.getContext());
        this.container = new LinearLayout(anchor.getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The popup is as wide as measureWidth plus a margin on each side. Rows fill that width, and
     * the background and border follow the theme and colour scheme, as in BaseDialog.
     */
    public void setContent(LinearLayout content) {
        // Example: with rows whose widest is 200 px and a 16 px margin, the popup is 200 + 2 × 16
        // = 232 px wide.
        int margin = content.getContext().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int width = measureWidth(content) + 2 * margin;

        // measureWidth leaves plain layout params on the rows, which the LinearLayout cannot use.
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The last argument makes the window focusable, so it takes key events and the back key
        // closes it.
        dialog = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dialog.setOutsideTouchable(true);

        // A preview scheme, when one is set, takes precedence over the saved one, so the border
        // matches the colours currently on screen.
        ColorScheme scheme = AppSettings.getPreviewColorScheme() != null ? AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme();
        // Any failure in this block, such as a drawable that is not a GradientDrawable, is
        // swallowed. The popup then shows without a background but still works.
        try {
            GradientDrawable background = (GradientDrawable) AppUtils.getDrawableCompat(content.getContext(),
                    ThemeMode.DARK.equals(AppSettings.getThemeMode()) ? R.drawable.dialog_background_dark : R.drawable.dialog_background_light);
            // mutate gives this drawable its own state, so setting the stroke does not change
            // other users of the same resource.
            background.mutate();
            background.setStroke(content.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_border_width), scheme.getColor());
            dialog.setBackgroundDrawable(background);
        } catch (Exception ignored) {}

        if (AppSettings.getTypeface() != null) {
            BaseDiaryActivity.applyTypefaceRecursive(content, AppSettings.getTypeface());
        }
    }

    /**
     * The widest row, in pixels.
     */
    public int measureWidth(LinearLayout layout) {
        // Measure specs of 0 mean UNSPECIFIED, so the layout reports its natural width: that of
        // its widest row.
        layout.measure(0, 0);
        return layout.getMeasuredWidth();
    }

    /**
     * Called before each show; subclasses tint their icons here.
     */
    public void tintIcons() {
    }

    public void show() {
        // Tinting runs on every show, not once in setContent, so the icons follow settings that
        // changed since the last time the popup opened.
        tintIcons();
        dialog.showAsDropDown(rootView);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
