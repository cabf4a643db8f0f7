package com.didi.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * The request for an order's pay status, by the trip order's token or the trade id.
 */
public class GetPayStatus implements Serializable {
    public String out_token;
    public String out_trade_id;
}
