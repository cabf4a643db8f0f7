/*
 * Fails fast on a rejected host package: checkPackageName throws a RuntimeException instead of
 * returning false, so it returns true whenever it returns at all.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didichuxing.security.safecollector.AppInfoUtil;

public class PackageNameVerifier {

    public static boolean checkPackageName(Context context) {
        String packageName = AppInfoUtil.getPackageName(context);
        boolean back = true;

        // Only a package name equal to the second constant reaches back = false; every other name,
        // null included, passes.
        if (!"com.sdu.didi.psnger".equals(packageName) &&
                "com.sdu.didi.gsui".equals(packageName)) {
            back = false;
        }

        if (!back) {
            throw new RuntimeException("unipay-hummer版本号被覆盖, 请联系王磊解决 "
                    + "payment-support@team.example 金融事业部/技术/泛前端/平台业务/前端泛支付");
        }
        return back;
    }
}
