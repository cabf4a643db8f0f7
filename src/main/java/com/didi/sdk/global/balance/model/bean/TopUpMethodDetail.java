package com.didi.sdk.global.balance.model.bean;

import java.io.Serializable;

/**
 * A way to top the balance up, with its discount texts.
 */
public class TopUpMethodDetail implements Serializable {
    public String channelName;
    public String channelIcon;
    public String discountMainDesc;
    public String discountSubDesc;
}
