package com.didi.sdk.push;

/**
 * Who the push connection is for, as the push server numbers it.
 */
public enum PushRole {
    PSNGER(1),
    DRIVER(2);

    private final int value;

    PushRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
