package app.exception;

/**
 * The password entered does not match the stored one.
 */
public class WrongPasswordException extends AuthException {
}
