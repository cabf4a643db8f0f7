/*
 * Finds out which vendor ROM the device runs by reading system properties through the getprop
 * command. The ROM type and version are cached in static fields. The first call to isRom or
 * getRomVersion does the detection; later calls use the cached values.
 */
package com.didi.bike.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    /**
     * Null until the first detection, then fixed for the life of the process.
     */
    private static String romVersion = null;
    private static String romType = null;


    public static String getRomVersion() {
        if (romVersion == null) {
            // Runs detection just to fill the cache; the empty name is only used for the
            // comparison.
            isRom("");
        }
        return romVersion;
    }

    /**
     * @param romName ROM类型名称
     * @return true-是romName类型的ROM, false-不是romName类型的ROM
     */
    public static boolean isRom(String romName) {
        // After the first call, the result is only a string comparison with the cached type.
        if (romType != null) {
            return romType.equals(romName);
        }

        // Properties are tried in this order, and the first nonempty one decides the type. Each
        // test also stores the value it read in romVersion.
        if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.incremental"))) {
            romType = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
            romType = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
            romType = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
            romType = "VIVO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
            romType = "SMARTISAN";
        } else {
            // When no property matched, FLYME is found from Build.DISPLAY. Otherwise the version
            // becomes "unknown" and the upper-cased manufacturer is the type.
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains("FLYME")) {
                romType = "FLYME";
            } else {
                romVersion = "unknown";
                romType = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romType.equals(romName);
    }


    public static String getSystemProperty(String propName) {

        BufferedReader input = null;

        try {
            // Runs "getprop <name>" and returns the first line it prints. Any exception returns
            // null.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            input.close();
            return line;
        } catch (Exception e) {
            Log.e("RomUtils", "Unable to read prop " + propName, e);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
