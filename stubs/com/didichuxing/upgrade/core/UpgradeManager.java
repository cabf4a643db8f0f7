// Stand-in for the upgrade library's manager (its package came without files), a client of the
// maker's app-update server at UpgradeConfig's host, which this build can't reach: a check finds
// no new version, so no upgrade dialog opens. The settings page runs the app's own update check
// beside it.
package com.didichuxing.upgrade.core;

import android.content.Context;
import android.util.Log;

import com.didichuxing.upgrade.config.UpgradeConfig;

public final class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * A check asked for by the user; {@code showLoading} would show a progress dialog while the
     * server answers.
     */
    public void checkUpgrade(Context context, boolean showLoading) {
        Log.i(TAG, "update server " + UpgradeConfig.getInstance().getHost() + " not reachable: no new version");
    }
}
