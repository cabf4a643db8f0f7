package com.didi.sdk.logging.util;

/**
 * Supplies a value each time it is asked, such as the user id that log lines carry.
 */
public interface ValueProvider {
    Object provide();
}
