/*
 * Toggles only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view and keeps the other visibility
 * bits.
 */
package com.didi.commoninterfacelib.statuslightning.impl;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Light status bar (dark icons) through the system flag of Android 6 and later.
 */
public class MLightningCompatImpl {

    public void setLightStatusBar(Activity activity, boolean isLightStatusBar) {
        // The flag exists from API 23, so older systems and a null activity change nothing.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isLightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
