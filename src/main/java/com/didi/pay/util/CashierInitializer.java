/*
 * Prepares the cashier module for an app context. It first checks the package name, which throws
 * on a rejected package and so stops initialization. It then installs four script bundles through
 * MaitInstaller and runs the initializer registered under the cashier alias, if one is found.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didi.cons.callback.ConsInitializer;

public class CashierInitializer {

    public static void init(Context context) {
        if (context == null) return;
        // The boolean result is ignored; only the thrown exception has an effect here.
        verifyPackage(context.getApplicationContext());
        initMait(context.getApplicationContext());
        ConsInitializer impl = com.didi.drouter.api.DRouter.build(ConsInitializer.class)
                .setAlias("alias_cashier").getService(new Object[0]);
        if (impl != null) {
            // Receives the caller's context, not the application context used above.
            impl.onInit(context);
        }
    }

    private static boolean verifyPackage(Context context) {
        return PackageNameVerifier.checkPackageName(context);
    }

    private static void initMait(Context context) {
        // Must run before the install calls, because each version argument is read here, before
        // install refreshes the fields itself.
        MaitInstaller.selectVersions(context);
        MaitInstaller.install(context, "463581", MaitInstaller.travelVersion,
                    "JsBundles.cashier/travel");
        MaitInstaller.install(context, "637415", MaitInstaller.netcarVersion,
                    "JsBundles.cashier/netcar");
        MaitInstaller.install(context, "591836", MaitInstaller.generalVersion,
                    "JsBundles.cashier/general");
        MaitInstaller.install(context, "613895", MaitInstaller.prepayVersion,
                    "JsBundles.cashier/prepay");
    }
}
