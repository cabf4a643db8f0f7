/*
 * Maps a numeric product line id to an enum constant, with UNKNOWN as fallback.
 */
package com.didi.sdk.payment.util;

@Deprecated
public enum ProductLine {
    PHOENIX(177),
    UNKNOWN(-1);

    private int mValue;

    ProductLine(int value) {
        this.mValue = value;
    }

    /**
     * Only 177 maps to PHOENIX; every other value, including -1, gives UNKNOWN.
     */
    public static ProductLine fromValue(int value) {
        if (value == 177) {
            return PHOENIX;
        } else {
            return UNKNOWN;
        }
    }
}
