package com.didi.payment.thirdpay.channel.alipay;

/**
 * Alipay's answer as the channel reports it: errCode 0 paid, -1 cancelled, -2 failed, -9999999
 * unknown, and errStr the message. Built from Alipay's raw result text or set by the channel.
 */
public class AliPayResult {
    public int errCode = -9999999;
    public String errStr;

    public AliPayResult() {
    }

    /** Reads Alipay's raw result, e.g. {@code resultStatus={9000};memo={};result={...}}. */
    public AliPayResult(String rawResult) {
        com.didi.payment.thirdpay.channel.ali.AliPayResult parsed =
                new com.didi.payment.thirdpay.channel.ali.AliPayResult(rawResult);
        errCode = parsed.resultCode;
        errStr = parsed.resultMessage;
    }
}
