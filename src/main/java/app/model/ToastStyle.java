/*
 * Chooses between two toast backgrounds: plain information or a warning.
 */
package app.model;

/**
 * Background of a styled toast.
 */
public enum ToastStyle {
    INFO,
    WARNING
}
