/*
 * Wraps one scan state code in a mutable field.
 */
package com.didi.bike.ebike.biz.unlock.model;

public class ScanStateModel {
    /**
     * The codes fall in two runs, 16 to 18 and 32 to 34; the constructor accepts any int without
     * checking it.
     */
    public static final int STATE_SCAN_TIME_OUT = 16;
    public static final int STATE_SCAN_INTERRUPT = 17;
    public static final int STATE_SCAN_LOCK_FOUNDED = 18;
    public static final int STATE_SCAN_SUCCESS = 32;
    public static final int STATE_SCAN_FAIL = 33;
    public static final int STATE_SCAN_CONNECTED = 34;

    public int state;

    public ScanStateModel(int state) {
        this.state = state;
    }
}
