// Stand-in for the quality monitoring SDK (crash and quality reports, whose upload server this build
// can't reach): says whether reports may carry the location; by default they don't.
package com.didichuxing.mas.sdk.quality.report.provider;

public interface LocationConfigProvider {
    default boolean isNeedUploadLocation() {
        return false;
    }
}
