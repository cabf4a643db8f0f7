package com.didi.payment.creditcard.open.feature;

import java.io.Serializable;

/**
 * What the add-card page is opened with.
 */
public class DidiAddCardData {

    /**
     * The card is bound for a channel (bindType, channelId), possibly to pay an order right after
     * (isSignAfterOrder, orderId, productLine); domain picks the server, protocolUrl the
     * agreement shown.
     */
    public static class Param implements Serializable {
        public int bindType;
        public int channelId;
        public int domain;
        public String orderId;
        public String productLine;
        public String protocolUrl;
        public boolean isSignAfterOrder;
        public boolean isNeedQueryResult;
    }
}
