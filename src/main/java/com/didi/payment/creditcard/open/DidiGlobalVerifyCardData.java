package com.didi.payment.creditcard.open;

import java.io.Serializable;

/**
 * What the international card's second check is started with.
 */
public class DidiGlobalVerifyCardData {

    /**
     * The card to check (its masked number and index) and the product line asking for it.
     */
    public static class VerifyCardParam implements Serializable {
        public String cardNo;
        public String cardIndex;
        public String productId;
    }
}
