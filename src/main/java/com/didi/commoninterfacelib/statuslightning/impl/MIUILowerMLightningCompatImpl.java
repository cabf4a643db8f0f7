package com.didi.commoninterfacelib.statuslightning.impl;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Light status bar on MIUI before Android 6, through MIUI's extra window flag; on other systems
 * the flag is not there and nothing changes.
 */
public class MIUILowerMLightningCompatImpl {

    public void setLightStatusBar(Activity activity, boolean isLightStatusBar) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkMode = field.getInt(params);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, isLightStatusBar ? darkMode : 0, darkMode);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Not MIUI.
        }
    }
}
