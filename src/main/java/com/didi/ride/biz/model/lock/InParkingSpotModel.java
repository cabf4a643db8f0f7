/*
 * Public-field result that adds parking-spot, free-time, Bluetooth and timeout values to the error
 * model it extends.
 */
package com.didi.ride.biz.model.lock;

import com.didi.bike.base.BaseErrorModel;

public class InParkingSpotModel extends BaseErrorModel {

    public boolean inFreeTime;

    public int bluetoothSpike;

    public int lockOutTime;

    public int bluetoothSpikeReturnType;

    public String title;

    public String message;
}
