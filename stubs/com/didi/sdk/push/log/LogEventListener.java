// Replacement for the push SDK's log event hook (its package came without files): the push
// connection reports each of its events (connect, disconnect, message) with their values.
package com.didi.sdk.push.log;

import java.util.Map;

public interface LogEventListener {

    void onLogEvent(String event, Map<String, Object> values);
}
