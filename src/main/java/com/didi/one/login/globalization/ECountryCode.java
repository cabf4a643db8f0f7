package com.didi.one.login.globalization;

/**
 * The countries whose phone numbers the login takes, in the order of the country switcher's
 * flags (the switcher's page index is the ordinal): China first, then the United States.
 */
public enum ECountryCode {
    CHINA(86, "+86"),
    UAS(1, "+1");

    private final int countryId;
    private final String countryCode;

    ECountryCode(int countryId, String countryCode) {
        this.countryId = countryId;
        this.countryCode = countryCode;
    }

    /** The calling code as a number (86), as the passport requests carry it. */
    public int getCountryId() {
        return countryId;
    }

    /** The calling code, as the login store keeps it ("+86"). */
    public String getCountryCode() {
        return countryCode;
    }

    /** The same calling code, as put in front of a foreign phone number ("+1"). */
    public String getCallingCode() {
        return countryCode;
    }

    /** The country at the given switcher index; CHINA for an index that is out of range. */
    public static ECountryCode fromOrdinal(int ordinal) {
        ECountryCode[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : CHINA;
    }
}
