/*
 * Holds one row of the SampleDao table in public fields that the DAO reads and assigns directly.
 * Several accessors are aliases over the same field: getId and getKey return id, setId and setKey
 * assign it, and getRecordedAt and getRecordedTime both return recordedAt.
 */
package app.db;

import java.util.Date;

public class SampleEntity extends Entity {

    public Long id;

    public long timestamp;

    public byte payload[];

    public float latitude;

    public float longitude;

    public boolean active;

    public Date recordedAt;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long value) {
        this.id = value;
    }

    @Override
    public Date getRecordedAt() {
        return recordedAt;
    }

    @Override
    public void setRecordedAt(Date value) {
        this.recordedAt = value;
    }

    public void setKey(Long value) {
        this.id = value;
    }

    /**
     * Leaves id, payload and recordedAt null, and the primitive fields at zero or false.
     */
    public SampleEntity() {
    }

    /**
     * Parameter order matches SampleDao's column ordinals 0 to 6, which SampleDao.readEntity relies on
     * positionally.
     */
    public SampleEntity(Long id, long timestamp, byte[] payload, float latitude, float longitude, boolean active, Date recordedTime) {
        this.id = id;
        this.timestamp = timestamp;
        this.payload = payload;
        this.latitude = latitude;
        this.longitude = longitude;
        this.active = active;
        this.recordedAt = recordedTime;
    }

    @Override
    public String describe() {
        // A null id prints as the text null, followed by the looked-up string.
        return id + strings.LocalizedStrings.get(-92227764173587L);
    }

    public long getTimestampValue() {
        return timestamp;
    }

    public byte[] getPayload() {
        return payload;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public boolean isActive() {
        return active;
    }

    public Date getRecordedTime() {
        return recordedAt;
    }

    public Long getKey() {
        return id;
    }

}
