/*
 * Mutable public counter; every holder of the same instance sees the others' changes.
 */
package com.didi.bike.htw.bluetooth.strategy;

/**
 * 记录当前重试数
 */
public class RetryCount {

    public int times;

}
