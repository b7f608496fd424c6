/*
 * Unchecked, so callers need not declare it. The cause constructor keeps the lower-level error.
 */
package app.exception;

/**
 * A password or key that does not open the data.
 */
public class AuthException extends RuntimeException {

    public AuthException() {
    }

    public AuthException(Throwable cause) {
        super(cause);
    }
}
