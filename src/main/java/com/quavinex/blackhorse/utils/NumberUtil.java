/*
 * Rounds a float half-up to pointSize decimals and strips trailing zeros. For example, 1.5f with
 * pointSize 2 rounds to 1.50, which prints as "1.5" and is returned as "1.5", while 3.0f becomes
 * "3.0" and then "3".
 */
package com.quavinex.blackhorse.utils;

import java.math.BigDecimal;

public class NumberUtil {

    public static String getNunber(float num, int pointSize) {

        //四舍五入
        String numStr = new BigDecimal(num)
            .setScale(pointSize, BigDecimal.ROUND_HALF_UP).floatValue() + "";
        //切断
        String[] nums = numStr.split("\\.");
        if (nums.length > 1) {
            StringBuilder sb = new StringBuilder();
            // 去掉小数部分末尾的0
            int end = nums[1].length();
            // Counts back past trailing zeros in the fraction; if every fraction digit is zero,
            // end reaches 0 and the decimal point is dropped.
            while (end > 0 && '0' == nums[1].charAt(end - 1)) {
                end--;
            }
            sb.append(nums[1], 0, end);
            if (sb.length() > 0) {
                numStr = nums[0] + "." + sb.toString();
            } else {
                numStr = nums[0];
            }
        }
        return numStr;
    }

}
