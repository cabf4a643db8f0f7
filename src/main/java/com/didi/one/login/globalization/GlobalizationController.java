package com.didi.one.login.globalization;

import com.didi.one.login.util.PhoneUtils;

import java.util.Locale;

/**
 * The country and language the login pages run in: the country is the one picked for the phone
 * number, the language the device's.
 */
public final class GlobalizationController {

    private static final GlobalizationController INSTANCE = new GlobalizationController();

    private GlobalizationController() {
    }

    public static GlobalizationController getInstance() {
        return INSTANCE;
    }

    /** The calling code of the picked country as a number (86). */
    public int getCountryId() {
        return PhoneUtils.getCountryCode().getCountryId();
    }

    /** The same calling code, as the captcha requests carry it. */
    public int getPhoneCode() {
        return getCountryId();
    }

    /** The device's language as a tag, such as "zh-CN". */
    public String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
