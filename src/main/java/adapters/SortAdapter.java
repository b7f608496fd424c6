package adapters;

import android.content.Context;

import app.callback.ItemCallback;
import model.ColorScheme;

import java.util.Collection;

/**
 * Radio list of the sort orders' display keys; a tap reports the key.
 */
public class SortAdapter extends RadioListAdapter {

    public SortAdapter(Collection keys, ItemCallback callback, String selectedKey, ColorScheme colorScheme, Context context) {
        super(keys, callback, selectedKey, context);
        this.colorScheme = colorScheme;
    }
}
