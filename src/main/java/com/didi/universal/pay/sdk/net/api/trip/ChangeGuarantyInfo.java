package com.didi.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * The request that changes the channel a trip's guaranty is paid with.
 */
public class ChangeGuarantyInfo implements Serializable {
    public String pay_token;
    public int pay_channel;
}
