package com.didi.payment.creditcard.china.model;

import java.io.Serializable;

/**
 * A card as entered on the add-card page: its number, expiry and CVV, what its BIN says (organization, type), how it was entered and the order it is bound for.
 */
public class CardInfo implements Serializable {
    public String cardNumber;
    public String expiryDate;
    public String cvv;
    public int cardOrg;
    public int cardType;
    public boolean isScanned;
    public String scanCardNumber;
    public String inputDuration;
    public int bindType;
    public String orderId;
    public String productLine;
    public boolean isSignAfterOrder;
}
