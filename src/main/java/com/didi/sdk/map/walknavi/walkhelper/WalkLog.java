/*
 * Writes non-empty walking-line messages to the "WalkLine" logger, tagged WALK_LINE.
 */
package com.didi.sdk.map.walknavi.walkhelper;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class WalkLog {

    private final static Logger LOGGER = LoggerFactory.getLogger("WalkLine");

    public static void logWalkLine(String msg) {
        // Null or empty messages are dropped.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (LOGGER != null) {
            LOGGER.info("[%s]: %s", "WALK_LINE", msg);
        }
    }

}
