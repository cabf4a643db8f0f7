/*
 * Inputs for the polling step: the device type and the timeout in milliseconds.
 */
package com.didi.ride.component.returnbike.process.loopstatus;

public class RideLoopModel {
    /**
     * 车类型
     */
    public int deviceType;

    /**
     * 超时
     */
    public int timeout;
}
