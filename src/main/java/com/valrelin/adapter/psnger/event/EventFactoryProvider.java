/*
 * Hands out one shared EventFactoryImpl behind the EventFactory interface.
 */
package com.valrelin.adapter.psnger.event;

public class EventFactoryProvider {

    /**
     * The holder class is loaded, and the instance created, on the first getInstance call.
     */
    private static class SingletonHolder {
        static EventFactoryImpl INSTANCE = new EventFactoryImpl();
    }

    public static EventFactory getInstance() {
        return EventFactoryProvider.SingletonHolder.INSTANCE;
    }

    /**
     * Throws even on a reflective call, so no instance of the provider itself can exist.
     */
    private EventFactoryProvider() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }
}
