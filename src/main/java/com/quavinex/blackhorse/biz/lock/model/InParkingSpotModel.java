/*
 * Reports whether a position is inside a parking spot; spotName is set separately after
 * construction.
 */
package com.quavinex.blackhorse.biz.lock.model;

import com.quavinex.blackhorse.biz.base.BaseErrorModel;

public class InParkingSpotModel extends BaseErrorModel {

    public boolean inParkingSpot;

    public String spotName;

    public InParkingSpotModel(boolean inParkingSpot) {
        this.inParkingSpot = inParkingSpot;
    }
}
