// Stand-in for the quality monitoring SDK (crash and quality reports, whose upload server this build
// can't reach): supplies the id of the user's city to the reports.
package com.didichuxing.mas.sdk.quality.report.provider;

public interface CityIdProvider {
    int getCityId();
}
