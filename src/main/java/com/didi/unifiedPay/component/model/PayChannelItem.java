package com.didi.unifiedPay.component.model;

import java.io.Serializable;

/**
 * A pay channel as the pay page lists it: its id, name and icon, and for a card the card's number and sub-channel id.
 */
public class PayChannelItem implements Serializable {
    public int channelId;
    public String payName;
    public String iconUrl;
    public String payNumber;
    public String subChannelId;
}
