/*
 * Fills the drawable's bounds with a rounded rectangle, using one anti-aliased paint set to white
 * at alpha 64 of 255, which is about a quarter opacity. setAlpha and setColorFilter change that
 * same paint, so they affect every later draw.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.ads.AppUtils;

/**
 * Background of the lock screen's password field: a rounded, half-transparent white box.
 */
public class FieldBackgroundDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public FieldBackgroundDrawable(Context context) {
        // The corner radius is worked out once from 4 dp and kept in a final field, so a later
        // change in display density needs a new instance.
        radius = AppUtils.dpToPx(4, context);
        paint.setColor(Color.argb(64, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new RectF is built from getBounds() on each draw, so bounds set after construction or
        // changed later are used.
        canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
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
        return PixelFormat.TRANSLUCENT;
    }
}
