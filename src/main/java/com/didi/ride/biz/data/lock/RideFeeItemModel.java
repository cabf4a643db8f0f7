package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A group of fee lines under a title.
 */
public class RideFeeItemModel implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("feeItemContents")
    public List<RideFeeItemContent> feeItemContents;
}
