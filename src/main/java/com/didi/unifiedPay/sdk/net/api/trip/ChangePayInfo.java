package com.didi.unifiedPay.sdk.net.api.trip;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * The request that changes how a trip order is paid: the kind of change, the channels chosen, the coupon, monthly card and enterprise pay.
 */
@Api(path = "changePayInfo")
public class ChangePayInfo {

    public int change_type;
    public int biz_pay_type;
    public String coupon_id;
    public String user_select;
    public String pay_channels;
    public String monthly_card_id;
    public int has_deduction;
    public String out_token;

}
