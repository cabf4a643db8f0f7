/*
 * String constants for the WX channel: two minimum client version strings, the client package name
 * and two app id values.
 */
package com.didi.payment.thirdpay.channel.wx;

public class WXPayConstant {
    public static final String MIN_PAY_VERSION = "5.0";
    public static final String MIN_NO_PASSWORD_VERSION = "6.2";

    public static final String WX_PACKAGE_NAME = "com.tencent.mm";
    public static final String WEIXIN_LOVEOLD_APP_ID = "YOUR_WX_LOVEOLD_APP_ID";
    public static final String WEIXIN_CAR_APP_ID = "YOUR_WX_CAR_APP_ID";
}
