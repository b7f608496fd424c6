/*
 * Tints each button's background once, while the button is built, with the colour AdUtils reports
 * for the current scheme.
 */
package customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Button;

import app.ads.AdUtils;

/**
 * A plain Button whose background is tinted with the current colour scheme.
 */
public class ColoredButton extends Button {

    public ColoredButton(Context context) {
        super(context);
        applySchemeColor();
    }

    public ColoredButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySchemeColor();
    }

    public ColoredButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySchemeColor();
    }

    /**
     * mutate() gives this button its own drawable state, so the filter does not spread to other
     * views sharing that drawable. A button with no background is left alone. The colour is read
     * only here, so a later scheme change shows only on buttons built after it.
     */
    private void applySchemeColor() {
        if (getBackground() != null) {
            getBackground().mutate().setColorFilter(AdUtils.currentThemeColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
