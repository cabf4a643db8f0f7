// Replacement for the face SDK's log helpers (its package came without files): puts the bioassay
// type into an event's parameters.
package com.didichuxing.diface.logger;

import java.util.HashMap;
import java.util.Map;

public final class DiFaceLogger {

    private DiFaceLogger() {
    }

    /** The params (a new map when null) with "bioType" set to bioType. */
    public static Map<String, Object> setBioType(Map<String, Object> params, String bioType) {
        Map<String, Object> result = params != null ? params : new HashMap<String, Object>();
        result.put("bioType", bioType);
        return result;
    }
}
