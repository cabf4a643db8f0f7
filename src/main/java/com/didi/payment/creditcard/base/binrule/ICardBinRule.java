package com.didi.payment.creditcard.base.binrule;

/**
 * What a card number's BIN says: its organization, its type and whether the number is valid.
 */
public interface ICardBinRule {

    int getCardOrg(String cardNo);

    int getCardType(String cardNo);

    boolean isValid(String cardNo);
}
