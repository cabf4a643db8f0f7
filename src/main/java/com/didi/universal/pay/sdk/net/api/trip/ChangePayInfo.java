package com.didi.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * The request that changes how an order is paid: the kind of change, the channels chosen, the coupon, monthly card and enterprise pay, or a goods cart change.
 */
public class ChangePayInfo implements Serializable {
    public int change_type;
    public int cart_action;
    public String goods_id;
    public int biz_pay_type;
    public String coupon_id;
    public String user_select;
    public String pay_channels;
    public int pay_channel;
    public String monthly_card_id;
    public int has_deduction;
    public String out_token;
    public String out_trade_id;
}
