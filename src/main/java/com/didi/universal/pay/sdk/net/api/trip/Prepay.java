package com.didi.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * The request that creates the channel's payment for an order: the channels, coupon, monthly card and enterprise pay, the channel app's id and the scheme it returns to.
 */
public class Prepay implements Serializable {
    public int biz_pay_type;
    public String appid;
    public String coupon_id;
    public String cart_out_trade_ids;
    public String monthly_card_id;
    public int has_deduction;
    public String out_token;
    public String out_trade_id;
    public String app_scheme;
    public String session_id;
    public String pay_channels;
    public int pay_channel;
}
