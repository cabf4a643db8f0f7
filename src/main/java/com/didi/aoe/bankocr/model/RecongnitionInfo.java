package com.didi.aoe.bankocr.model;

import java.io.Serializable;

/**
 * The text read from a card: its number and its expiry date.
 */
public class RecongnitionInfo implements Serializable {

    private String cardNumber;

    private String expiryDate;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
