package com.valrelin.adapter.psnger.event;

import com.didi.payment.base.tracker.PayTracker;

/**
 * An event of a business: its id, the event's number and its message, with the exception that
 * the caller adds; send tracks it as a pay error event.
 */
public class Event2 {
    public final String bizId;
    public final String eventNumber;
    public final String eventMsg;

    public Event2(String bizId, String eventNumber, String eventMsg) {
        this.bizId = bizId;
        this.eventNumber = eventNumber;
        this.eventMsg = eventMsg;
    }

    private Throwable exception;

    public Event2 withException(Throwable exception) {
        this.exception = exception;
        return this;
    }

    public void send() {
        PayTracker.getInstance().error(bizId, eventNumber, eventMsg).exception(exception).send();
    }
}
