package com.didi.payment.base.tracker;

/**
 * Entry of the pay modules' events: getTracker gives the event tracker, and the instance builds
 * error and plain events under the names that callers use.
 */
public class PayTracker {
    private static final PayTracker INSTANCE = new PayTracker();
    private static final IPayTracker TRACKER = new PayOmegaTracker();

    public static IPayTracker getTracker() {
        return TRACKER;
    }

    public static PayTracker getInstance() {
        return INSTANCE;
    }

    public static PayTracker create() {
        return INSTANCE;
    }

    public Event event(String eventName) {
        return TRACKER.createEvent(eventName);
    }

    public ErrorEvent error(String eventName, String errno, String errmsg) {
        return TRACKER.createErrorEvent(eventName, errno, errmsg);
    }

    public ErrorEvent newEvent(String eventName, String errno, String errmsg) {
        return error(eventName, errno, errmsg);
    }

    public ErrorEvent trackError(String eventName, String errno, String errmsg) {
        return error(eventName, errno, errmsg);
    }
}
