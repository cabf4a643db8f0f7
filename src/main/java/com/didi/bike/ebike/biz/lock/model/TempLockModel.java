/*
 * Result of a temporary lock request: whether locking succeeded, whether the spot is a no-parking
 * area, and new Bluetooth connection info.
 */
package com.didi.bike.ebike.biz.lock.model;

import com.didi.bike.base.BaseErrorModel;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;

public class TempLockModel extends BaseErrorModel {
    
    /**
     * 锁车是否成功
     */
    public boolean isSuccess;
    
    /**
     * 是否为禁停区域
     */
    public boolean isNoParkingArea;

    /**
     * 新的连接信息
     */
    public RideBluetoothInfo bluetoothInfo;
}
