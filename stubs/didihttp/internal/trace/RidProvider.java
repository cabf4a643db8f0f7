// Replacement for the didihttp client's request id provider: the request's didi-header-rid, or a
// new id.
package didihttp.internal.trace;

import didihttp.Request;

public final class RidProvider {
    private RidProvider() {
    }

    /** The rid the request carries; a new one when it carries none or the request is null. */
    public static String getRid(Request request) {
        String rid = request == null ? null : request.header("didi-header-rid");
        return rid != null && !rid.isEmpty() ? rid : IdGenrator.generate(request);
    }
}
