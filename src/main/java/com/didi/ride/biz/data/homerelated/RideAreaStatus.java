/*
 * Three int codes read from JSON that describe an area's service state; none is checked, so any
 * other value the server sends is kept as it is.
 */
package com.didi.ride.biz.data.homerelated;

import com.google.gson.annotations.SerializedName;

public class RideAreaStatus {

    /**
     * 运营状态 1:运营   2:停运
     */
    @SerializedName("opStatus")
    public int opStatus;

    /**
     * 是否存在停车点，1:有，0:无
     */
    @SerializedName("hasParkingSpotStatus")
    public int hasParkingSpotStatus;

    /**
     * 是否存在禁停区，1:有，0:无
     */
    @SerializedName("noParkingAreaStatus")
    public int noParkingAreaStatus;

}
