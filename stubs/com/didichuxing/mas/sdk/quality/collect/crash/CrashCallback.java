// Stand-in for the quality monitoring SDK (crash and quality reports, whose upload server this build
// can't reach): told of each crash the SDK records, with the crash report's fields.
package com.didichuxing.mas.sdk.quality.collect.crash;

import java.util.Map;

public interface CrashCallback {
    void onCrash(Map<String, String> report);
}
