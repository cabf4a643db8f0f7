/*
 * Holds a reverse-geocoding response and turns it into an Address: resolveAddress takes the first
 * item of the result list and overrides its city name and id with the top-level values when those
 * were present.
 */
package com.didi.ride.base.map.poisearch;

import android.text.TextUtils;

import com.didi.ride.base.map.departure.Address;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 反查结果
 */
public class ReverseResult extends RpcBase {

    /**
     * -1 means the response carried no city id, and resolveAddress then keeps the item's own id.
     */
    @SerializedName("city_id")
    public int cityId = -1;

    @SerializedName("city")
    public String city;

    @SerializedName("county")
    public String county;

    @SerializedName("county_id")
    public int countyId = -1;

    @SerializedName("rgeo_result")
    public ArrayList<RgeoItem> result;

    // 把各种信息封装成一个Address
    public Address resolveAddress() {
        Address address = null;
        // An empty or absent list gives null, and the city fields are then ignored.
        if (!com.didi.common.map.util.CollectionUtil.isEmpty(result)) {
            // The returned Address is the parsed item object itself, so the city fields below are
            // changed in place.
            address = result.get(0).address;
        }

        if (address != null) {
            if (!TextUtils.isEmpty(city)) {
                address.cityName = city;
            }

            if (cityId != -1) {
                address.cityId = cityId;
            }
        }

        return address;
    }

    @Override
    public String toString() {
        return "ReverseResult{" +
                "cityId='" + cityId + '\'' +
                ", city='" + city + '\'' +
                ", result=" + result +
                '}';
    }

    static class RgeoItem {
        @SerializedName("base_info")
        public Address address;
    }
}
