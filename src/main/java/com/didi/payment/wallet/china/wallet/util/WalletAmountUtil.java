/*
 * Checks that an amount string is non-empty and that it, or each comma-separated piece of it,
 * parses as a double.
 */
package com.didi.payment.wallet.china.wallet.util;

public class WalletAmountUtil
{
    public static boolean isValidAmount(String amount)
    {
        if (amount == null || amount.length() == 0) {
            return false;
        }
        try
        {
            // Each piece is parsed only so that bad input throws; any exception makes the result
            // false.
            if (amount.contains(",")) {
                String[] arr = amount.split(",");
                for (String anArr : arr) {
                    Double.parseDouble(anArr);
                }
            }
            else
            {
                Double.parseDouble(amount);
            }
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }
}
