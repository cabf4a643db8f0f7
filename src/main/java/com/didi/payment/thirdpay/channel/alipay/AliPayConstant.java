/*
 * Holds the package name that AliPayImpl.isInstalled looks for on the device.
 */
package com.didi.payment.thirdpay.channel.alipay;

public class AliPayConstant {
    public static final String ALIPAY_APK_PACKAGE_NAME = "com.eg.android.AlipayGphone";
}
