/*
 * Sends log lines tagged "Beatles" to Android logcat when the SDK config is absent or in debug
 * mode, and otherwise to the logger method of the same level on TechServices.getLocationService().
 * All four methods use this same routing test.
 */
package com.didi.bike.beatles.container.util;

import android.util.Log;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.beatles.container.BeatlesSdk;

public class BeatlesLog {

    public static void logInfo(String logStr) {
        // A null config counts as debug, so logging before the SDK is configured still reaches
        // logcat and the config is not dereferenced.
        if (BeatlesSdk.config == null || BeatlesSdk.config.isDebug()) {
            Log.i("Beatles", logStr);
        } else {
            TechServices.getLocationService().info("Beatles", logStr);
        }
    }

    public static void logDebug(String logStr) {
        if (BeatlesSdk.config == null || BeatlesSdk.config.isDebug()) {
            Log.d("Beatles", logStr);
        } else {
            TechServices.getLocationService().debug("Beatles", logStr);
        }
    }

    public static void logError(String logStr) {
        if (BeatlesSdk.config == null || BeatlesSdk.config.isDebug()) {
            Log.e("Beatles", logStr);
        } else {
            TechServices.getLocationService().error("Beatles", logStr);
        }
    }

    public static void logWarn(String logStr) {
        if (BeatlesSdk.config == null || BeatlesSdk.config.isDebug()) {
            Log.w("Beatles", logStr);
        } else {
            TechServices.getLocationService().warn("Beatles", logStr);
        }
    }
}
