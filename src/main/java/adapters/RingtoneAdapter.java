package adapters;

import android.content.Context;

import app.callback.ItemCallback;
import model.ColorScheme;

import java.util.Collection;

/**
 * Radio list of ringtone names; a tap reports the name.
 */
public class RingtoneAdapter extends RadioListAdapter {

    public RingtoneAdapter(Collection names, ItemCallback callback, String selectedName, ColorScheme colorScheme, Context context) {
        super(names, callback, selectedName, context);
        this.colorScheme = colorScheme;
    }
}
