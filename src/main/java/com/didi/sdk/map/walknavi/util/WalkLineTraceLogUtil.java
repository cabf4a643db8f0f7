/*
 * Writes walk-line trace messages at info level through one static Logger tagged "WalkLine",
 * prefixing each message with [WALK_LINE].
 */
package com.didi.sdk.map.walknavi.util;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class WalkLineTraceLogUtil {
    private static final String WALK_LINE_LOG_TAG = "WalkLine";
    private static final Logger mWalkLineLooger = LoggerFactory.getLogger(WALK_LINE_LOG_TAG);

    public static void i(String message) {
        // Null or empty messages are dropped before reaching the logger.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (mWalkLineLooger != null) {
            mWalkLineLooger.info("[%s]: %s", "WALK_LINE", message);
        }
    }
}
