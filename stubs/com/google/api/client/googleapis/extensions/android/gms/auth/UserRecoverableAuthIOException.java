package com.google.api.client.googleapis.extensions.android.gms.auth;

import java.io.IOException;

/**
 * Stand-in for the exception (google-api-client-android) thrown when the user must grant access
 * again. The local stand-ins never throw it.
 */
public class UserRecoverableAuthIOException extends IOException {
}
