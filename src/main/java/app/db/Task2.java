/*
 * Plain data holder for one row, with public fields filled by a seventeen-argument constructor or
 * set directly, and read through getters. The Entity overrides map id to the key and dueDate to
 * the timestamp, so getTimestamp and getDeadline return the same Date.
 */
package app.db;

import java.util.Date;

/**
 * Row entity for the settings table. The field declaration order differs from the column order; the
 * constructor's parameter order is the one that matches SettingsTable's ordinals.
 */
public class Task2 extends Entity {

    public Long id;
    public String title;
    public String name;
    public int priority;
    public String note;
    /**
     * repeatCount, snoozeCount and categoryId are boxed and may be null; priority, position and
     * sortIndex are primitives defaulting to 0.
     */
    public Integer repeatCount;
    public Integer snoozeCount;
    public int position;

    public Long parentId;
    public String owner;
    public Integer categoryId;
    public String color;
    public boolean pinned;
    public boolean flagged;

    public int sortIndex;
    public boolean completed;

/**
 * Always returns null, so any caller showing a display name must handle null.
 */
@Override
public String getDisplayName() {
    return null;
}

/**
 * Leaves primitives at 0 or false and every reference field null.
 */
public Task2() {
}

/**
 * sortIndex comes before position, completed follows them, and owner and dueDate come last;
 * swapping the two adjacent int arguments still compiles, so order must be checked by hand.
 */
public Task2(Long id, String title, String name, int priority, String note,
             Integer repeatCount, Integer snoozeCount, int sortIndex, int position,
             boolean completed, Long parentId, Integer categoryId, String color,
             boolean pinned, boolean flagged, String owner, Date dueDate) {
    this.id = id;
    this.title = title;
    this.name = name;
    this.priority = priority;
    this.note = note;
    this.repeatCount = repeatCount;
    this.snoozeCount = snoozeCount;
    this.sortIndex = sortIndex;
    this.position = position;
    this.completed = completed;
    this.parentId = parentId;
    this.categoryId = categoryId;
    this.color = color;
    this.pinned = pinned;
    this.flagged = flagged;
    this.owner = owner;
    this.dueDate = dueDate;
}

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }


    @Override
    public Date getTimestamp() {
        return dueDate;
    }

    @Override
    public void setTimestamp(Date dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Declared after the methods; it backs getTimestamp, setTimestamp and getDeadline.
     */
    public Date dueDate;
    public String getName() {
        return name;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getNote() {
        return note;
    }

    public int getPriority() {
        return priority;
    }

    public Date getDeadline() {
        return dueDate;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getColor() {
        return color;
    }

    /**
     * Same field as getId; setRowId at the end of the class also writes it.
     */
    public Long getRowId() {
        return id;
    }


    public boolean isPinned() {
        return pinned;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public Integer getSnoozeCount() {
        return snoozeCount;
    }

    public Integer getRepeatCount() {
        return repeatCount;
    }

    public int getPosition() {
        return position;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getTitle() {
        return title;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setRowId(Long id) {
        this.id = id;
    }
}
