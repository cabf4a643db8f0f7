package com.didi.ride.dimina;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;
import com.didi.ride.util.RideLog;

/**
 * Logs how each launch of the ride mini program goes, under the container's tag, with its app id
 * and launch path.
 */
class DiminaLaunchListener implements DMConfig.LaunchListener {

    private static final String TAG = "DMActivity";

    @Override
    public void onLaunchStart(DMMina mina) {
        RideLog.log(TAG, "launch start: " + describe(mina));
    }

    @Override
    public void onLaunchSuccess(DMMina mina) {
        RideLog.log(TAG, "launch success: " + describe(mina));
    }

    @Override
    public void onLaunchFail(DMMina mina, String reason) {
        RideLog.log(TAG, "launch fail: " + describe(mina) + ", reason: " + reason);
    }

    private static String describe(DMMina mina) {
        DMConfig config = mina == null ? null : mina.getConfig();
        if (config == null) {
            return "no config";
        }
        return config.getLaunchConfig().getAppId() + " " + config.getLaunchConfig().getLaunchPath();
    }
}
