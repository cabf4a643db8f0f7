package com.didi.didipay.pay.view;

/**
 * A page that fits its height to its content.
 */
public interface IResetHeight {

    void resetHeight();
}
