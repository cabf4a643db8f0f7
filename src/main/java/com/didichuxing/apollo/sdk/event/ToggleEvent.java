package com.didichuxing.apollo.sdk.event;

/**
 * A toggle whose state a refresh changed: its name and its new value.
 */
public class ToggleEvent {

    private final String name;
    private final String value;

    public ToggleEvent(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
