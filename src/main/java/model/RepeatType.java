/*
 * value() is the constant's name, so stored entries depend on these names staying unchanged.
 */
package model;

import app.model.ValueEnum;

/**
 * How a reminder repeats. value() is kept in the entry.
 */
public enum RepeatType implements ValueEnum {
    NONE,
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY,
    WEEKDAYS;

    @Override
    public String value() {
        return name();
    }
}
