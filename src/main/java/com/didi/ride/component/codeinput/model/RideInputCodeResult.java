/*
 * Pairs the chosen vehicle type code with the entered plate number as one input result.
 */
package com.didi.ride.component.codeinput.model;

public class RideInputCodeResult {

    // 1:青桔 ； 2:小蓝 3、ofo
    public int bicycleType;
    // 车牌
    public String bicycleNo;

    public RideInputCodeResult(int bicycleType, String bicycleNo) {
        this.bicycleType = bicycleType;
        this.bicycleNo = bicycleNo;
    }
}
