package com.didi.one.login.util;

import java.util.regex.Pattern;

/**
 * Checks the phone numbers of the countries the login offers besides China.
 */
public final class Validator {

    /** A North American number: area code and exchange each start with 2-9, ten digits in all. */
    private static final Pattern US_PHONE = Pattern.compile("^[2-9]\\d{2}[2-9]\\d{6}$");

    private Validator() {
    }

    public static boolean isValidUSPhone(String phone) {
        return phone != null && US_PHONE.matcher(phone).matches();
    }
}
