package com.didi.aoe.model;

import android.os.Bundle;

/**
 * What one run of a model gave: its output (set by the interceptors as "result", by the bank card
 * path as "data": one value under two names) and how long the run took.
 */
public class ProcessResult<T> {

    private T data;

    private PerformanceData performanceData;

    private Bundle extra;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getResult() {
        return data;
    }

    public void setResult(T result) {
        this.data = result;
    }

    public PerformanceData getPerformanceData() {
        return performanceData;
    }

    public void setPerformanceData(PerformanceData performanceData) {
        this.performanceData = performanceData;
    }

    /** Extra values of the run, as the model service gave them. */
    public Bundle getExtra() {
        return extra;
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }
}
