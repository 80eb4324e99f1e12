/*
 * IOException with a message and an optional cause; UriRequestBody throws it.
 */
package app.files;

import java.io.IOException;

public final class IoFailureException extends IOException {
    public IoFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
