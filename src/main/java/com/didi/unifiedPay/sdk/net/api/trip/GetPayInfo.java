package com.didi.unifiedPay.sdk.net.api.trip;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * 获取支付信息Request: a trip order's pay info, by the order's token.
 */
@Api(path = "getPayInfo")
public class GetPayInfo {

    public int page_type;
    public String out_token;

}
