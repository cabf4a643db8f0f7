/*
 * Tells whether an app is installed by looking its package up in the PackageManager; a null
 * context or name, or a failed lookup, gives false.
 */
package com.didi.payment.thirdpay.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether an app (a payment channel's client) is installed.
 */
public class PackageChecker {

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
