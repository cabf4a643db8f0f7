/*
 * Holds one mutable int that callers read and reassign directly.
 */
package com.didi.bike.ebike.biz.unlock.model;

public class IntWrapper {
    public int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}
