package com.didi.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * The request for a trip guaranty's status.
 */
public class GetGuarantyStatus implements Serializable {
    public String pay_token;
}
