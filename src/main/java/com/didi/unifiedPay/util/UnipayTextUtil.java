package com.didi.unifiedPay.util;

import java.math.BigDecimal;

/**
 * Amounts for display.
 */
public class UnipayTextUtil {

    /** An amount in fen as yuan, without trailing zeros: 1250 gives "12.5", 800 gives "8". */
    public static String format(int fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
