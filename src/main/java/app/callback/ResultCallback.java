/*
 * Sync step continuation whose IOException reaches the caller who started it.
 */
package app.callback;

import java.io.IOException;

/**
 * Receives the result of a sync step, which may go on with further Drive calls.
 */
public interface ResultCallback {

    void onResult(Object result) throws IOException;
}
