package com.didi.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * The request for a trip's guaranty info: the guaranty's pay token, who sponsors it and the device.
 */
public class GuarantyInfo implements Serializable {
    public String pay_token;
    public int sponsor_type;
    public String device_no;
}
