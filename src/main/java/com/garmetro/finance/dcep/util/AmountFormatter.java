package com.garmetro.finance.dcep.util;

import java.math.BigDecimal;

/**
 * An amount in fen as yuan text with two decimals, e.g. 1234 gives "12.34".
 */
public class AmountFormatter {

    public static String format(int fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Empty or unparseable text gives "". */
    public static String format(String fen) {
        if (fen == null || fen.trim().isEmpty()) {
            return "";
        }
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
