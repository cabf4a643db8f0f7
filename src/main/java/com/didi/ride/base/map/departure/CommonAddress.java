/*
 * Address record that Gson maps to and from JSON by the key in each SerializedName, filled either
 * by parsing or by copying an Address. getAddressText picks the best display text out of the three
 * text fields.
 */
package com.didi.ride.base.map.departure;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonAddress implements Serializable {
    @SerializedName("name")
    public String name;
    /* cityid */
    @SerializedName("area")
    public int cityId = 0;
    @SerializedName("cityname")
    public String cityName;
    @SerializedName("to_name")
    public String displayName;
    @SerializedName("to_address")
    public String address;
    @SerializedName("addr")
    public String addressDetail;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
    @SerializedName("searchid")
    public String searchId;
    @SerializedName("srctag")
    public String srcTag;
    @SerializedName("uid")
    public String uid;

    public CommonAddress() {
    }

    /**
     * A null Address leaves every field at its default (cityId 0, strings null). name is not
     * copied, and both address and addressDetail receive getAddress().
     */
    public CommonAddress(Address mAddress) {
        if (mAddress != null) {
            this.cityId = mAddress.cityId;
            this.cityName = mAddress.cityName;
            this.displayName = mAddress.getDisplayName();
            this.address = mAddress.getAddress();
            this.addressDetail = mAddress.getAddress();
            this.latitude = mAddress.latitude;
            this.longitude = mAddress.longitude;
            this.searchId = mAddress.searchId;
            this.srcTag = mAddress.srcTag;
            this.uid = mAddress.uid;
        }
    }


    public String getDisplayName() {
        return displayName;
    }

    public String getAddressText() {
        // Falls back in the order address, addressDetail, displayName, and TextUtils.isEmpty
        // treats null and "" alike. So address "" with addressDetail "Gate 2" returns "Gate 2",
        // and the last step may return null.
        if (!TextUtils.isEmpty(address)) return address;
        if (!TextUtils.isEmpty(addressDetail)) return addressDetail;
        return getDisplayName();
    }

    @Override
    public String toString() {
        return "CommonAddress{" +
                "cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", address='" + address + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", uid=" + uid +
                ", searchid=" + searchId +
                ", srctag=" + srcTag +
                '}';
    }
}
