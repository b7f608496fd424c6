/*
 * Plain data holder for one stored attachment, with public fields set by the full constructor or
 * directly and read back through getters. Several getters are aliases for the same field, so the
 * Entity overrides and the accessors AttachmentDao calls always agree. AttachmentDao binds and
 * reads the nine persisted fields through these methods.
 */
package app.db;

import android.graphics.Bitmap;

import java.util.Date;

public class Attachment extends Entity {

    public String title;
    public String description;
    public String url;
    public String mimeType;
    public byte[] preview;
    public byte[] thumbnail;
    public byte[] data;
    public Long id;
    public Date timestamp;
    /**
     * Kept only in memory: neither the constructor nor AttachmentDao sets, binds or reads it.
     */
    public Bitmap bitmap;

    /**
     * Leaves every field null.
     */
    public Attachment() {
    }

    /**
     * Argument order differs from field declaration order; url comes before description here.
     */
    public Attachment(Long id, String title, String url, String description,
                      String mimeType, byte[] data, byte[] preview, byte[] thumbnail,
                      Date timestamp) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.description = description;
        this.mimeType = mimeType;
        this.data = data;
        this.preview = preview;
        this.thumbnail = thumbnail;
        this.timestamp = timestamp;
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
            return timestamp;
        }

        @Override
        public void setTimestamp(Date timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String getDisplayName() {
            return title;
        }
        public String getUrl() {
            return url;
        }

    public byte[] getData() {
        return data;
    }

    public byte[] getPreview() {
        return preview;
    }

    /**
     * Same value as getTimestamp; AttachmentDao stores it as epoch milliseconds.
     */
    public Date getCreatedDate() {
            return timestamp;
        }

    /**
     * getRowId/setRowId and getId/setId all use the id field, so either pair reads or changes the
     * same key.
     */
    public Long getRowId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getLabel() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setRowId(Long id) {
        this.id = id;
    }
}
