/*
 * Static wrappers around the launcher DRouter finds under ALIAS_QQPAY; every lookup is fresh, and
 * when nothing is registered each method tracks an error, with pay doing nothing and the checks
 * returning false.
 */
package com.didi.paysdk_api;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.launcher.PayLauncher;
import com.didi.raven.RavenSdk;

public class QqPayApi {
    public static void pay(Context context, String orderInfo, boolean rsa2) {
        PayLauncher payLauncher = DRouter.build(PayLauncher.class).setAlias("ALIAS_QQPAY").getService();
        if (payLauncher == null) {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [pay]", orderInfo);
        } else {
            // Passes the order info and the rsa2 flag unchanged to the launcher's start.
            payLauncher.start(context, orderInfo, rsa2);
        }
    }

    /**
     * A false result can mean the launcher is missing as well as a negative answer.
     */
    public static boolean checkSupport(Context context ,String model){
        PayLauncher payLauncher = DRouter.build(PayLauncher.class).setAlias("ALIAS_QQPAY").getService();
        if (payLauncher == null) {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [checkSupport]", model);
            return false;
        }
        // The answer comes from the launcher's isInstalled.
        return payLauncher.isInstalled(context, model);
    }

    public static boolean isInstall(Context context, String model){
        PayLauncher payLauncher = DRouter.build(PayLauncher.class).setAlias("ALIAS_QQPAY").getService();
        if (payLauncher == null) {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [isInstall]", model);
            return false;
        }
        // The answer comes from the launcher's isSupported.
        return payLauncher.isSupported(context, model);
    }

    public static boolean isSupportApi(Context context, String model) {
        PayLauncher payLauncher = DRouter.build(PayLauncher.class).setAlias("ALIAS_QQPAY").getService();
        if (payLauncher == null) {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [isSupportApi", model);
            return false;
        }
        // The answer comes from the launcher's isSupportedFree for the given model.
        return payLauncher.isSupportedFree(context, model);
    }
}
