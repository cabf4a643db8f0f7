// Stand-in for the quality monitoring SDK (crash and quality reports, whose upload server this build
// can't reach): supplies the user's client id to the reports.
package com.didichuxing.mas.sdk.quality.report.provider;

public interface UiCidProvider {
    String getUiCid();
}
