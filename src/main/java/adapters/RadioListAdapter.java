package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdUtils;
import app.callback.ItemCallback;
import app.model.ThemeMode;
import app.settings.AppSettings;
import co.caldeto.diary.R;

import java.util.Collection;

/**
 * Radio list of keys for the settings pickers. The row of the selected key is checked; a tap
 * checks the tapped row and reports valueOf(key) to the callback.
 */
public class RadioListAdapter extends BaseListAdapter {

    ItemCallback callback;
    Object selected;
    Typeface typeface = AppSettings.getTypeface();
    Integer textColor = AdUtils.getStoredColor();

    public RadioListAdapter(Collection keys, ItemCallback callback, Object selected, Context context) {
        super(keys, R.layout.selection_item, context);
        this.callback = callback;
        this.selected = selected;
    }

    /**
     * The value reported and compared with the selection; the key itself here.
     */
    protected Object valueOf(Object key) {
        return key;
    }

    protected Typeface typefaceOf(Object key) {
        return typeface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RadioViewHolder(inflater.inflate(R.layout.selection_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object key = items.get(position);
        RadioButton radioButton = ((RadioViewHolder) holder).radioButton;

        Typeface rowTypeface = typefaceOf(key);
        if (rowTypeface != null) {
            radioButton.setTypeface(rowTypeface);
        }
        // A stored text colour wins over the theme colours.
        if (textColor != null) {
            radioButton.setTextColor(textColor);
        } else if (ThemeMode.DARK.equals(themeMode)) {
            radioButton.setTextColor(ContextCompat.getColor(context, R.color.primary_text_color_dark_theme));
        } else if (ThemeMode.LIGHT.equals(themeMode)) {
            radioButton.setTextColor(ContextCompat.getColor(context, R.color.primary_text_color_light_theme));
        }

        radioButton.setText(String.valueOf(key));
        Object value = valueOf(key);
        radioButton.setChecked(selected == null ? value == null : selected.equals(value));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = valueOf(key);
                callback.onSelected(selected);
                notifyDataSetChanged();
            }
        });
    }

    static class RadioViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        RadioViewHolder(View view) {
            super(view);
            this.radioButton = view.findViewById(R.id.radio_button);
        }
    }
}
