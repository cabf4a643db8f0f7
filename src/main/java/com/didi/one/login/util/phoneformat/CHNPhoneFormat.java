/*
 * Formats a number as groups of three, four and the rest by putting a space before the fourth and
 * eighth characters, so 13812345678 becomes 138 1234 5678; null or empty input returns an empty
 * string.
 */
package com.didi.one.login.util.phoneformat;

import android.text.TextUtils;

public class CHNPhoneFormat implements PhoneFormat {
    @Override
    public String format(String phone){
        if(TextUtils.isEmpty(phone)){
            return "";
        }
        StringBuffer pb = new StringBuffer();
        char[] cs = phone.toCharArray();
        int i = 0;
        for (char c : cs) {
            if (i == 3 || i == 7) {
                pb.append(' ');
                pb.append(c);
            } else {
                pb.append(c);
            }
            i++;
        }
        return pb.toString();
    }
}
