/*
 * Finishes from a GATT descriptor-write callback rather than from onProcess. The callback is
 * registered in onCreate, before onProcess issues the request, so the write result cannot arrive
 * unheard. It is removed in onDestroy so the listener does not outlive the task.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.config.Uuid;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;

/**
 * Turns on notifications for the TX characteristic and succeeds once the descriptor write returns successfully.
 */
public class NotifyTask extends AbsBleTask {
    private ConnectCallback mCallback = new ConnectCallback() {
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                interrupt(BleResponse.REQUEST_NOTIFY_FAIL);
                return;
            }
            success();
        }
    };

    private TbitLock mTbitLock;

    public NotifyTask(TbitLock lock) {
        mTbitLock = lock;
    }

    @Override
    public String getName() {
        return "notify";
    }

    @Override
    protected void onProcess() {
        Uuid uuid = mTbitLock.getLockConfig().getUuid();
        int notifyError = mTbitLock.getRequest().setCharacteristicNotification(uuid.SPS_SERVICE_UUID,
                uuid.SPS_TX_UUID, uuid.SPS_NOTIFY_DESCRIPTOR, true);
        // A non-zero return is treated as the request not having started, and it is repeated
        // through retry(200L).
        if (notifyError != 0) {
            retry(200L);
        }
    }

    @Override
    protected void onCreate() {
        mTbitLock.getRequest().addConnectCallback(mCallback);
        if (mTbitLock.getLockConfig() == null) {
            interrupt(BleResponse.REQUEST_NOTIFY_FAIL);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTbitLock.getRequest().removeConnectCallback(mCallback);
    }

    @Override
    protected BleResponse getErrorCode() {
        return BleResponse.REQUEST_NOTIFY_FAIL;
    }
}
