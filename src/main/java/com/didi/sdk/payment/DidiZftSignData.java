package com.didi.sdk.payment;

import java.io.Serializable;

/**
 * A bank (ZFT) signing page: its address and params, and the addresses it returns to when done or cancelled.
 */
public class DidiZftSignData implements Serializable {
    public String signUrl;
    public String signParam;
    public String backUrl;
    public String cancelUrl;
}
