package com.didi.payment.thirdpay.channel.wx;

/**
 * WeChat's answer to a pay, sign or verify request: its code (0 success, -2 cancelled,
 * -9999999 no answer), message, transaction and the user's openId.
 */
public class WXPayResult {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
