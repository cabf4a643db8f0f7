/*
 * Formats a float rounded half-up to a given number of decimal places, turning the rounded float
 * back into text and trimming its fraction.
 */
package com.quavinex.blackhorse.utils;

import java.math.BigDecimal;

public class DecimalUtils {

    public static String formatDecimal(float pure,int count){
        BigDecimal decimal = new BigDecimal(pure);
        float rounded = decimal.setScale(count, BigDecimal.ROUND_HALF_UP).floatValue();
        String string = String.valueOf(rounded);
        String[] split = string.split("\\.");
        if (split.length >1){
            StringBuilder sb = new StringBuilder();
            // Copies fraction digits only up to the first '0'. For example, 3.14159 with count 2
            // rounds to 3.14 and gives "3.14", while 3.0 has no digits kept and gives "3".
            for (int i=0;i<split[1].length();i++){
                char c = split[1].charAt(i);
                if (c =='0'){
                    break;
                }else {
                    sb.append(c);
                }
            }
            if (sb.length() >0){
                string = split[0] + "." +sb.toString();
            }else {
                string = split[0];
            }

        }else {
            string = split[0];
        }
        return string;
    }
}
