package com.didi.payment.creditcard.base.util;

/**
 * Card-number text helpers for the credit-card input fields.
 */
public final class CardNumberUtil {

    private CardNumberUtil() {
    }

    /**
     * The digits of a card number as typed or formatted (spaces and other separators dropped).
     * A null text gives an empty string.
     */
    public static String getDigits(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }
}
