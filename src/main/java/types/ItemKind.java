/*
 * Nine actions with no data or methods; values() follows the declaration order.
 */
package types;

/**
 * An action the list adapter offers for the selected items; the host shows a button for each.
 */
public enum ItemKind {
    COLOR,
    MOVE,
    DELETE,
    RENAME,
    PIN,
    UNPIN,
    ATTACHMENTS,
    REMINDER,
    RESTORE
}
