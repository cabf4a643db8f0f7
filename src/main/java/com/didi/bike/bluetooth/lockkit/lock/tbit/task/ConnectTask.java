/*
 * Connects to the lock through EasyBle and succeeds once services are discovered. The connect
 * callback is added in onCreate and removed in onDestroy. A failed discovery status or a
 * connection error retries, and the task's error code is REQUEST_CONNECT_FAIL.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;

public class ConnectTask extends AbsBleTask {

    private static final String TAG = "ConnectTask";
    private TbitLock mTbitLock;

    public ConnectTask(TbitLock tbitLock) {
        mTbitLock = tbitLock;
    }

    @Override
    public String getName() {
        return "connect";
    }

    @Override
    protected void onProcess() {
        EasyBle.connect(mTbitLock.getRequest());
    }

    private ConnectCallback mCallback = new ConnectCallback() {
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Any status other than GATT_SUCCESS counts as a failed connection and retries instead
            // of failing at once.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                retry();
                return;
            }
            success();
        }

        @Override
        public void onConnectError(BluetoothGatt gatt, int code) {
            retry();
        }
    };

    @Override
    protected void onCreate() {
        mTbitLock.getRequest().addConnectCallback(mCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTbitLock.getRequest().removeConnectCallback(mCallback);
    }

    @Override
    public BleResponse getErrorCode() {
        return BleResponse.REQUEST_CONNECT_FAIL;
    }
}
