package app.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.callback.ItemCallback;
import model.ColorScheme;
import app.model.ThemeMode;
import app.settings.AppSettings;
import co.caldeto.diary.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.List;

// List popup showing an icon next to each option.
public class IconListView extends ListPopup {

    /**
     * keys is a copy of the map's keys in insertion order, and the click position indexes into it.
     * The map's values are cast to Drawable, so every value must be one.
     */
    List keys;
    Map iconMap;

    ColorScheme fallbackTint;

    // Constructs ListView object and loops through icon list and assign them to view
    public IconListView(View dialogView, Map values, ItemCallback listener) {
        // Button tint will be determined based on current tint scheme, if one is set, otherwise, app's main tint scheme will be used
        this(dialogView, values, listener, AppSettings.getPreviewColorScheme() != null ? AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme(), false);
    }

    // Tinting the icons to match the theme and colour scheme
    @Override
    public void tintIcons() {
        // mutate() stops the color filter from changing other drawables that share this one's
        // state. The chosen color does not depend on the drawable. A light theme setting gives the
        // dark icon color. Otherwise, schemes listed with light icons get the light icon color,
        // and any other scheme tints with its own color.
        Collection<Drawable> drawableList =  iconMap.values();

        for (Drawable drawable : drawableList) {
            // Tint image drawable
            drawable.mutate();

            int tintToColor = ThemeMode.LIGHT.value().equals(AppSettings.getSettings().title) ?
                    ContextCompat.getColor(rootView.getContext(), R.color.button_icon_dark) :
                    AppSettings.getLightSchemes().contains(fallbackTint) ?
                            ContextCompat.getColor(rootView.getContext(), R.color.button_icon_light) :
                            fallbackTint.getColor();

            drawable.setColorFilter(tintToColor, PorterDuff.Mode.SRC_ATOP);
        }
        // The base tinting runs after the icons are filtered.
        super.tintIcons();
    }

    // Getting view width
    @Override
    public int measureWidth(LinearLayout layout) {
        Context context = layout.getContext();

        int childCount = layout.getChildCount();
        int maxWidth = 0;

        for(int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);

            // Row width is the title's natural width plus the icon_size and
            // activity_vertical_margin dimensions. For example, 200 + 48 + 32 = 280 px.
            view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

            View nameField = view.findViewById(R.id.title);

            if(nameField != null) {
                nameField.measure(0, 0);

                int itemWidth = nameField.getMeasuredWidth();

                View iconField = view.findViewById(R.id.icon);

                iconField.measure(0, 0);

                int itemIconHeight = context.getResources().getDimensionPixelSize(R.dimen.icon_size);

                int itemPadding = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);

                int viewWidth = itemWidth + itemIconHeight + itemPadding;

                if(viewWidth > maxWidth) {
                    maxWidth = viewWidth;
                }
            }
        }

        DisplayMetrics mertics = context.getResources().getDisplayMetrics();

        // Clamped to the screen width, so 1200 on a 1080 px screen returns 1080.
        return (maxWidth > mertics.widthPixels) ? mertics.widthPixels : maxWidth;
    }

    /**
     * fallbackTint is the selected color scheme if one is set, otherwise the default scheme.
     */
    public IconListView(View dialogView, Map values, ItemCallback listener, boolean enableInvertForFallbackTint) {
        // Button tint will be determined based on current tint scheme, if one is set, otherwise, app's main tint scheme will be used
        this(dialogView, values, listener, AppSettings.getPreviewColorScheme() != null ? AppSettings.getPreviewColorScheme() : AppSettings.getColorScheme(), enableInvertForFallbackTint);
    }

    /**
     * The key list is captured here, so rows reflect the map as it was at construction.
     */
    public IconListView(View dialogView, Map values, ItemCallback listener, ColorScheme fallbackTint, boolean enableInvertForFallbackTint) {
        super(dialogView);

        iconMap = values;

        keys = new ArrayList(values.keySet());
        this.fallbackTint = fallbackTint;
        this.invertFallbackTint = enableInvertForFallbackTint;

        // looping through each icon and adding it in the View
        for(int i = 0; i < keys.size(); i++) {
            View view = inflater.inflate(co.caldeto.diary.R.layout.icon_item, null);
            TextView nameField = (TextView)view.findViewById(R.id.title);
            ImageView iconField = (ImageView)view.findViewById(R.id.icon);

            nameField.setText(keys.get(i).toString());
            iconField.setImageDrawable((Drawable)values.get(keys.get(i)));
            view.setOnClickListener(new IconClickListener(this, listener, i));

            container.addView(view);

            // The divider goes between rows only, never after the last one.
            if(i < (keys.size() - 1)) {
                View lineField = inflater.inflate(R.layout.line, null);
                container.addView(lineField);
            }
        }

        setContent(container);
    }

}
