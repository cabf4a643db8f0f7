/*
 * Holds one public, static and mutable signing salt string.
 */
package com.didi.sdk.pay.base;

@Deprecated
public class PayConstants {
    public static String signSalt = "YOUR_SIGN_SALT";
}
