package app.pick;

/**
 * The narrow home-screen widget. It differs from DiaryWidgetProvider only in its provider info,
 * whose minWidth marks it as narrow.
 */
public class HeaderViewHolder extends DiaryWidgetProvider {
}
