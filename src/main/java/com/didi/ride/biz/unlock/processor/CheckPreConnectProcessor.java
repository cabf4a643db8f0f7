/*
 * Starts a Bluetooth pre-connection to the lock while the user still has pre-unlock popups to go
 * through, and never stops the chain: every path calls doNext once. Pre-connection needs all of
 * these: a lock model that supports BLE, Bluetooth switched on, combined ready-unlock data with at
 * least one education or notify window, bizType 1, a non-empty Bluetooth serial, and the remote
 * feature switch allowing it.
 */
package com.didi.ride.biz.unlock.processor;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.htw.biz.bluetooth.HTWBleLockManager;
import com.didi.bike.utils.BleUtil;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.apollo.RidePreConnectApollo;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.sdk.util.collection.CollectionUtil;

public class CheckPreConnectProcessor extends RideAbsUnlockProcessor {
    /**
     * Used only as a trace parameter when pre-connection starts.
     */
    private  String lockId;
    /**
     * Decides, through BleUtil, whether this lock can be reached over BLE at all.
     */
    private int lockModel;

    public CheckPreConnectProcessor(RideAbsUnlockHandler unlockHandler, int model, String lockId) {
        super(unlockHandler);
        this.lockId = lockId;
        this.lockModel = model;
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

        // 仅支持蓝牙
        if (BleUtil.isSupportBle(lockModel) && EasyBle.isBleEnable()) {

            RideReadyUnlockResp combineData = (RideReadyUnlockResp) data.getSerializable("key_unlock_combined_data");

            if (combineData == null) {
                doNext(getData());
                return;
            }

            // 无弹窗不预链接
            if (CollectionUtil.isEmpty(combineData.educationWindows)
                    && CollectionUtil.isEmpty(combineData.notifyWindows)) {
                doNext(getData());
                return;
            }

            // The serial read below comes from bluetoothAuthInfo, so that object is null-checked
            // first.
            if (combineData.bluetoothAuthInfo != null
                    && combineData.bizType == 1
                    && !TextUtils.isEmpty(combineData.bluetoothAuthInfo.bluetoothSn)
                    && BikeApollo.getFeature(RidePreConnectApollo.class).allow()) {

                RideTrace.newBuilder("qj_didi_bluetooth_prelink_start_bt").addParams("lock_id", lockId).send();
                // 开启预链接
                HTWBleLockManager.getInstance().preConnect(combineData.bluetoothAuthInfo.bluetoothSn);

            }
        }

        doNext(getData());
    }

    @Override
    public int getId() {
        return 22;
    }
}
