/*
 * IPayTracker backed by Event: trackEvent wraps the map in a new Event and sends it, while the
 * create methods only construct events for callers to fill and track.
 */
package com.didi.payment.base.tracker;

import android.text.TextUtils;

import java.util.Map;

class PayOmegaTracker implements IPayTracker {
    private static final String TAG = "PayOmegaTracker";


    @Override
    public void trackEvent(String eventId, Map<String, Object> attrs) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // A null map drops the event, whereas an empty map is still sent.
        if (null == attrs) {
            return;
        }
        createEvent(eventId).attrs(attrs).track();
    }

    @Override
    public ErrorEvent createErrorEvent(String key, String errno, String errmsg) {
        return new ErrorEvent(key, errno, errmsg);
    }

    @Override
    public Event createEvent(String key) {
        return new Event(key);
    }


}
