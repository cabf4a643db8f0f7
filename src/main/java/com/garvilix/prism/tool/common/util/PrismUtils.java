/*
 * Static helpers for display metrics and for number and date formatting; the metric helpers read
 * PrismStore.context, which must be set before their first call. Screen size, bar heights and
 * density are cached in static fields on first use, with -1 or 0 marking a value not yet read, and
 * are never refreshed, so later rotation or display changes are not reflected.
 */
package com.garvilix.prism.tool.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import com.garvilix.prism.tool.common.PrismStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PrismUtils {

    /**
     * -1 marks an unread size; either getter triggers one initScreenDisplay call that fills width
     * and height together.
     */
    private static int mScreenWidth = -1;
    private static int mScreenHeight = -1;
    private static int mStatusBarHeight = -1;
    private static int mNavigationBarHeight = -1;
    private static float mDensity;

    public static int dip2px(float dp) {
        // 0 means density has not been read yet; the first call reads it from PrismStore.context.
        if (mDensity == 0) {
            mDensity = PrismStore.context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 rounds to nearest before the int cast, e.g. density 2.75 and 10dp gives 27.5
        // + 0.5 = 28.
        return (int) (mDensity * dp + 0.5F);
    }

    public static String dataFormat(int data) {
        // The decimal is truncated, not rounded: 10500 leaves remainder 500, padded to 0500, first
        // digit 0, so it prints 1.0万; 123456 prints 12.3万.
        if (data >= 10000) {
            // first decimal digit of the remainder, zero-padded to four digits
            return data / 10000 + "." + String.format("%1$04d", (data % 10000)).substring(0, 1) + "万";
        } else {
            return String.valueOf(data);
        }
    }

    public static String formatDate(long stamp, String pattern) {
        // A new formatter per call means none is shared between threads; stamp is epoch
        // milliseconds shown in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = new Date(stamp);
        return sdf.format(date);
    }

    public static String formatDateTime(long stamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(stamp);
        return sdf.format(date);
    }


    public static int getScreenWidth() {
        if (mScreenWidth == -1) {
            initScreenDisplay();
        }
        return mScreenWidth;
    }

    public static int getScreenHeight() {
        if (mScreenHeight == -1) {
            initScreenDisplay();
        }
        return mScreenHeight;
    }

    /**
     * Subtracts only the status bar, so the navigation bar height stays part of the result.
     */
    public static int getContentHeight() {
        return getScreenHeight() - getStatusBarHeight();
    }

    private static void initScreenDisplay() {
        WindowManager wm = (WindowManager) PrismStore.context.getSystemService(
                Context.WINDOW_SERVICE);

        Point realSize = new Point();
        // getRealSize covers the full physical display including system bars, not just the app
        // window.
        wm.getDefaultDisplay().getRealSize(realSize);

        mScreenWidth = realSize.x;
        mScreenHeight = realSize.y;
    }

    public static int getStatusBarHeight() {
        if (mStatusBarHeight == -1) {
            final Resources res = PrismStore.context.getResources();
            // Looks up the platform's own dimension by name; the pixel size is read once and
            // cached.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            mStatusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return mStatusBarHeight;
    }

    public static int getNavigationBarHeight() {
        if (mNavigationBarHeight == -1) {
            final Resources res = PrismStore.context.getResources();
            // Same by-name lookup as the status bar, cached in its own field after the first read.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            mNavigationBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return mNavigationBarHeight;
    }
}
