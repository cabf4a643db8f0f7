package com.didichuxing.diface.gauze;

/**
 * Gets the end of a mask (gauze) face check: its result code (101 for a wrong config).
 */
public interface IDiFaceGauzeCallback {
    void onResult(int code);
}
