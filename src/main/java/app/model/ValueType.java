/*
 * One of four value kinds: int, long, float or plain text.
 */
package app.model;

/**
 * The kind of value a ValueInputDialog reads and returns.
 */
public enum ValueType {
    INTEGER,
    LONG,
    FLOAT,
    STRING
}
