/*
 * Has one source; value() returns its constant name, so the extra is "MENU".
 */
package model;

import app.model.ValueEnum;

/**
 * Where the premium screen was opened from; value() is passed to it as an extra.
 */
public enum PremiumSource implements ValueEnum {
    MENU;

    @Override
    public String value() {
        return name();
    }
}
