/*
 * Maps a country code to its phone formatter, returning a new instance on each call and null for
 * any other country.
 */
package com.didi.one.login.util.phoneformat;

import com.didi.one.login.globalization.ECountryCode;

public class PhoneFormatFactoty {
    public static PhoneFormat create(ECountryCode eCountryCode) {
        if (eCountryCode == ECountryCode.CHINA) {
            return new CHNPhoneFormat();
        } else if (eCountryCode == ECountryCode.UAS) {
            return new USAPhoneFormat();
        }
        return null;
    }
}
