package com.didi.security.wireless.adapter;

import com.didi.security.wireless.SecurityLib;

/**
 * Reports a business event (with its data, e.g. an order id) to the security library.
 */
public final class SecurityEventReporter {

    /** The message type of a business event. */
    static final int MSG_TYPE_EVENT = 1;

    private SecurityEventReporter() {
    }

    public static void report(String event, String data) {
        SecurityLib.report(MSG_TYPE_EVENT, event == null ? 0 : event.hashCode(), event + ":" + data);
    }
}
