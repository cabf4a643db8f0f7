/*
 * Opens the lock's connection through EasyBle and reacts to the GATT outcome reported to its
 * listener. onStart passes gattCallback to the connection's connect, onRun calls EasyBle.connect,
 * and onFinish passes the same listener instance to disconnect. A timeout reports
 * BleError.CONNECT_ERROR.
 */
package com.didi.bike.bluetooth.lockkit.lock.task;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;

public class ConnectTask extends AbsBleTask {
    private TbitLock lockContext;

    public ConnectTask(TbitLock lockContext) {
        this.lockContext = lockContext;
    }

    @Override
    protected void onRun() {
        EasyBle.connect(lockContext.getConnection());
    }

    @Override
    protected void onStart() {
        lockContext.getConnection().connect(gattCallback);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        lockContext.getConnection().disconnect(gattCallback);
    }

    private GattListener gattCallback = new GattListener() {

        @Override
        public void onDisconnect(BluetoothGatt gatt, int status) {
            runNow();
        }

        @Override
        public void onConnect(BluetoothGatt gatt, int status) {
            // A connect callback with a non-success status calls runNow, the same call made on any
            // disconnect; only GATT_SUCCESS calls retryAfterDelay.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                runNow();
                return;
            }
            retryAfterDelay();
        }
    };

    @Override
    public BleError createTimeoutError() {
        return BleError.CONNECT_ERROR;
    }

    @Override
    public String getTaskName() {
        return "connect";
    }

}
