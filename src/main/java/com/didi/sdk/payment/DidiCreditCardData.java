package com.didi.sdk.payment;

import com.didi.payment.creditcard.open.feature.DidiAddCardData;

import java.io.Serializable;

/**
 * What the credit-card page is opened with (Param) and what it hands back under "payResult"
 * (Result).
 */
public class DidiCreditCardData {

    /**
     * The caller's session (token, deviceId, suuid), how the card is bound (bindType) and where
     * the request came from (originId); an order signed right after is named by orderId and
     * productLine.
     */
    public static class Param implements Serializable {
        public String token;
        public String deviceId;
        public String suuid;
        public int bindType;
        public String originId;
        public String orderId;
        public String productLine;
        public boolean isSignAfterOrder;

        /** The add-card page's own param for the same request. */
        public DidiAddCardData.Param transform() {
            DidiAddCardData.Param param = new DidiAddCardData.Param();
            param.bindType = bindType;
            param.orderId = orderId;
            param.productLine = productLine;
            param.isSignAfterOrder = isSignAfterOrder;
            return param;
        }
    }

    /** code 1 is success. */
    public static class Result implements Serializable {
        public int code;
    }
}
