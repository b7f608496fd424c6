package app.error;

/**
 * A failure the caller handles without telling the user.
 */
public class SilentException extends RuntimeException {
}
