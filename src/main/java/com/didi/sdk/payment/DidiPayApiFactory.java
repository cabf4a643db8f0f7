/*
 * Static factory that returns a new IDidiPayApi implementation on every call and cannot itself be
 * instantiated.
 */
package com.didi.sdk.payment;

/**
 * 类入口
 */
@Deprecated
public class DidiPayApiFactory {

    private DidiPayApiFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * @return 支付接口类
     */
    public static IDidiPayApi createDidiPay() {
        return new DidiPayApiImpl();
    }
}
