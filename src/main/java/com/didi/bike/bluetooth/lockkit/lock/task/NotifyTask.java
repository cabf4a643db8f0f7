/*
 * Turns on notifications for the lock's notify characteristic and waits for the descriptor write
 * result. onStart passes gattCallback to the connection, onRun calls setNotification with the
 * service, notify and descriptor UUIDs from the lock state, and onFinish passes the same listener
 * to disconnect. A failed descriptor write, a null state or a timeout each end with
 * BleError.NOTIFY_ERROR.
 */
package com.didi.bike.bluetooth.lockkit.lock.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.profile.LockUuids;

public class NotifyTask extends AbsBleTask {
    private TbitLock lockContext;

    public NotifyTask(TbitLock lockContext) {
        this.lockContext = lockContext;
    }
    @Override
    protected void onRun() {
        LockUuids uuids = lockContext.getState().getUuids();
        int errorCode = lockContext.getConnection().setNotification(uuids.serviceUuid, uuids.notifyUuid, uuids.descriptorUuid, true);
        // A non-zero code from setNotification calls sendTimeoutAfter with 200 ms rather than
        // waiting on a descriptor callback.
        if (errorCode != 0) {
            sendTimeoutAfter(200L);
        }
    }

    @Override
    protected void onStart() {
        lockContext.getConnection().connect(gattCallback);
        if (lockContext.getState() == null) {
            fail(BleError.NOTIFY_ERROR);
        }
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        lockContext.getConnection().disconnect(gattCallback);
    }

    private GattListener gattCallback = new GattListener() {
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Any descriptor write reported to this listener counts as the result; which
            // descriptor it was is not checked.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(BleError.NOTIFY_ERROR);
                return;
            }
            retryAfterDelay();
        }
    };

    @Override
    protected BleError createTimeoutError() {
        return BleError.NOTIFY_ERROR;
    }

    @Override
    public String getTaskName() {
        return "notify";
    }
}
