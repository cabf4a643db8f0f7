package com.didi.unifylogin.api;

/**
 * The countries the login SDK knows, with the id the passport server uses for each.
 */
public enum LoginCountryEnum {
    CHAIN(86, "+86");

    private final int countryId;
    private final String callingCode;

    LoginCountryEnum(int countryId, String callingCode) {
        this.countryId = countryId;
        this.callingCode = callingCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCallingCode() {
        return callingCode;
    }
}
