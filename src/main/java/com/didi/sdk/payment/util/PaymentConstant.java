/*
 * Holds the shared tag string "sensitive".
 */
package com.didi.sdk.payment.util;

@Deprecated
public class PaymentConstant {

    public static final String TAG_SENSITIVE = "sensitive";
}
