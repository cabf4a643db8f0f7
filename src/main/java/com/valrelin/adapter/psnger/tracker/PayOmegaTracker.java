/*
 * Package-private IPayTracker built on Event. trackEvent ignores calls with an empty id or null
 * attributes. Otherwise it builds an Event, copies the attributes into it and sends it at once.
 */
package com.valrelin.adapter.psnger.tracker;

import android.text.TextUtils;

import java.util.Map;

class PayOmegaTracker implements IPayTracker {
    private static final String TAG = "PayOmegaTracker";

    PayOmegaTracker() {
    }

    @Override // com.valrelin.adapter.psnger.tracker.IPayTracker
    public void trackEvent(String eventId, Map<String, Object> attrs) {
        // Event.attrs would accept null, but here a null map means nothing is sent.
        if (TextUtils.isEmpty(eventId) || attrs == null) {
            return;
        }
        createEvent(eventId).attrs(attrs).track();
    }

    @Override // com.valrelin.adapter.psnger.tracker.IPayTracker
    public ErrorEvent createErrorEvent(String eventId, String exceptionName, String exception) {
        return new ErrorEvent(eventId, exceptionName, exception);
    }

    @Override // com.valrelin.adapter.psnger.tracker.IPayTracker
    public Event createEvent(String eventId) {
        return new Event(eventId);
    }
}
