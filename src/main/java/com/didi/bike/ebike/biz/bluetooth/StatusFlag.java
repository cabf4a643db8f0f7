/*
 * Mutable holder for a single boolean flag, read and written directly.
 */
package com.didi.bike.ebike.biz.bluetooth;

public class StatusFlag {
    public boolean enabled;
}
