package com.didichuxing.dfbasesdk.utils;

/**
 * The face SDK's assertions: a condition that must hold, or the message of what went wrong.
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    public static void checkAssert(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
