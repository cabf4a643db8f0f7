/*
 * Sets up the cashier layer. init stores the given context in a static field, runs the SDK version
 * check on the application context and installs four cashier JS bundles through MaitUtil. It then
 * calls onCreate on the service registered under "alias_cashier", if DRouter finds one. getContext
 * returns whatever init or setContext stored last, so it is null until one of them has run.
 */
package com.didi.pay;

import android.content.Context;

import com.didi.api.impl.CommonInter;
import com.didi.cons.impl.ICashierApplication;
import com.didi.drouter.api.DRouter;
import com.didi.pay.util.MaitUtil;
import com.didi.pay.util.VersionUtil;

/**
 * 收银台通信层，实现CommonInter的接口
 */
public class CommonCashierUtil implements CommonInter {

    /**
     * The context is stored exactly as passed to init or setContext, not as its application
     * context, and it is shared by all instances.
     */
    private static Context sContext;

    @Override
    public void init(Context context) {
        CommonCashierUtil.sContext = context;
        CommonCashierUtil.isValidSdkVersion(context.getApplicationContext());
        CommonCashierUtil.fetchMaitBundle(context.getApplicationContext());
        // If no service is registered, the lookup returns null and init simply finishes without
        // calling onCreate.
        ICashierApplication application = DRouter.build(ICashierApplication.class)
                .setAlias("alias_cashier").getService();
        if (application != null) {
            application.onCreate(context);
        }

    }

    private static boolean isValidSdkVersion(Context context) {
        return VersionUtil.isValidSdkVersion(context);
    }

    private static void fetchMaitBundle(Context context) {

        // initMaitVersion runs before the installs. Each install pairs a Mait id with a version
        // constant and an asset path, and the two pay views install the travel pair (463581) and
        // the general pair (591836) again on their own.
        MaitUtil.initMaitVersion(context);
        MaitUtil.installl(context, "463581", MaitUtil.VERSION_TRAVEL, "JsBundles.cashier/travel");
        MaitUtil.installl(context, "637415", MaitUtil.VERSION_NETCAR, "JsBundles.cashier/netcar");
        MaitUtil.installl(context, "591836", MaitUtil.VERSION_GENERAL, "JsBundles.cashier/general");
        MaitUtil.installl(context, "613895", MaitUtil.VERSION_PREPAY, "JsBundles.cashier/prepay");
    }

    public static void setContext(Context context) {
        CommonCashierUtil.sContext = context;
    }

    public static Context getContext() {
        return CommonCashierUtil.sContext;
    }
}
