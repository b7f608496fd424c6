package app.exception;

/**
 * An item of the same name already exists where it would be saved.
 */
public class ConflictException extends RuntimeException {
}
