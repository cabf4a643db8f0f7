/*
 * Gson-filled array of nearby vehicles, with a lazily built list.
 */
package com.didi.bike.htw.data.home;

import com.didi.ride.biz.data.bike.BikeInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearbyBikes {

    @SerializedName("vehiclePosInfoList")
    public BikeInfo[] bikes;

    private List<BikeInfo> bikeList;

    /**
     * Returns null while bikes is null; otherwise copies the array into an ArrayList once and
     * returns that same list afterwards, so later reassignment of bikes is not reflected.
     */
    public List<BikeInfo> getBikeList() {
        if (bikes == null) {
            return null;
        }

        if (bikeList == null) {
            bikeList = new ArrayList<>(Arrays.asList(bikes));
        }

        return bikeList;
    }
}
