/*
 * Seven kinds; value() returns the constant name, so renaming one changes what new stats record.
 */
package types;

import app.model.ValueEnum;

/**
 * The kind of ad or event an ad stat counts; value() is kept in the stat.
 */
public enum AdSource implements ValueEnum {
    CONTAINER,
    NATIVE,
    NATIVE_VIDEO,
    CLICK,
    ADMOB_NATIVE,
    MAX_NATIVE,
    INTERSTITIAL;

    @Override
    public String value() {
        return name();
    }
}
