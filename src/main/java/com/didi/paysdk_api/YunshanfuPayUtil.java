/*
 * Static pass-through to an optional provider found via DRouter under the ALIAS_YUNSHANFUPAY
 * alias, looked up anew on each call. Each method forwards its arguments unchanged. When no
 * provider is registered, it logs to RavenSdk under the cashier id and returns without acting, or
 * returns false for the install check.
 */
package com.didi.paysdk_api;

import android.app.Activity;
import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.Const;
import com.didi.paysdk_business_base.yunshanfu.YunShanFuInter;
import com.didi.raven.RavenSdk;

public class YunshanfuPayUtil {
    /**
     * If the provider is missing, only orderInfo goes into the error report; the other arguments
     * are dropped.
     */
    public static void startPay(Activity activity, String spId, String sysProvider,
                                String orderInfo, String mode) {
        YunShanFuInter service = DRouter.build(YunShanFuInter.class)
                .setAlias(Const.ALIAS_YUNSHANFUPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "yunshanfupaysdk's method not found. [startPay]", orderInfo);
            return;
        }
        service.startPay(activity, spId, sysProvider, orderInfo, mode);
    }

    /**
     * Same as startPay with an extra seType passed through. The error payload is again only
     * orderInfo.
     */
    public static void starSEPay(Activity activity, String spId, String sysProvider,
                                 String orderInfo, String mode, String seType) {
        YunShanFuInter service = DRouter.build(YunShanFuInter.class)
                .setAlias(Const.ALIAS_YUNSHANFUPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "yunshanfupaysdk's method not found. [starSEPay]", orderInfo);
            return;
        }
        service.starSEPay(activity, spId, sysProvider, orderInfo, mode, seType);
    }

    /**
     * Returns false both when the provider is missing and when it reports no wallet, but only the
     * first case is reported.
     */
    public static boolean checkWalletInstalled(Context context) {
        YunShanFuInter service = DRouter.build(YunShanFuInter.class)
                .setAlias(Const.ALIAS_YUNSHANFUPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "yunshanfupaysdk's method not found. [checkWalletInstalled]", "");
            return false;
        }
        return service.checkWalletInstalled(context);
    }
}
