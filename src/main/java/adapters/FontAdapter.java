package adapters;

import android.content.Context;
import android.graphics.Typeface;

import app.callback.ItemCallback;

import java.util.Map;

/**
 * Radio list of font labels, each drawn in its own family. The families are the map's values; a
 * tap reports the family, and the row whose family equals the selected one is checked.
 */
public class FontAdapter extends RadioListAdapter {

    Map fonts;

    public FontAdapter(Map fonts, ItemCallback callback, String selectedFamily, Typeface currentFont, Context context) {
        super(fonts.keySet(), callback, selectedFamily, context);
        this.fonts = fonts;
    }

    @Override
    protected Object valueOf(Object label) {
        return fonts.get(label);
    }

    @Override
    protected Typeface typefaceOf(Object label) {
        return Typeface.create((String) fonts.get(label), Typeface.NORMAL);
    }
}
