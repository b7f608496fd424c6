/*
 * Three lock kinds; value() is the constant's name, so renaming one breaks stored choices.
 */
package model;

import app.model.ValueEnum;

/**
 * How the app is locked. value() is kept in the secure preferences and passed to LockActivity.
 */
public enum LockType implements ValueEnum {
    PASSWORD,
    PIN,
    FINGERPRINT;

    @Override
    public String value() {
        return name();
    }
}
