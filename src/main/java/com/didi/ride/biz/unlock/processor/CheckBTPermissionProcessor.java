/*
 * Unlock-chain step for lock models that BleUtil reports as Bluetooth-capable. For those models,
 * it stops the chain and asks the handler to show the bluetooth_permission view when permission 5
 * is not granted. For other lock models, or when the permission is held, it passes the data on
 * through doNext.
 */
package com.didi.ride.biz.unlock.processor;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.BleUtil;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.util.LogUtils;

public class CheckBTPermissionProcessor extends RideAbsUnlockProcessor {
    private static final String TAG = "CheckBTPermissionProcessor";
    private final int mLockModel;

    public CheckBTPermissionProcessor(@NonNull RideAbsUnlockHandler unlockHandler, int lockModel) {
        super(unlockHandler);
        this.mLockModel = lockModel;
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        Bundle data = getData();
        // With no data the chain still continues, handing null to the next step instead of
        // stopping.
        if (data == null) {
            doNext(null);
            return;
        }
        if (BleUtil.isSupportBle(mLockModel)) {
            if (!AmmoxTechService.getPermissionService().hasPermission(5)) {
                LogUtils.d(TAG, "bluetooth permission is not granted");
                Bundle bundle = new Bundle();
                mUnlockHandler.showView("bluetooth_permission", bundle);
                // Returning without doNext means the chain does not advance from this step.
                return;
            } else {
                LogUtils.d(TAG, "bluetooth permission is granted");
            }
        }
        doNext(data);
    }

    @Override
    public int getId() {
        return 3;
    }
}
