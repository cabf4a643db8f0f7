/*
 * Returns the app package name for a Context by delegating to SystemUtil.getPackageName.
 */
package com.didi.ride.util;

import android.content.Context;

import com.didi.bike.utils.SystemUtil;

public class WsgSecUtils {

    private WsgSecUtils() {
    }

    public static String packageName(Context context) {
        return SystemUtil.getPackageName(context);
    }

}
