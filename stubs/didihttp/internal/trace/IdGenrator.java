// Replacement for the didihttp client's trace id generator: a random 32-digit hex id.
package didihttp.internal.trace;

import java.util.UUID;

import didihttp.Request;

public final class IdGenrator {
    private IdGenrator() {
    }

    /** A new trace id for the request (the request may be null). */
    public static String generate(Request request) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
