/*
 * Three placements that differ only in identity; getLayoutId returns the same layout for each.
 */
package types;

import co.caldeto.diary.R;

/**
 * Where a native ad is shown. Each placement has its own queue of loaded ads; all of them use the
 * same ad layout.
 */
public enum AdPlacement {
    BANNER,
    NATIVE,
    DEFAULT;

    public int getLayoutId() {
        return R.layout.header_view;
    }
}
