// Replacement for the analytics SDK's upload error (its package came without files): the server
// refused a body as too large (HTTP 413).
package com.didichuxing.omega.sdk.common.transport;

import java.io.IOException;

public class FileTooLargeException extends IOException {

    public FileTooLargeException(String message) {
        super(message);
    }
}
