/*
 * Returns the screen height in pixels, choosing between the display-metrics height and the real
 * display size. isTallScreen decides once per process, from the real size, whether the long side
 * is at least 1.97 times the short side. Only tall screens use the real size, which is cached per
 * orientation in cachedSizes. Neither the tall result nor a cached size is ever recomputed.
 */
package com.quavinex.blackhorse.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    private static volatile Point[] cachedSizes = new Point[2];
    private static volatile boolean tallScreen;
    private static volatile boolean checked;

    /**
     * 获取屏幕的高度
     *
     * @param ctx Context
     * @return 高度值
     */
    public static int getScreenHeight(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        if (!isTallScreen(ctx)) {
            return getDisplayHeight(ctx);
        }
        return getRealHeightByOrientation(ctx);
    }

    private static int getRealHeightByOrientation(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getDisplayHeight(ctx);
        }
        int type = ctx != null ? ctx.getResources().getConfiguration().orientation
                : ctx.getResources().getConfiguration().orientation;
        // Index 0 holds the portrait size and index 1 every other orientation.
        type = type == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        if (cachedSizes[type] == null) {
            WindowManager wm = ctx != null ? (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)
                    : (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return getDisplayHeight(ctx);
            }
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            // getRealSize needs JELLY_BEAN_MR1, which the check at the top of this method guards.
            display.getRealSize(size);
            cachedSizes[type] = size;
        }
        return cachedSizes[type].y;
    }

    private static int getDisplayHeight(Context ctx) {
        return ctx != null ? ctx.getResources().getDisplayMetrics().heightPixels : 0;
    }

    /**
     * 是否是长屏幕（长宽比不小于1.97）
     */
    private static boolean isTallScreen(Context ctx) {
        if (checked) {
            return tallScreen;
        }
        // Set before measuring, so when the API level is below LOLLIPOP or the window manager is
        // missing, the false result is kept for all later calls.
        checked = true;
        tallScreen = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return tallScreen;
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);

        float width, height;
        if (size.x < size.y) {
            width = size.x;
            height = size.y;
        } else {
            width = size.y;
            height = size.x;
        }
        // For example, 1080x2340 gives about 2.17 and counts as tall, while 1080x1920 gives about
        // 1.78 and does not.
        if (height / width >= 1.97f) {
            tallScreen = true;
        }
        return tallScreen;
    }
}
