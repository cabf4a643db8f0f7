package com.didi.pay.util;

/**
 * Checks that required arguments are there.
 */
public class CheckNullUtil {

    /** True when the array is null or any of its elements is null. */
    public static boolean checkArrayEmpty(Object... values) {
        if (values == null) {
            return true;
        }
        for (Object value : values) {
            if (value == null) {
                return true;
            }
        }
        return false;
    }
}
