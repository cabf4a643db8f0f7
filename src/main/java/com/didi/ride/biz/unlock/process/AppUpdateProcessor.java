/*
 * Halts the unlock chain to show an update prompt when the handler's sub-channel is 100 and
 * AppUpdateHelper reports that an update is needed. In every other case the bundle is handed on
 * through proceed. The prompt goes out as the "didi_update" bundle, and no proceed call follows
 * it, so this step stays pending in the handler.
 */
package com.didi.ride.biz.unlock.process;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.utils.AppUpdateHelper;
import com.didi.ride.R;
import com.didi.ride.biz.data.config.HomeConfig;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.component.unlock.subcomp.base.views.AppUpdateSubComponent;

public class AppUpdateProcessor extends UnlockProcessor {
    public AppUpdateProcessor(RideAbsUnlockHandler unlockComponent) {
        super(unlockComponent);
    }

    @Override
    public boolean shouldProcess() {
        return true;
    }

    @Override
    public void process() {
        BaseUnlockComponent component = (BaseUnlockComponent) unlockComponent;
        // Other sub-channels skip the update check entirely.
        if (component.getSubChannel() != 100) {
            proceed(getBundle());
            return;
        }

        if (AppUpdateHelper.isUpdateNeeded(unlockComponent.appContext)) {
            HomeConfig.VersionUpgradeConfig versionUpgradeConfig = CityConfigManager.getInstance().getHmVersionUpgradeConfig(unlockComponent.appContext);
            Bundle bundle = new Bundle();
            // An empty configured text falls back to the built-in interrupt message. The fallback
            // is written into the config object itself, so later reads of that same object see it.
            if (TextUtils.isEmpty(versionUpgradeConfig.content)) {
                versionUpgradeConfig.content = unlockComponent.appContext.getString(R.string.ride_app_update_interrupt_content);
            }
            bundle.putString("interrupt_content", versionUpgradeConfig.content);
            bundle.putBoolean(AppUpdateSubComponent.FORCE_UPDATE_KEY, versionUpgradeConfig.forceUpgrade);
            // A fresh bundle is sent instead of the chain's bundle, so it carries only the two
            // update keys.
            unlockComponent.sendBundle("didi_update", bundle);
            return;
        }
        proceed(getBundle());
    }

    @Override
    public int getStepType() {
        return 21;
    }
}
