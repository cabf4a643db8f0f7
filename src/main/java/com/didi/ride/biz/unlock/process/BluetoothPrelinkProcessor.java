/*
 * Starts a Bluetooth pre-connect to the lock's serial number when unlock popups are about to be
 * shown. In every branch it then hands its bundle on through proceed, so it never halts the chain.
 * Pre-connecting needs all of the following: hasLowBitSet on the type, Bluetooth enabled, a
 * combined unlock response in the bundle with at least one education or notify window, bizType 1,
 * a non-empty Bluetooth serial, and the PreConnectToggleConfig feature enabled.
 */
package com.didi.ride.biz.unlock.process;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.utils.BleUtils;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.PreConnectToggleConfig;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.sdk.util.collection.CollectionUtils;

/**
 * 处理蓝牙预连接
 */
public class BluetoothPrelinkProcessor extends UnlockProcessor {
    /**
     * Used only as the "lock_id" parameter of the trace event.
     */
    private String lockId;
    /**
     * Checked with hasLowBitSet; without it no pre-connect is tried.
     */
    private int type;

    public BluetoothPrelinkProcessor(RideAbsUnlockHandler unlockComponent, int type, String lockId) {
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
        Bundle bun = getBundle();
        if (bun == null) {
            proceed(getBundle());
            return;
        }

        if (!BleUtils.hasLowBitSet(type) || !EasyBle.isBluetoothEnabled()) {
            // 如果不用蓝牙或者蓝牙没开，直接走到下一个环节
            proceed(getBundle());
            return;
        }

        // 如果不弹展示窗，直接走到下一个环节
        RideReadyUnlockResp readyUnlockResp = (RideReadyUnlockResp) bun.getSerializable("key_unlock_combined_data");
        if (readyUnlockResp == null) {
            proceed(getBundle());
            return;
        }
        // Example: a response with empty educationWindows and empty notifyWindows skips the
        // pre-connect, while a single notify window is enough to go on.
        if (CollectionUtils.isEmpty(readyUnlockResp.educationWindows) && CollectionUtils.isEmpty(readyUnlockResp.notifyWindows)) {
            proceed(getBundle());
            return;
        }

        // 不满足条件直接走到下一个环节
        if (readyUnlockResp.bluetoothAuthInfo == null
                || readyUnlockResp.bizType != 1
                || TextUtils.isEmpty(readyUnlockResp.bluetoothAuthInfo.bluetoothSn)
                || !ApolloFeatureLoader.loadFeature(PreConnectToggleConfig.class).isEnabled()) {
            proceed(getBundle());
            return;
        }

        RideTrace.createEvent("qj_didi_bluetooth_prelink_start_bt").addParam("lock_id", lockId).report();
        // The chain continues as soon as preConnect returns, and its outcome does not affect the
        // next step.
        BluetoothController.getInstance().preConnect(readyUnlockResp.bluetoothAuthInfo.bluetoothSn);

        proceed(getBundle());
    }


    @Override
    public int getStepType() {
        return 22;
    }
}
