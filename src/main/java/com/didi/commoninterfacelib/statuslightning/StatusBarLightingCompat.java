package com.didi.commoninterfacelib.statuslightning;

import android.app.Activity;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;

/**
 * Light status bars across systems.
 */
public final class StatusBarLightingCompat {

    private StatusBarLightingCompat() {
    }

    /** Gives the activity's status bar the colour, with dark icons when light. */
    public static void setStatusBar(Activity activity, boolean light, int color) {
        StatusBarUtil.setStatusBarColor(activity, light, color);
    }
}
