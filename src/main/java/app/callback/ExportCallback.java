/*
 * One-method sink for export values; the caller decides the value's type.
 */
package app.callback;

/**
 * Receives a value (a result, progress or an error) without throwing checked exceptions.
 */
public interface ExportCallback {

    void onResult(Object value);
}
