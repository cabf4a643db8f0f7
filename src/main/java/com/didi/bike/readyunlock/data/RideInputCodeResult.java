/*
 * Pairs an integer result code with a message string.
 */
package com.didi.bike.readyunlock.data;

public class RideInputCodeResult {

    public int code;
    public String message;

    public RideInputCodeResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
