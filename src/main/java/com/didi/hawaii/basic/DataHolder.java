package com.didi.hawaii.basic;

/**
 * Holds one value that a callee hands back to its caller (such as a request's tag).
 */
public class DataHolder<T> {

    private volatile T val;

    public T getVal() {
        return val;
    }

    public void setVal(T val) {
        this.val = val;
    }
}
