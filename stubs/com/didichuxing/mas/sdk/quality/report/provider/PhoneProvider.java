// Stand-in for the quality monitoring SDK (crash and quality reports, whose upload server this build
// can't reach): supplies the user's phone number; none by default.
package com.didichuxing.mas.sdk.quality.report.provider;

public interface PhoneProvider {
    /** Null: no phone number is known. */
    default String getPhone() {
        return null;
    }
}
