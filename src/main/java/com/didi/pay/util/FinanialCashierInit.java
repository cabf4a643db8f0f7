/*
 * Bootstraps the cashier module: init checks the SDK version string, installs four Mait bundles,
 * then hands the context to a cashier service looked up through DRouter. A failed version check
 * throws before any bundle is installed or the service is created. setBusinessUA separately stores
 * a user-agent extra on a static field of the web activity.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didi.cons.impl.ICashierApplication;
import com.didi.drouter.api.DRouter;
import com.didi.payment.base.view.webview.PayBaseWebActivity;

public class FinanialCashierInit {

    public static void init(Context ctx) {
        if(ctx == null) {
            return;
        }

        // Passes the application context rather than ctx; the returned boolean is discarded, so
        // this step matters only through the RuntimeException it throws when the check fails.
        isValidSdkVersion(ctx.getApplicationContext());
        fetchMaitBundle(ctx.getApplicationContext());

        // A null lookup result skips onCreate; note that onCreate receives the original ctx, not
        // the application context used by the two steps above.
        ICashierApplication cashierApplication = DRouter.build(ICashierApplication.class).setAlias("alias_cashier").getService();
        if(cashierApplication != null) {
            cashierApplication.onCreate(ctx);
        }
    }


    /**
     * Writes a static field shared by every later PayBaseWebActivity, so the last call wins.
     */
    public static void setBusinessUA(String ua) {
        PayBaseWebActivity.UA_EXTRA = ua;
    }

    private static boolean isValidSdkVersion(Context ctx) {
        return VersionUtil.isValidSdkVersion(ctx);
    }

    private static void fetchMaitBundle(Context mContext) {
        MaitUtil.initMaitVersion(mContext);
        MaitUtil.installl(mContext, MaitUtil.APPID_TRAVEL, MaitUtil.VERSION_TRAVEL, MaitUtil.ASSETS_DIR_TRAVEL);
        MaitUtil.installl(mContext, MaitUtil.APPID_NETCAR, MaitUtil.VERSION_NETCAR, MaitUtil.ASSETS_DIR_NETCAR);
        MaitUtil.installl(mContext, MaitUtil.APPID_GENERAL, MaitUtil.VERSION_GENERAL, MaitUtil.ASSETS_DIR_GENERAL);
        MaitUtil.installl(mContext, MaitUtil.APPID_PREPAY, MaitUtil.VERSION_PREPAY, MaitUtil.ASSETS_DIR_PREPAY);
    }
}
