/*
 * Holds a saved or chosen place as a serializable record whose fields map to JSON keys through
 * Gson annotations. It can be filled from an Address, and getBestAddress picks the text to show
 * for it.
 */
package com.didi.sdk.address.address.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonAddress implements Serializable {
    @SerializedName("area")
    public  int    cityId = 0;
    @SerializedName("cityname")
    public  String cityName;
    @SerializedName("name")
    public String name;
    @SerializedName("to_name")
    public String displayName;

    /**
     * 地址
     */
    @SerializedName("to_address")
    public String address;

    /**
     * 详细信息
     */
    @SerializedName("addr")
    public String addressDetail;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("uid")
    public String uid;

    @SerializedName("searchid")
    public String searchId;

    @SerializedName("srctag")
    public String srcTag;

    public CommonAddress() {
    }

    /**
     * A null address leaves every field at its default. name, countryId and countryCode are never
     * copied here, so they stay null or 0.
     */
    public CommonAddress(Address address) {
        if (address != null) {
            cityId = address.cityId;
            cityName = address.cityName;
            displayName = address.getDisplayName();
            this.address = address.getAddress();
            // Both address and addressDetail take address.getAddress(), so after this constructor
            // getBestAddress returns that value whenever it is non-empty.
            addressDetail = address.getAddress();
            latitude = address.latitude;
            longitude = address.longitude;
            searchId = address.searchId;
            srcTag = address.srcTag;
            uid = address.uid;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the address, falling back to the detail and then to the display name.
     */
    public String getBestAddress() {
        // TextUtils.isEmpty treats both null and "" as empty, so an empty string never wins over
        // the next fallback.
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        if (!TextUtils.isEmpty(addressDetail)) {
            return addressDetail;
        }
        // Reached when both address and addressDetail are null or empty. displayName may itself be
        // null, which is then returned.
        return getDisplayName();
    }

    @Override
    public String toString() {
        // The labels searchid and srctag follow the JSON names rather than the field names.
        return "CommonAddress{" +
                "cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", address='" + address + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", countryId=" + countryId +
                ", countryCode=" + countryCode +
                ", uid=" + uid +
                ", searchid=" + searchId +
                ", srctag=" + srcTag +
                '}';
    }
}
