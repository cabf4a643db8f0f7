// Replacement for the maker's event library (no file of it is in this program): a plain event.
package com.didi.sdk.event;

public class SimpleEvent extends Event {

    public SimpleEvent(String type) {
        super(type);
    }

    public SimpleEvent(String type, int what, Object obj) {
        super(type, what, obj);
    }
}
