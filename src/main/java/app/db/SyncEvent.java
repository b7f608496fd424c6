/*
 * Holds one pending deletion record as four public fields, which SyncEventTable writes and reads
 * column by column. The Entity overrides map the generic id to entityId and the generic timestamp
 * to modifiedAt.
 */
package app.db;

import java.util.Date;

/**
 * A sync tombstone: the deletion of a row of kind entityType (a DriveConstants code) whose id is
 * targetId, waiting to be sent to the other devices. entityId is this row's own key.
 */
public class SyncEvent extends Entity {

    public Long entityId;
    /**
     * This field is primitive, so it is never null and every row gets a value in column 2, unlike
     * the three boxed fields.
     */
    public long entityType;
    public Long targetId;
    public Date modifiedAt;

    public SyncEvent() {
    }

    public SyncEvent(Long entityId, long entityType, Long targetId, Date modifiedAt) {
        this.entityId = entityId;
        this.entityType = entityType;
        this.targetId = targetId;
        this.modifiedAt = modifiedAt;
    }

    @Override
    public Long getId() {
        return entityId;
    }

    @Override
    public void setId(Long id) {
        this.entityId = id;
    }

    @Override
    public Date getTimestamp() {
        return modifiedAt;
    }

    @Override
    public void setTimestamp(Date date) {
        this.modifiedAt = date;
    }
}
