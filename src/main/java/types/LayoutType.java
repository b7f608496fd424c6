/*
 * Three layouts, with no data or behaviour of their own.
 */
package types;

/**
 * How the list adapters lay out their rows.
 */
public enum LayoutType {
    LIST,
    GRID,
    COMPACT
}
