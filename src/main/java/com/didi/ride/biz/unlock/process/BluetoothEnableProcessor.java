/*
 * Halts the unlock chain with a "bluetooth" request carrying the lock id when three things hold:
 * hasLowBitSet holds for the type, the device runs API 18 or higher, and Bluetooth counts as off.
 * Otherwise the bundle is passed to the next step.
 */
package com.didi.ride.biz.unlock.process;

import android.os.Build;
import android.os.Bundle;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.utils.BleUtils;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

public class BluetoothEnableProcessor extends UnlockProcessor {

    /**
     * Sent under "key_lock_id" in the bluetooth request.
     */
    private String lockId;
    private int type;

    public BluetoothEnableProcessor(RideAbsUnlockHandler unlockComponent, int type, String lockId) {
        super(unlockComponent);
        this.lockId = lockId;
        this.type = type;
    }

    @Override
    public boolean shouldProcess() {
        return true;
    }

    @Override
    public void process() {
        // With no bundle, the checks are skipped and proceed receives null, which it replaces with
        // this step's own bundle, also null here.
        if (getBundle() == null) {
            proceed(getBundle());
            return;
        }
        if (BleUtils.hasLowBitSet(type)) {
            // Below API 18 no Bluetooth check is made and the chain simply continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Bluetooth counts as off if either the adapter is disabled or the controller's
                // pre-scan failed although the adapter is on.
                if (!EasyBle.isBluetoothEnabled()
                        || BluetoothController.getInstance().isPreScanFailed()) {
                    TechServices.getLocationService().log("Unlock", "bt not enable");
                    final Bundle extra = new Bundle();
                    extra.putString("key_lock_id", lockId);
                    // Returning without proceed leaves this step pending in the handler.
                    unlockComponent.sendBundle("bluetooth", extra);
                    return;
                }
            }
        }
        proceed(getBundle());
    }

    @Override
    public int getStepType() {
        return 3;
    }
}
