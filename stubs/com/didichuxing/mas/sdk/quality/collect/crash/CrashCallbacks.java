// Stand-in for the quality monitoring SDK (crash and quality reports, whose upload server this build
// can't reach): the older name of CrashCallback.
package com.didichuxing.mas.sdk.quality.collect.crash;

public interface CrashCallbacks extends CrashCallback {
}
