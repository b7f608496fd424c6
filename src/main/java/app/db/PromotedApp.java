/*
 * Holds one cached app record as public fields that PromotedAppTable binds and fills, with id
 * serving as the Entity key.
 */
package app.db;

/**
 * A promoted app cached with its images, keyed by package name in the main screen's check.
 */
public class PromotedApp extends Entity {

    public Long id;
    public String title;
    public String description;
    public String link;
    public String packageName;
    public byte[] icon;
    public byte[] image;
    public byte[] banner;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }
}
