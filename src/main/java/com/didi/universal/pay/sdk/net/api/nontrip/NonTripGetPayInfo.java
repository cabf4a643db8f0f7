package com.didi.universal.pay.sdk.net.api.nontrip;

import java.io.Serializable;

/**
 * The request for a non-trip order's pay info: the signed business content and the trade id.
 */
public class NonTripGetPayInfo implements Serializable {
    public String sign;
    public String sign_type;
    public String biz_content;
    public String out_trade_id;
}
