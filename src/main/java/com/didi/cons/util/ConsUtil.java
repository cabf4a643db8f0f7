package com.didi.cons.util;

/**
 * Turns the names of a test environment into the keys the cashier's trace colour is made of.
 */
public class ConsUtil {

    /** The key of one environment name: its trace checksum; an empty name gives an empty key. */
    public static String process(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        return TraceUtil.getTraceCrc32(name);
    }
}
