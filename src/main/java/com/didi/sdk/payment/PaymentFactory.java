/*
 * Static entry point returning a new PaymentServiceImpl; the private constructor throws, so no
 * factory instance can exist.
 */
package com.didi.sdk.payment;

@Deprecated
public class PaymentFactory {

    public static PaymentService create() {
        return new PaymentServiceImpl();
    }

    private PaymentFactory() {
        // 防止通过反射创建实例
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }
}
