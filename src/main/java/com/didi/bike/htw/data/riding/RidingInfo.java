/*
 * Snapshot of the current ride: position, distance, cost, riding time and an in-region flag. The
 * update method merges a newer snapshot into it.
 */
package com.didi.bike.htw.data.riding;

import com.google.gson.annotations.SerializedName;

public class RidingInfo {
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("distance")
    public double distance;
    @SerializedName("inOpRegion")
    public int inOpRegion;
    @SerializedName("cost")
    public long cost;
    @SerializedName("ridingTime")
    public long ridingTime;

    /**
     * ridingTime and distance never go down, and zero or negative incoming values for them are
     * ignored. cost is taken whenever it is not lower, the position is always replaced, and
     * inOpRegion is left unchanged. Example: a current distance of 1.5 with an incoming 0 keeps
     * 1.5, while an incoming 2.0 sets 2.0.
     */
    public void update(RidingInfo info) {
        if (this.ridingTime < info.ridingTime && info.ridingTime > 0) {
            this.ridingTime = info.ridingTime;
        }
        if (this.distance <= info.distance && info.distance > 0) {
            this.distance = info.distance;
        }
        if (this.cost <= info.cost){
            this.cost = info.cost;
        }

        this.lat = info.lat;
        this.lng = info.lng;
    }
}
