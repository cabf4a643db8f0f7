package com.didi.payment.creditcard.china.utils;

/**
 * Normalizes what the user typed into card fields.
 */
public class CreditCardFormatter {

    /** The text with everything but letters and digits taken out ("12/25" gives "1225"). */
    public static String removeSymbols(String text) {
        return text == null ? null : text.replaceAll("[^0-9A-Za-z]", "");
    }
}
