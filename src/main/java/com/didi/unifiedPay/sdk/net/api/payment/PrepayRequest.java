package com.didi.unifiedPay.sdk.net.api.payment;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * 预支付Request: the channels (a list, or one channel's summary), coupon, monthly card and enterprise pay, the channel app's id and the scheme it returns to.
 */
@Api(path = "prepay")
public class PrepayRequest {

    public int biz_pay_type;
    public String coupon_id;
    public String appid;
    public String monthly_card_id;
    public int has_deduction;
    public String out_token;
    public String out_trade_id;
    public String app_scheme;
    public String session_id;
    public String pay_channels;
    public String pay_channel;

}
