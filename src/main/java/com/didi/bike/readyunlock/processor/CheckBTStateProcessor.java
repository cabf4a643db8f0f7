/*
 * Stops the unlock chain when a Bluetooth lock needs the radio and the radio is off, or when the
 * lock manager's pre-scan failed. In that case it sends the handler to the "bluetooth" page with
 * the lock id. In every other case, including a missing bundle, it passes the bundle on through
 * proceed.
 */
package com.didi.bike.readyunlock.processor;

import android.os.Build;
import android.os.Bundle;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.readyunlock.BleUtil;
import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.services.helper.LogHelper;
import com.quavinex.blackhorse.biz.bluetooth.HTWBleLockManager;

public class CheckBTStateProcessor extends RideAbsUnlockProcessor {
    private String lockId;
    private int btLockType;

    public CheckBTStateProcessor(RideAbsUnlockHandler handler, int btLockType, String lockId) {
        super(handler);
        this.lockId = lockId;
        this.btLockType = btLockType;
    }

    @Override
    public void start() {
        if (getBundle() == null) {
            proceed(getBundle());
            return;
        }
        // Only lock types with bit one set are checked, and only on API 18 (JELLY_BEAN_MR2) or
        // later. Any other case falls through to proceed below.
        if (BleUtil.isBitOneSet(btLockType) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (!EasyBle.isBluetoothEnabled() || HTWBleLockManager.getInstance().isPreScanFail()) {
                LogHelper.info("Unlock", "bt not enable");
                Bundle bundleForBtAvailable = new Bundle();
                bundleForBtAvailable.putString("key_lock_id", lockId);
                // The step returns here without calling proceed, so the chain does not move past
                // this step on this path.
                handler.navigate("bluetooth", bundleForBtAvailable);
                return;
            }
        }
        proceed(getBundle());
    }


    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public int getStepCode() {
        return 3;
    }
}
