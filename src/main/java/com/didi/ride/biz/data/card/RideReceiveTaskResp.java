package com.didi.ride.biz.data.card;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Result of taking part in a task; it may come with a vehicle category to show.
 */
public class RideReceiveTaskResp implements Serializable {

    @SerializedName("vehicleCategoryInfo")
    public VehicleCategoryInfo vehicleCategoryInfo;

    /**
     * A category card is shown only when there is an image for it.
     */
    public boolean needShowDialog() {
        return vehicleCategoryInfo != null && !TextUtils.isEmpty(vehicleCategoryInfo.vehicleCategoryImg);
    }

    public static class VehicleCategoryInfo implements Serializable {

        @SerializedName("vehicleCategoryImg")
        public String vehicleCategoryImg;

        @SerializedName("vehicleCategoryJumpUrl")
        public String vehicleCategoryJumpUrl;
    }
}
