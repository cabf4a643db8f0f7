package com.didi.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * The request for a trip order's pay info, by the order's token.
 */
public class GetPayInfo implements Serializable {
    public int page_type;
    public String out_token;
}
