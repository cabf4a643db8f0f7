package com.valrelin.adapter.psnger.event;

/**
 * An event of a business: its id, the event's number and its message.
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
}
