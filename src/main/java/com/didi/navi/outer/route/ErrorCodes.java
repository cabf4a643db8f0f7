/*
 * Classifies an integer result code: true for 9, 10000 and each value from 9000 through 9998,
 * false otherwise, so 9500 gives true while 0, 9999 and 10001 give false.
 */
package com.didi.navi.outer.route;

public class ErrorCodes {
    public static boolean isErrorCode(int code) {
        switch (code) {
            case 10000:
                return true;

            case 9:
                return true;

            default:
                break;
        }

        // The upper bound is exclusive, so 9999 itself falls through to false.
        if (code >= 9000 && code < 9999) {
            return true;
        }

        return false;
    }
}
