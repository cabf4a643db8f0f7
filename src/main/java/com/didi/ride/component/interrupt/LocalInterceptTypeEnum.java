/*
 * Codes for the unlock windows that the client raises itself, matched against
 * LocalInterceptWindow.type. getValue, getWindowType, getType and getCode all return the same
 * code, so any of them compares alike.
 */
package com.didi.ride.component.interrupt;

/**
 * Windows that the client raises itself before unlocking (LocalInterceptWindow.type).
 */
public enum LocalInterceptTypeEnum {
    USER_AGREEMENT(1),
    OPEN_BLUETOOTH(2),
    AUTO_PAY_NOTICE(3);

    private final int value;

    LocalInterceptTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getWindowType() {
        return value;
    }

    public int getType() {
        return value;
    }

    public int getCode() {
        return value;
    }
}
