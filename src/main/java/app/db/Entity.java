/*
 * Base row with an id, a chain of time stamps and id-based identity. getModifiedAt falls through
 * getTimestamp to getRecordedAt, which returns null unless a subclass overrides one of them.
 * equals and hashCode use the class and the id once an id exists.
 */
package app.db;

import java.util.Date;

/**
 * Base of every row model. Two rows are equal when they are of the same class and have the same
 * non-null id, so a detached copy matches the row read back from the database.
 */
public abstract class Entity {

    /**
     * Set on rows that came from sync, so the app DAOs keep their time stamp and queue no event.
     */
    public boolean synced;

    public abstract Long getId();

    public abstract void setId(Long id);

    /**
     * A subclass that overrides only this method also changes getModifiedAt and setModifiedAt,
     * since both call through here.
     */
    public Date getTimestamp() {
        return getRecordedAt();
    }

    public void setTimestamp(Date date) {
        setRecordedAt(date);
    }

    public Date getRecordedAt() {
        return null;
    }

    public void setRecordedAt(Date date) {
    }

    public Date getModifiedAt() {
        return getTimestamp();
    }

    public void setModifiedAt(Date date) {
        setTimestamp(date);
    }

    public String getDisplayName() {
        return null;
    }

    public String describe() {
        return String.valueOf(getId());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A row with no id yet is equal only to itself, so two unsaved rows never match.
        if (other == null || other.getClass() != getClass() || getId() == null) {
            return false;
        }
        return getId().equals(((Entity) other).getId());
    }

    @Override
    public int hashCode() {
        // The hash switches from the identity hash to one based on the id when an id is set, so a
        // row with a new id no longer matches where a hash set or map put it.
        return getId() == null ? System.identityHashCode(this) : getClass().hashCode() * 31 + getId().hashCode();
    }
}
