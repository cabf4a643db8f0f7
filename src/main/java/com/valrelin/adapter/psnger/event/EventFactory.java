/*
 * Creates Event2 objects from an id, a number and a message.
 */
package com.valrelin.adapter.psnger.event;

public interface EventFactory {
    Event2 create(String bizId, String eventNumber, String eventMsg);
}
