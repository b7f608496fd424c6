/*
 * Plain bean with no checks: id and iconRes start at 0 and title at null, and an iconRes of 0
 * makes ItemPopupMenu leave the icon empty.
 */
package popup;

/**
 * One row of {@link ItemPopupMenu}: an id handed back on a tap, a title and an icon.
 */
public class PopupItem {

    private int id;
    private String title;
    private int iconRes;

    public PopupItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
