/*
 * Contract shared by the PBKDF2 and Argon2 derivation settings.
 */
package app.constants;

/**
 * A way of deriving the sync key from the passphrase. id() is written as the three-digit header
 * of every encrypted blob; keyLength() is the length of the salt that follows it.
 */
public interface KeyType {

    int id();

    int keyLength();
}
