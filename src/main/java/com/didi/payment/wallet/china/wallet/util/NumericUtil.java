/*
 * Checks whether a string, or each comma-separated part of it, parses as a double. Null, empty
 * text or any part that cannot be parsed gives false.
 */
package com.didi.payment.wallet.china.wallet.util;

/**
 * 判断字符串（可用逗号分隔）是否均为数字
 */
public class NumericUtil {

    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        try {
            // Example: "12.5,3" parses both parts and returns true. "1,,2" has an empty middle
            // part that fails to parse, so it returns false. In "1,2," the trailing empty part is
            // dropped by split, so it returns true.
            if (str.contains(",")) {
                String[] allAmount = str.split(",");
                for (String amount : allAmount) {
                    Double.parseDouble(amount);
                }
            } else {
                Double.parseDouble(str);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
