package app.errors;

/**
 * A file too large to be held in memory.
 */
public class InsufficientMemoryException extends RuntimeException {
}
