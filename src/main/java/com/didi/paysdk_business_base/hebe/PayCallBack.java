package com.didi.paysdk_business_base.hebe;

/**
 * Callback of HebePayInter.pay; the Hebe module that implements the routed service reports
 * through it.
 */
public interface PayCallBack {
}
