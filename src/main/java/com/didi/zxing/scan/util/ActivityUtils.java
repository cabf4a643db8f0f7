/*
 * Reports whether an activity is finishing or, on API 17 and later, already destroyed; a null
 * activity yields false.
 */
package com.didi.zxing.scan.util;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {

    public static boolean isActivityDestroyed(Activity activity) {
        return activity != null && (activity.isFinishing()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }
}
