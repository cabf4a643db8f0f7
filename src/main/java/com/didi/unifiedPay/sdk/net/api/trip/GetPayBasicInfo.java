package com.didi.unifiedPay.sdk.net.api.trip;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * The request for the cashier's basic pay info; the common params name the order.
 */
@Api(path = "getPayBasicInfo")
public class GetPayBasicInfo {


}
