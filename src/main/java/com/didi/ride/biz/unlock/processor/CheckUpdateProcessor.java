/*
 * Checks, only for sub-channel 100, whether the installed app version is below the configured one.
 * If it is, shows the didi_update view with the upgrade text and force flag, and stops the chain.
 * Every other case continues.
 */
package com.didi.ride.biz.unlock.processor;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.utils.AppUpdateUtils;
import com.didi.ride.R;
import com.didi.ride.biz.data.cityconfig.CityConfig;
import com.didi.ride.biz.manager.RideCityConfigManager;
import com.didi.ride.biz.unlock.NewRideUnlockHandler;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.component.unlock.subcomp.view.impl.RideAppUpdateView;

/**
 * desc : 检测版本是否过低，需要应用市场升级
 */
public class CheckUpdateProcessor extends RideAbsUnlockProcessor {
    public CheckUpdateProcessor(RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {

        // 仅子渠道 100 走版本检测
        if (((NewRideUnlockHandler) mUnlockHandler).getSubChannel() != 100) {
            doNext(getData());
            return;
        }

        // 版本过低才会检测板块配置，否则直接过
        if (AppUpdateUtils.isCurrentVersionLowerThanConfig(mUnlockHandler.appContext)) {
            CityConfig.HmVersionUpgradeConfig config = RideCityConfigManager.getInstance().getUpdateConfig(mUnlockHandler.appContext);

            Bundle data = new Bundle();

            if (TextUtils.isEmpty(config.content)) {
                // The default text is assigned onto the returned config object itself, so later
                // reads of that object see it too.
                config.content = mUnlockHandler.appContext.getString(R.string.ride_app_update_interrupt_content);
            }

            data.putString("interrupt_content", config.content);
            // The force flag is passed through unchanged for the update view to act on.
            data.putBoolean(RideAppUpdateView.KEY_FORCE_UPDATE, config.forceUpgrade);
            mUnlockHandler.showView("didi_update", data);
            // No doNext, so unlocking halts at the update view.
            return;
        }

        // 版本记录没问题
        doNext(getData());


    }

    @Override
    public int getId() {
        return 21;
    }
}
