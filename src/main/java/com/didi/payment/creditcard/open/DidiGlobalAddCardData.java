package com.didi.payment.creditcard.open;

import java.io.Serializable;

/**
 * What the international add-card page is opened with.
 */
public class DidiGlobalAddCardData {

    /**
     * The card is bound for a channel (bindType, channelId), possibly to pay an order right after
     * (isSignAfterOrder, orderId, productLine).
     */
    public static class AddCardParam implements Serializable {
        public int bindType;
        public int channelId;
        public String orderId;
        public String productLine;
        public String email;
        public boolean isSignAfterOrder;
    }
}
