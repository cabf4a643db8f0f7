/*
 * Plain result holder passed to IQQPayCallback; QQPayImpl fills it with CODE_UNKNOWN on local
 * failures.
 */
package com.didi.payment.thirdpay.channel.qq;

public class QQPayResult {
    public static final int CODE_OK = 0;
    public static final int CODE_UNKNOWN = -9999999;

    public int errCode;
    public String errStr;
}
