/*
 * Declares a single no-argument close operation for implementers.
 */
package com.didi.didipay.pay.view;

public interface DidipayCloseable {
    void close();
}
