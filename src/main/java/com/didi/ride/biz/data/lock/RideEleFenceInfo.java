package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The beacons of the electronic fence found while returning.
 */
public class RideEleFenceInfo implements Serializable {

    @SerializedName("eleFenceInfo")
    public List<RideBleBeaconInfo> eleFenceInfo;
}
