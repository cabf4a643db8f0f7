/*
 * Process-wide singleton holding the nearby vehicle the user last clicked. One part of the code
 * stores it with setCurrentClickedVehicleInfo and others read it back, getting null until
 * something has been set.
 */
package com.didi.ride.biz.manager;

import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;

public class RideClickVehicleManager {
    private RideNearbyVehiclePosInfo mCurrentClickedVehicleInfo;

    public static RideClickVehicleManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final RideClickVehicleManager INSTANCE = new RideClickVehicleManager();
    }

    private RideClickVehicleManager() {

    }

    public RideNearbyVehiclePosInfo getCurrentClickedVehicleInfo() {
        return mCurrentClickedVehicleInfo;
    }

    public void setCurrentClickedVehicleInfo(RideNearbyVehiclePosInfo info) {
        this.mCurrentClickedVehicleInfo = info;
    }
}
