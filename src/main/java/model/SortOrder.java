/*
 * Each order carries a string resource for its label and stores its constant name.
 */
package model;

import app.model.ValueEnum;
import app.settings.AppSettings;
import co.caldeto.diary.R;

/**
 * Order of the diary list. value() is the stored preference; toString() is the menu label.
 * RELEVANCE is the search order and is not offered in the menus.
 */
public enum SortOrder implements ValueEnum {
    NEWEST(R.string.sort_order_newest),
    OLDEST(R.string.sort_order_oldest),
    RELEVANCE(R.string.sort_order_relevance);

    private final int label;

    SortOrder(int label) {
        this.label = label;
    }

    @Override
    public String value() {
        return name();
    }

    @Override
    public String toString() {
        // Reads the label on every call, in the current locale; AppSettings must already hold a
        // context.
        return AppSettings.getContext().getString(label);
    }
}
