/*
 * setStatusBarColor does all the work, and the four other setters only forward to it. It lets the
 * window draw its own bar background and drops the translucent flag. It then either makes the bar
 * transparent through setStatusBarTranslucent or sets the colour, and last sets the icon
 * brightness through MIUIMLightningCompatImpl.
 */
package com.didi.commoninterfacelib.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.didi.commoninterfacelib.statuslightning.impl.MIUIMLightningCompatImpl;

/**
 * Status bar look of an activity: light (dark icons) or not, and its colour. A colour of -1
 * keeps the current one, 0 makes the bar transparent over the content.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setStatusBarColor(Activity activity, boolean light, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // A status bar colour only shows when the window draws the bar background and the
        // translucent status flag is off.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Color.TRANSPARENT is 0, so a transparent request also lays the content under the bar. As
        // an ARGB int, -1 is opaque white, which therefore leaves the bar as it is.
        if (color == 0) {
            setStatusBarTranslucent(activity, true);
        } else if (color != -1) {
            window.setStatusBarColor(color);
        }
        // Icon brightness is set after the colour in every branch, including -1.
        new MIUIMLightningCompatImpl().setLightStatusBar(activity, light);
    }

    public static void setStatusBar(Activity activity, boolean light, int color) {
        setStatusBarColor(activity, light, color);
    }

    public static void setStatusBarBackground(Activity activity, boolean light, int color) {
        setStatusBarColor(activity, light, color);
    }

    public static void setStatusBarMode(Activity activity, boolean light, int color) {
        setStatusBarColor(activity, light, color);
    }

    public static void setStatusBarStyle(Activity activity, boolean light, int color) {
        setStatusBarColor(activity, light, color);
    }

    /** Lets the content draw under a transparent status bar, or gives the bar its room back. */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Starts from the current flags so that bits such as the light-status-bar flag survive.
        int flags = decor.getSystemUiVisibility();
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Turning translucency off restores the layout only; the bar stays transparent until a
            // colour is set.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
    }
}
