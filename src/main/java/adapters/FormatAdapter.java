package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ads.AdUtils;
import model.ColorScheme;

import java.util.List;

/**
 * Spinner adapter of the export formats; getItem returns the format, and each row shows its
 * toString().
 */
public class FormatAdapter extends BaseAdapter {

    List formats;
    LayoutInflater inflater;

    public FormatAdapter(List formats, ColorScheme colorScheme, Context context) {
        this.formats = formats;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return formats.size();
    }

    @Override
    public Object getItem(int position) {
        return formats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindRow(int position, View convertView, ViewGroup parent, int layoutId) {
        TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(layoutId, parent, false));
        row.setText(formats.get(position).toString());
        // A stored text colour wins; otherwise the row keeps the layout's colour.
        Integer textColor = AdUtils.getStoredColor();
        if (textColor != null) {
            row.setTextColor(textColor);
        }
        return row;
    }
}
