package com.didi.one.login.util;

import android.util.Log;

import com.didi.sdk.util.TextUtil;

public class ChinesePhoneUtils {

    private static int phoneLength = 11;

    /**
     * Formats an 11-digit phone number as groups of 3-4-4 separated by spaces.
     *
     * @param phone phone number without spaces
     * @return formatted phone, or "" if the input is not a valid 11-digit phone
     */
    public static String formatPhone(String phone) {
        if (TextUtil.isEmpty(phone) || !LoginHelper.isPhoneNumber(phone)) {
            return "";
        }
        if (phone.length() != phoneLength) {
            return "";
        }
        // Both checks pass before this point, so the input has exactly 11 characters and the
        // copies below cannot overrun. For example, "13812345678" becomes "138 1234 5678".
        char[] chars = phone.toCharArray();
        char[] newArray = new char[chars.length + 2];
        System.arraycopy(chars, 0, newArray, 0, 3);
        newArray[3] = ' ';
        System.arraycopy(chars, 3, newArray, 4, 4);
        newArray[8] = ' ';
        // This copies the last 4 characters into slots 9 to 12 of the 13-character array.
        System.arraycopy(chars, 7, newArray, 9, chars.length - 7);
        String result = String.valueOf(newArray);
        Log.d("alex", "[toSpecialPhone]: " + result);

        return result;
    }


}
