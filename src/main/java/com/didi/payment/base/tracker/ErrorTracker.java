/*
 * Hands out one shared ErrorTracker through create and getInstance. addError and report both pass
 * the event name, errno and errmsg to PayTracker's tracker and return the ErrorEvent it builds.
 */
package com.didi.payment.base.tracker;

/**
 * Builds error events (see PayTracker).
 */
public class ErrorTracker {
    private static final ErrorTracker INSTANCE = new ErrorTracker();

    public static ErrorTracker create() {
        return INSTANCE;
    }

    public static ErrorTracker getInstance() {
        return INSTANCE;
    }

    public ErrorEvent addError(String eventName, String errno, String errmsg) {
        return PayTracker.getTracker().createErrorEvent(eventName, errno, errmsg);
    }

    public ErrorEvent report(String eventName, String errno, String errmsg) {
        return addError(eventName, errno, errmsg);
    }
}
