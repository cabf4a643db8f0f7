package com.didi.payment.creditcard.open;

import java.io.Serializable;

/**
 * What the international card removal is started with.
 */
public class DidiGlobalDeleteCardData {

    /**
     * The card to remove: its masked number, expiry date and index.
     */
    public static class DeleteCardParam implements Serializable {
        public String cardNo;
        public String expiryDate;
        public String cardIndex;
    }
}
