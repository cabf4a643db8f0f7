/*
 * Unlock-chain step that stops at the bluetooth view when the lock model uses Bluetooth and either
 * the adapter is off or HTWBleLockManager reports Bluetooth as broken. The lock id given at
 * construction is passed to that view under key_lock_id. In every other case the data goes on
 * through doNext.
 */
package com.didi.ride.biz.unlock.processor;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.htw.biz.bluetooth.HTWBleLockManager;
import com.didi.bike.utils.BleUtil;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

/**
 * 检查蓝牙是否可用
 */
public class CheckBTStateProcessor extends RideAbsUnlockProcessor {
    private String lockId;
    private int lockModel;

    public CheckBTStateProcessor(@NonNull RideAbsUnlockHandler unlockHandler, int lockModle, String lockId) {
        super(unlockHandler);
        this.lockId = lockId;
        this.lockModel = lockModle;
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        Bundle data = getData();
        if (data == null) {
            doNext(getData());
            return;
        }
        if (BleUtil.isSupportBle(lockModel)) {
            // The check only runs on API 18 (JELLY_BEAN_MR2) and above, so older devices go
            // straight to doNext.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (!EasyBle.isBleEnable() || HTWBleLockManager.getInstance().isBTBroken()) {
                    AmmoxTechService.getLogService().logd("Unlock", "bt not enable");
                    Bundle bundle = new Bundle();
                    bundle.putString("key_lock_id", lockId);
                    mUnlockHandler.showView("bluetooth", bundle);
                    return;
                }
            }
        }
        doNext(getData());
    }

    @Override
    public int getId() {
        // Returns the same id, 3, as CheckBTPermissionProcessor.
        return 3;
    }
}
