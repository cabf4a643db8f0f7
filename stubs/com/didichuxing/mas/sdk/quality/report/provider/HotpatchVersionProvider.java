// Stand-in for the quality monitoring SDK (crash and quality reports, whose upload server this build
// can't reach): supplies the version of the applied hot patch (-1: none).
package com.didichuxing.mas.sdk.quality.report.provider;

public interface HotpatchVersionProvider {
    long getHotpatchVersion();
}
