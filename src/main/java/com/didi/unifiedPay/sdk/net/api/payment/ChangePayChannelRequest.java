package com.didi.unifiedPay.sdk.net.api.payment;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * 切换支付方式Request: the kind of change, the channels chosen (a list, or one channel's summary), the coupon, monthly card and enterprise pay.
 */
@Api(path = "changePayChannel")
public class ChangePayChannelRequest {

    public int change_type;
    public int biz_pay_type;
    public String coupon_id;
    public String user_select;
    public String monthly_card_id;
    public int has_deduction;
    public String out_token;
    public String out_trade_id;
    public String pay_channels;
    public String pay_channel;

}
