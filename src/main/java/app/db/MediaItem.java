/*
 * Holds one attachment row as public fields that MediaItemTable binds and fills directly. The
 * Entity id and timestamp accessors map onto id and modifiedAt.
 */
package app.db;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.util.Date;

/**
 * Attachment row of an entry. Fields follow MediaItemTable's column ordinals; file (the data blob
 * as a file), bitmap and view are not stored.
 */
public class MediaItem extends Entity {

    public Long id;
    public Long entryId;
    public String name;
    public String mimeType;
    public byte[] thumbnail;
    public boolean encrypted;
    public int position;
    public Date modifiedAt;

    /**
     * MediaItemTable's read leaves these null, and its bind ignores them.
     */
    public File file;
    public Bitmap bitmap;
    public View view;

    /**
     * The no-argument constructor lets MediaItemTable create an empty object and fill it in
     * readEntity.
     */
    public MediaItem() {
    }

    /**
     * Parameters follow the table's ordinals 0 to 7.
     */
    public MediaItem(Long id, Long entryId, String name, String mimeType, byte[] thumbnail, boolean encrypted, int position,
                     Date modifiedAt) {
        this.id = id;
        this.entryId = entryId;
        this.name = name;
        this.mimeType = mimeType;
        this.thumbnail = thumbnail;
        this.encrypted = encrypted;
        this.position = position;
        this.modifiedAt = modifiedAt;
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
        return modifiedAt;
    }

    @Override
    public void setTimestamp(Date date) {
        this.modifiedAt = date;
    }
}
