// Replacement for the maker's event library (no file of it is in this program): the event the
// stores dispatch.
package com.didi.sdk.event;

public class DefaultEvent<T> extends Event {

    public DefaultEvent(String type) {
        super(type);
    }

    public DefaultEvent(String type, int what) {
        super(type, what, null);
    }

    public DefaultEvent(String type, int what, T obj) {
        super(type, what, obj);
    }
}
