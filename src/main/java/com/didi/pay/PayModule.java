/*
 * App start hook that records the context, runs the package name check and installs the cashier
 * script bundles. It then initializes a ConsInitializer looked up by alias, when one is found.
 */
package com.didi.pay;

import android.content.Context;

import com.didi.api.app.AppInitializer;
import com.didi.cons.callback.ConsInitializer;
import com.didi.drouter.api.DRouter;
import com.didi.pay.util.MaitInstaller;
import com.didi.pay.util.PackageNameVerifier;

public class PayModule implements AppInitializer {

    private static Context appContext;

    @Override
    public void init(Context context) {
        // Stores the context as passed, not its application context; getContext returns null until
        // init or setAppContext runs.
        PayModule.appContext = context;
        checkEnvironment(context.getApplicationContext());
        initBundles(context.getApplicationContext());
        // The lookup may find nothing, in which case this step is skipped.
        ConsInitializer initializer = DRouter.build(ConsInitializer.class).setAlias("alias_cashier").getService();
        if (null != initializer) {
            initializer.onInit(context);
        }
    }

    private static boolean checkEnvironment(Context context) {
        return PackageNameVerifier.checkPackageName(context);
    }

    private static void initBundles(Context context) {
        // Runs first, before the version fields are read as arguments to each install.
        MaitInstaller.selectVersions(context);
        MaitInstaller.install(context, "463581", MaitInstaller.travelVersion, "JsBundles.cashier/travel");
        MaitInstaller.install(context, "637415", MaitInstaller.netcarVersion, "JsBundles.cashier/netcar");
        MaitInstaller.install(context, "591836", MaitInstaller.generalVersion, "JsBundles.cashier/general");
        MaitInstaller.install(context, "613895", MaitInstaller.prepayVersion, "JsBundles.cashier/prepay");
    }

    public static void setAppContext(Context appContext) {
        PayModule.appContext = appContext;
    }

    public static Context getContext() {
        return appContext;
    }
}
