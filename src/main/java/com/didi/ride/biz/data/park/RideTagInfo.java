/*
 * Serializable tag attached to a parking spot. isBluetoothSpike is a null-safe exact match of
 * tagType against one fixed string.
 */
package com.didi.ride.biz.data.park;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideTagInfo implements Serializable {

    @SerializedName("tagType")
    public String tagType;

    @SerializedName("tagName")
    public String tagName;

    public boolean isBluetoothSpike() {
        return TextUtils.equals(tagType, "bluetooth_spike");
    }
}
