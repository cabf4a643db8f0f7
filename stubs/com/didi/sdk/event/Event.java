// Replacement for the maker's event library (no file of it is in this program): an event that a
// store dispatches to its receivers, with a type, a number and an object.
package com.didi.sdk.event;

public class Event {
    private final String type;
    public int what;
    public Object obj;

    public Event(String type) {
        this.type = type;
    }

    public Event(String type, int what, Object obj) {
        this.type = type;
        this.what = what;
        this.obj = obj;
    }

    public String getType() {
        return type;
    }
}
