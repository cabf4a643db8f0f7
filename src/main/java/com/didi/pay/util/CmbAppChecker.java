/*
 * Reports whether the app with package name "cmb.pb" is installed on the device.
 */
package com.didi.pay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class CmbAppChecker {

    public static boolean isCmbInstalled(Context context) {
        PackageInfo packageInfo = null;
        String CMB_APP = "cmb.pb";
        try {
            PackageManager pm = context.getPackageManager();
            // A missing package throws NameNotFoundException, which leaves packageInfo null and
            // makes the method return false.
            packageInfo = pm.getPackageInfo(CMB_APP, 0);
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        return packageInfo != null;
    }
}
