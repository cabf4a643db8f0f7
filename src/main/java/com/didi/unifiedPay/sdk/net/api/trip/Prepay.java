package com.didi.unifiedPay.sdk.net.api.trip;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * The request that creates the channel's payment for a trip order: the channels, coupon, monthly card and enterprise pay, the channel app's id and the scheme it returns to.
 */
@Api(path = "prepay")
public class Prepay {

    public int biz_pay_type;
    public String coupon_id;
    public String appid;
    public String monthly_card_id;
    public int has_deduction;
    public String out_token;
    public String app_scheme;
    public String session_id;
    public String pay_channels;

}
