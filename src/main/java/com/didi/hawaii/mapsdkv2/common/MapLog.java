package com.didi.hawaii.mapsdkv2.common;

import android.util.Log;

/**
 * Debug log of the map SDK, written to Android's log under the caller's tag.
 */
public final class MapLog {

    private MapLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
