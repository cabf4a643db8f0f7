/*
 * Holds one nearby-vehicle position info for other code to share. It starts as null, and each set
 * call replaces it.
 */
package com.didi.ride.biz.manager;

import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;

public class RideVehiclePosInfoManager {
    private RideNearbyVehiclePosInfo vehiclePosInfo;

    private RideVehiclePosInfoManager() {
    }

    public static RideVehiclePosInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    public RideNearbyVehiclePosInfo getVehiclePosInfo() {
        return vehiclePosInfo;
    }

    public void setVehiclePosInfo(RideNearbyVehiclePosInfo vehiclePosInfo) {
        this.vehiclePosInfo = vehiclePosInfo;
    }

    private static final class Holder {
        private static final RideVehiclePosInfoManager INSTANCE = new RideVehiclePosInfoManager();
    }
}
