package com.didi.unifiedPay.sdk.net.api.trip;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * 查询支付状态Request: a trip order's pay status, by the order's token.
 */
@Api(path = "getPayStatus")
public class GetPayStatus {

    public String out_token;

}
