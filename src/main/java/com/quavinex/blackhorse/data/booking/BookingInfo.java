/*
 * Gson model of a vehicle booking's live state: fee time, cost, vehicle position, remaining free
 * time, riding range and display text. Several Java names differ from their JSON keys (bikeNo from
 * vehicleId, freeRemainTime from usableFreeTime, endurance from canRidingDist), so renaming a
 * field keeps the wire format. update merges a later response into an existing instance.
 */
package com.quavinex.blackhorse.data.booking;

import com.google.gson.annotations.SerializedName;

public class BookingInfo {
    @SerializedName("vehicleId")
    public String bikeNo;
    @SerializedName("feeTime")
    public long feeTime;
    @SerializedName("cost")
    public long cost;
    @SerializedName("vehicleLat")
    public double lat;
    @SerializedName("vehicleLng")
    public double lng;
    @SerializedName("usableFreeTime")
    public long freeRemainTime;

    @SerializedName("canRidingDist")
    public long endurance;

    @SerializedName("bookingInfoTip")
    public String bookingInfoTip;

    @SerializedName("highlightFeeTime")
    public boolean highlightFeeTime;

    @SerializedName("cancelContent")
    public String cancelContent;

    /**
     * feeTime and cost never go down: with feeTime 120 and newInfo.feeTime 90 it stays 120, with
     * 150 it becomes 150. Every other field except bikeNo is overwritten, even with null, and a
     * null newInfo throws.
     */
    public void update(BookingInfo newInfo) {
        if (feeTime <= newInfo.feeTime) {
            feeTime = newInfo.feeTime;
        }
        if (cost <= newInfo.cost) {
            cost = newInfo.cost;
        }
        lat = newInfo.lat;
        lng = newInfo.lng;
        this.freeRemainTime = newInfo.freeRemainTime;
        this.endurance = newInfo.endurance;
        this.bookingInfoTip = newInfo.bookingInfoTip;
        this.highlightFeeTime = newInfo.highlightFeeTime;
        this.cancelContent = newInfo.cancelContent;
    }
}
