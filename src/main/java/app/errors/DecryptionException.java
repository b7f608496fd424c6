/*
 * Extends AuthException, so handlers written for wrong passwords or keys also catch this. The
 * cause constructor keeps the underlying error.
 */
package app.errors;

import app.exception.AuthException;

/**
 * Synced or backed-up data that the key at hand does not decrypt.
 */
public class DecryptionException extends AuthException {

    public DecryptionException() {
    }

    public DecryptionException(Throwable cause) {
        super(cause);
    }
}
