/*
 * Handles an installed forced upgrade. It records a relaunch trace only for env 1, then relaunches
 * the app and always reports the upgrade as handled by returning true.
 */
package com.didi.mait.sdk.app.processor;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AppUtils;
import com.didi.mait.sdk.utils.LogUtil;

public class DefaultMandatoryUpgradeProcessor implements IMandatoryUpgradeProcessor {

    private static final String TAG = "DefaultMandatoryUpgradeProcessor";

    @Override
    public boolean process(String appId, int env) {

        if (env == 1) {
            // 重启埋点
            TraceUtil.traceRelaunch(appId);
        }

        LogUtil.i(TAG, "** install finish, need force upgrade, relaunch App!!!");
        AppUtils.relaunchApp(Mait.getContext());
        return true;
    }
}
