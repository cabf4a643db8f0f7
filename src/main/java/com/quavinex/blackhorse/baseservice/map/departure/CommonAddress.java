/*
 * Serializable address record filled in one of two ways: Gson deserialization through the
 * SerializedName keys, or copying from an Address. getFullAddress then picks the best non-empty
 * text among its address fields.
 */
package com.quavinex.blackhorse.baseservice.map.departure;

import android.text.TextUtils;

import com.didi.ride.base.map.departure.Address;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 地址序列化
 */
public class CommonAddress implements Serializable {

    /**
     * 城市Id
     */
    @SerializedName("area")
    public int cityId = 0;

    @SerializedName("cityname")
    public String cityName;

    @SerializedName("name")
    public String name;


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

    @SerializedName("uid")
    public String uid;

    @SerializedName("searchid")
    public String searchId;

    @SerializedName("srctag")
    public String srcTag;

    public CommonAddress() {

    }

    /**
     * A null source leaves every field at its default: cityId 0, coordinates 0.0 and strings null.
     * name is never copied by this constructor.
     */
    public CommonAddress(Address fromAddress) {
        if (fromAddress != null) {
            this.cityId = fromAddress.cityId;
            this.cityName = fromAddress.cityName;
            this.displayName = fromAddress.getDisplayName();
            this.address = fromAddress.getAddress();
            // Both address and addressDetail take getAddress(), so after this constructor
            // getFullAddress returns that value whenever it is non-empty.
            this.addressDetail = fromAddress.getAddress();
            this.latitude = fromAddress.latitude;
            this.longitude = fromAddress.longitude;
            this.searchId = fromAddress.searchId;
            this.srcTag = fromAddress.srcTag;
            this.uid = fromAddress.uid;
        }
    }


    public String getDisplayName() {
        return displayName;
    }

    public String getFullAddress() {
        // The fallback order is address, then addressDetail, then displayName. For example,
        // address "" with addressDetail "X" gives "X". TextUtils.isEmpty treats null and empty
        // alike, and the last branch returns displayName even when it is null.
        if (!TextUtils.isEmpty(address)) {
            return address;
        } else if (!TextUtils.isEmpty(addressDetail)) {
            return addressDetail;
        } else {
            return getDisplayName();
        }
    }

    @Override
    public String toString() {
        // The labels searchid and srctag use the JSON key spelling rather than the field names.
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
