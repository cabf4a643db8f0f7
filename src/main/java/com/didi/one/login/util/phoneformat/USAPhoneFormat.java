/*
 * Formats a US number as groups of three, three and the rest by putting a space before the fourth
 * and seventh characters, so 4155550123 becomes 415 555 0123. Input that is empty or that
 * Validator.isValidUSPhone rejects becomes an empty string.
 */
package com.didi.one.login.util.phoneformat;

import android.text.TextUtils;

import com.didi.one.login.util.Validator;

public class USAPhoneFormat implements PhoneFormat {
    @Override
    public String format(String phone) {
        if(TextUtils.isEmpty(phone) || !Validator.isValidUSPhone(phone)){
            return "";
        }
        StringBuffer pb = new StringBuffer();
        char[] cs = phone.toCharArray();
        int i = 0;
        for (char c : cs) {
            if (i == 3 || i == 6) {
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
