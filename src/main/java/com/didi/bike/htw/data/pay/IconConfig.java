package com.didi.bike.htw.data.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One activity icon of the end-of-trip popup: its name and the page it opens
 * ({@link BikeEndTripActivity#isActivityEnable()} needs both).
 */
public class IconConfig implements Serializable {
    @SerializedName("iconName")
    public String iconName;
    @SerializedName("jumpUrl")
    public String jumpUrl;
}
