package com.didi.sdk.fastframe.util;

import java.math.BigDecimal;

/**
 * Amounts of money, given in cents, as text in yuan with two decimals ("1234" gives "12.34").
 */
public final class MoneyUtils {

    private MoneyUtils() {
    }

    public static String format(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}
