/*
 * Holds one TaskDao row in public fields that TaskDao sets directly, plus allowDuplicate, which
 * TaskDao neither binds nor reads. Most fields have two getters that return the same value.
 * TaskDao uses the Value-suffixed getters, getNoteText, getCreatedTime, getOwnerId and getRowId,
 * while the @Override versions such as getTitle and getKey satisfy Item. getParentId exposes
 * ownerId.
 */
package app.db;

import java.util.Date;

public class TaskEntity extends Item {

    public Long id;

    public String title;

    public Date createdAt;

    public Long ownerId;

    public Integer priority;

    public Integer position;

    public Date dueDate;

    public String note;

    /**
     * done is a primitive, so it is bound on every save and is never stored as NULL.
     */
    public boolean done;

    /**
     * Not stored: lets a save skip the duplicate-title check.
     */
    public boolean allowDuplicate;

    public Long getRowId() {
        return id;
    }

    /**
     * setRowId and setId both assign id; TaskDao calls setRowId after an insert.
     */
    public void setRowId(Long id) {
        this.id = id;
    }

    public String getTitleValue() {
        return title;
    }

    public String getNoteText() {
        return note;
    }

    public Date getDueDateValue() {
        return dueDate;
    }

    public Date getCreatedTime() {
        return createdAt;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public Integer getPriorityValue() {
        return priority;
    }

    public Integer getPositionValue() {
        return position;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Leaves every reference field null and both booleans false.
     */
    public TaskEntity() {
    }

    /**
     * Parameter order follows TaskDao's column ordinals (id, ownerId, title, createdAt, done,
     * ...), not field declaration order. TaskDao.readEntity passes values positionally, so reordering
     * silently swaps fields.
     */
    public TaskEntity(Long id, Long ownerId, String title, Date createdTime, boolean done, String note, Integer priority, Integer position, Date dueDate) {
        this.id = id;
        this.ownerId = ownerId;
        this.title = title;
        this.createdAt = createdTime;
        this.done = done;
        this.note = note;
        this.priority = priority;
        this.position = position;
        this.dueDate = dueDate;
    }

    @Override
    public String getTitle() {
        return title;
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
    public Date getDueDate() {
        return dueDate;
    }

    @Override
    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public Long getKey() {
        return id;
    }

    @Override
    public Integer getPriority() {
        return priority;
    }

    @Override
    public Integer getPosition() {
        return position;
    }

    @Override
    public Long getParentId() {
        // ownerId doubles as the parent id. It may be null, and TaskDao stores a null one as NULL.
        return ownerId;
    }
}
