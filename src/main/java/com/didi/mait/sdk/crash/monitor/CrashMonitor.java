package com.didi.mait.sdk.crash.monitor;

import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;

/**
 * The host's word on whether its previous run crashed, under the name some hosts give it: it is
 * the SDK's {@link ICrashDetectStrategy}.
 */
public interface CrashMonitor extends ICrashDetectStrategy {
}
