/*
 * Draws only a strip along the bottom of its bounds, and watches the focused state to choose the
 * strip's thickness and colour.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.ads.AdUtils;
import app.ads.AppUtils;

/**
 * Underline background of a text field in the light theme: grey normally, the scheme colour and
 * thicker while the field has focus.
 */
public class EditTextBackground extends Drawable {

    private final Paint paint = new Paint();
    private final float thinLine;
    private final float thickLine;
    /**
     * Last focus state seen in onStateChange; it starts false, so a new field shows the thin grey
     * line.
     */
    private boolean focused;

    public EditTextBackground(Context context) {
        thinLine = AppUtils.dpToPx(1, context);
        thickLine = AppUtils.dpToPx(2, context);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float line = focused ? thickLine : thinLine;
        paint.setColor(focused ? AdUtils.currentThemeColor() : Color.GRAY);
        // The strip spans the full width and grows upwards from the bottom: at 3 px per dp it is 3
        // px thin or 6 px thick. The scheme colour is read on every draw.
        canvas.drawRect(bounds.left, bounds.bottom - line, bounds.right, bounds.bottom, paint);
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the view hand its state to this drawable; without it, onStateChange
        // would not be called.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowFocused = false;
        for (int s : state) {
            if (s == android.R.attr.state_focused) {
                nowFocused = true;
            }
        }
        if (nowFocused != focused) {
            focused = nowFocused;
            invalidateSelf();
            // Returns true only on a real change, which tells the view to redraw; other states
            // such as pressed are ignored.
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Most of the bounds stay transparent, so the drawable is not opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
