/*
 * Builds each Event2 directly from the three given strings.
 */
package com.valrelin.adapter.psnger.event;

class EventFactoryImpl implements EventFactory {
    @Override
    public Event2 create(String bizId, String eventNumber, String eventMsg) {
        return new Event2(bizId, eventNumber, eventMsg);
    }
}
