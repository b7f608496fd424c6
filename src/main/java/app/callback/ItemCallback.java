/*
 * One-method sink for a selection; the item's type is left open.
 */
package app.callback;

/**
 * Receives the item picked in a list, menu or dialog.
 */
public interface ItemCallback {

    void onSelected(Object item);
}
