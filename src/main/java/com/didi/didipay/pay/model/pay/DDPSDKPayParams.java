/*
 * Fields of a merchant-signed payment order are carried as plain public strings; no logic is added
 * beyond AbsParams.
 */
package com.didi.didipay.pay.model.pay;

/**
 * A payment order as the merchant signed it.
 */
public class DDPSDKPayParams extends AbsParams {
    public String token;
    public String merchant_id;
    public String prepay_id;
    public String noncestr;
    public String out_trade_no;
    public String sign;
    public String sign_type;
    public String timestamp;
    public String device_no;
    public String sourceApp;
    public String sourceChannel;
}
