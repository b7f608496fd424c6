/*
 * Holds one diary entry row. The table reads its columns in order into the full constructor: id is
 * ordinal 0, data 10, trashed 19 and endTime 21. Several inherited accessors point at different
 * columns: priority is read from level, score from priority, date, time and creation time from
 * startTime, and the time stamp from endTime.
 */
package app.db;

import java.io.File;
import java.util.Date;

/**
 * Diary entry row. Fields follow EntryTable's column ordinals 0 to 21; file, modified and updating
 * are not stored. The body is the data blob, which the app DAO streams to and from file.
 */
public class Entry extends Item {

    public Long id;
    public String title;
    public String subtitle;
    public String description;
    public Date dateCreated;
    public String category;
    public String tag;
    public String note;
    public String color;
    public Integer priority;
    /**
     * On save the file's contents are written into this blob, and on load they are read back out
     * to the file.
     */
    public byte[] data;
    public String source;
    public String owner;
    public Integer level;
    /**
     * True when the entry has attachments; held in the archived column.
     */
    public boolean hasAttachments;
    public Long parentId;
    public int width;
    public int height;
    /**
     * Held in the visible column.
     */
    public boolean locked;
    /**
     * True while the entry is in the trash; held in the enabled column.
     */
    public boolean trashed;
    public Date startTime;
    public Date endTime;

    /**
     * The body as a file: written into the data blob on save, filled from it on load.
     */
    public File file;

    public boolean modified;

    public boolean updating;

    public Entry() {
    }

    /**
     * Parameter order follows EntryTable's column ordinals, which EntryTable.readEntity passes
     * positionally.
     */
    public Entry(Long id, String title, String subtitle, String description, Date dateCreated, String category, String tag,
                 String note, String color, Integer priority, byte[] data, String source, String owner, Integer level,
                 boolean hasAttachments, Long parentId, int width, int height, boolean locked, boolean trashed, Date startTime,
                 Date endTime) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.dateCreated = dateCreated;
        this.category = category;
        this.tag = tag;
        this.note = note;
        this.color = color;
        this.priority = priority;
        this.data = data;
        this.source = source;
        this.owner = owner;
        this.level = level;
        this.hasAttachments = hasAttachments;
        this.parentId = parentId;
        this.width = width;
        this.height = height;
        this.locked = locked;
        this.trashed = trashed;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getRowId() {
        return id;
    }

    public void setRowId(Long id) {
        this.id = id;
    }

    public String getTitleText() {
        return title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }

    public String getNoteText() {
        return note;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public String getColor() {
        return color;
    }

    public Integer getPriorityValue() {
        return priority;
    }

    /**
     * The pin order, which is the level column.
     */
    @Override
    public Integer getPriority() {
        return level;
    }

    @Override
    public Integer getScore() {
        return priority;
    }

    public byte[] getData() {
        return data;
    }

    public String getSource() {
        return source;
    }

    public String getOwner() {
        return owner;
    }

    @Override
    public Integer getLevel() {
        return level;
    }

    public boolean hasAttachments() {
        return hasAttachments;
    }

    @Override
    public Long getParentId() {
        return parentId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isTrashed() {
        return trashed;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    @Override
    public Date getDate() {
        return startTime;
    }

    @Override
    public Date getTime() {
        return startTime;
    }

    @Override
    public Date getCreatedAt() {
        return startTime;
    }

    /**
     * Setting the time stamp writes endTime, and Entity routes getModifiedAt and setModifiedAt
     * through here, so the modification time lives in endTime.
     */
    @Override
    public Date getTimestamp() {
        return endTime;
    }

    @Override
    public void setTimestamp(Date date) {
        this.endTime = date;
    }
}
