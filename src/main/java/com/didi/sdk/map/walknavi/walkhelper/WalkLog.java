package com.didi.sdk.map.walknavi.walkhelper;

import android.text.TextUtils;

import com.didi.sdk.logging.m;
import com.didi.sdk.logging.o;

public class WalkLog {

    private final static m LOGGER = o.a("WalkLine");

    /**
     * Empty or null messages are dropped before formatting.
     */
    public static void logWalkLine(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (LOGGER != null) {
            LOGGER.c("[%s]: %s", "WALK_LINE", msg);
        }
    }

}
