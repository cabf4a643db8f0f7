package com.didi.one.login.util;

import android.util.Log;

import com.didi.sdk.util.TextUtil;

public class USAPhoneUtils {

    private static int phoneLength = 10;

    /**
     * Formats a 10-digit phone number as groups of 3-3-4 separated by spaces.
     *
     * @param phone phone number without spaces
     * @return formatted phone, or "" if the input is not a valid 10-digit phone
     */
    public static String formatPhone(String phone) {
        if (TextUtil.isEmpty(phone) || !LoginHelper.isPhoneNumber(phone)) {
            return "";
        }
        if (phone.length() != phoneLength) {
            return "";
        }
        // Both checks above guarantee exactly 10 characters. For example, "2125551234" becomes
        // "212 555 1234".
        char[] chars = phone.toCharArray();
        char[] newArray = new char[chars.length + 2];
        System.arraycopy(chars, 0, newArray, 0, 3);
        newArray[3] = ' ';
        System.arraycopy(chars, 3, newArray, 4, 3);
        newArray[7] = ' ';
        // This copies the last 4 characters into slots 8 to 11 of the 12-character array.
        System.arraycopy(chars, 6, newArray, 8, chars.length - 6);
        String result = String.valueOf(newArray);
        Log.d("alex", "[toSpecialPhone]: " + result);

        return result;
    }


}
