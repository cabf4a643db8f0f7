// Replacement for the push module's state page handler (its package came without files): keeps
// the latest values of each push connection event, for a page that shows the push state.
package com.didi.sdk.push.ui;

import com.didi.sdk.push.log.LogEventListener;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@ServiceInfo
public class LogEventStateHandler implements LogEventListener {

    private static final Map<String, Map<String, Object>> STATES = new LinkedHashMap<>();

    @Override
    public void onLogEvent(String event, Map<String, Object> values) {
        synchronized (STATES) {
            STATES.put(event, values == null ? new HashMap<String, Object>() : new HashMap<>(values));
        }
    }

    /** Each event seen so far with the values it last came with, in the order first seen. */
    public static Map<String, Map<String, Object>> getStates() {
        synchronized (STATES) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(STATES));
        }
    }
}
