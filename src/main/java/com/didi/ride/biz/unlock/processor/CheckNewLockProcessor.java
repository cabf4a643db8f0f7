/*
 * Unlock-chain step that shows the new_lock_introduce view for split-lock vehicles. It decides
 * from the lockType in the handler's server response and a per-user boolean flag in storage. Any
 * other handler type, any other lock type, or a stored true flag lets the chain continue.
 */
package com.didi.ride.biz.unlock.processor;

import androidx.annotation.NonNull;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.ride.biz.unlock.NewRideUnlockHandler;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

/**
 * 检测是否展示新灯锁介绍页
 */
public class CheckNewLockProcessor extends RideAbsUnlockProcessor {

    public CheckNewLockProcessor(@NonNull RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        if (mUnlockHandler instanceof NewRideUnlockHandler) {
            int lockType = ((NewRideUnlockHandler) mUnlockHandler).getServerResponse().lockType;
            if (HTWBizUtil.isSplitLock(lockType)) {
                // The storage key ends with the user id, so each account has its own flag. This
                // step only reads the flag and never sets it.
                if (!AmmoxTechService.getStorageService().getBoolean("key_new_lock_introduce_show" + AmmoxBizService.getUserInfoService().getUid(), false)) {
                    //未展示过，展示灯锁介绍页面
                    mUnlockHandler.showView("new_lock_introduce");
                    return;
                }
            }
        }
        doNext(getData());
    }

    @Override
    public int getId() {
        return 16;
    }
}
