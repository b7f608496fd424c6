package exceptions;

/**
 * An entry that is locked and may not be shown until it is unlocked.
 */
public class LockedEntryException extends RuntimeException {
}
