package com.didi.ride.biz.state.lock;

import com.didi.bike.base.BaseState;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.lock.RideLockFailedContent;

/**
 * Details of a failed lock attempt: the code, the content shown to the user, Bluetooth info and
 * flags.
 */
public class RideLockFailureState extends BaseState {

    public int failCode;
    public RideLockFailedContent failedContent;
    public RideBluetoothInfo bluetoothInfo;

    public boolean isTimeout;
    public boolean isBluetoothOn;
    public boolean isRetryable;
    public boolean isLocked;

    /** The request or the lock itself failed; errorCode and errorMessage say why. */
    public boolean failed;
    public int errorCode;
    public String errorMessage;
}
