/*
 * Supplies null defaults for an abstract Entity subclass and chains several getters to each other.
 * A subclass that overrides getCreatedAt or getDueDate therefore changes what getDate, getTime and
 * getTimestamp return.
 */
package app.db;

import java.util.Date;

/**
 * Base of the rows the main list shows: entries and folders. The defaults suit a folder; Entry
 * overrides them with its own columns.
 */
public abstract class Item extends Entity {

    /**
     * False while only the list columns of the row are loaded.
     */
    public boolean fullyLoaded;

    public String getTitle() {
        return null;
    }

    public String getNote() {
        return null;
    }

    public Integer getPriority() {
        return null;
    }

    public Integer getPosition() {
        return null;
    }

    public Date getDueDate() {
        return null;
    }

    public void setDueDate(Date dueDate) {
    }

    public Date getCreatedAt() {
        return null;
    }

    /**
     * Delegates to getId() from Entity, so the key and the id never differ.
     */
    public Long getKey() {
        return getId();
    }

    public Date getDate() {
        return getCreatedAt();
    }

    /**
     * getTime reaches getCreatedAt through getDate; both return null unless a subclass overrides
     * one of them.
     */
    public Date getTime() {
        return getDate();
    }

    public Integer getScore() {
        return null;
    }

    public Integer getLevel() {
        return null;
    }

    public String getColor() {
        return getNote();
    }

    public Long getParentId() {
        return null;
    }

    @Override
    public Date getTimestamp() {
        return getDueDate();
    }

    @Override
    public void setTimestamp(Date date) {
        setDueDate(date);
    }
}
