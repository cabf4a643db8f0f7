package com.quavinex.blackhorse.splitinstall;

import android.content.Context;

import com.quavinex.blackhorse.dynamic.AppBundleCompat;

/**
 * Whether SplitInitialInstallService asks Play for the "initial" split: only a package built
 * with splits has one to fetch.
 */
final class SplitInstallChecker {
    private SplitInstallChecker() {
    }

    static boolean shouldInstall(Context context) {
        return AppBundleCompat.isSplitsEnabled(context);
    }
}
