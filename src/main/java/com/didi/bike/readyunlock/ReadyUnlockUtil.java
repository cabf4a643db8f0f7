/*
 * Lenient long parsing: any failure, including null, blank or out-of-range input, yields 0L. A
 * result of 0 cannot be told apart from a real "0".
 */
package com.didi.bike.readyunlock;

public class ReadyUnlockUtil {
    public static long parseLongOrZero(String string) {
        try {
            return Long.parseLong(string);
        } catch (Exception e) {
            return 0L;
        }
    }
}
