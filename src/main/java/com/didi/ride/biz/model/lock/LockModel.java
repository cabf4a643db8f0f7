/*
 * Public-field result of a lock attempt that carries success, retry and order-check flags, a
 * failure type with content, Bluetooth info and a no-parking-area flag.
 */
package com.didi.ride.biz.model.lock;

import com.didi.bike.base.BaseErrorModel;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.lock.RideLockFailedContent;

public class LockModel extends BaseErrorModel {

    public boolean isSuccess;

    public boolean needCheckOrderStatus;

    public RideLockFailedContent content;

    public boolean needRetry;

    public int failType;

    public RideBluetoothInfo bluetoothInfo;

    public boolean isNoParkingArea;
}
