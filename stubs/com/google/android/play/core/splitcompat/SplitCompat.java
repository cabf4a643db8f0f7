/*
 * Stand-in for Google Play Core's SplitCompat (feature modules that the Play Store delivers on
 * demand: a host service). This build is one APK and the Play Store delivers no module to it, so
 * there is no downloaded split to load: install() only reports whether the app's own installed
 * splits, which the platform loads by itself, can be read from the given context.
 */
package com.google.android.play.core.splitcompat;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class SplitCompat {

    private SplitCompat() {
    }

    public static boolean install(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null;
    }
}
