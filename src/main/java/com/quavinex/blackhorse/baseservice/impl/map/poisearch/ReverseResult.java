/*
 * Holds a Gson-decoded reverse-geocoding reply and turns it into a single departure address.
 */
package com.quavinex.blackhorse.baseservice.impl.map.poisearch;

import android.text.TextUtils;

import com.didi.ride.base.map.poisearch.RpcBase;
import com.didi.sdk.log.LogFactory;
import com.google.gson.annotations.SerializedName;
import com.didi.ride.base.map.departure.Address;

import java.util.ArrayList;

public class ReverseResult extends RpcBase {
    @SerializedName("city_id")
    public String cityId;

    @SerializedName("city")
    public String city;

    @SerializedName("rgeo_result")
    public ArrayList<GeoResult> result;

    /**
     * Takes the address of the first geo result and copies in the top-level city name and id when
     * they are non-empty. A null or empty result list, or a null first address, logs and returns
     * null.
     */
    public Address getDepartureAddress() {
        Address address = null;

        if (!com.didi.common.map.util.CollectionUtil.isEmpty(this.result)) {
            address = result.get(0).address;
        }

        if (address != null) {
            if (!TextUtils.isEmpty(city)) {
                address.cityName = city;
            }
            if (!TextUtils.isEmpty(cityId)) {
                // The id is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException. The returned object is the one held in the result list,
                // so that object is modified in place.
                address.cityId = Integer.valueOf(cityId);
            }
        }else{
            LogFactory.log("DepartureAddress", "getDepartureAddress: NULL");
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

    class GeoResult {
        @SerializedName("base_info")
        public Address address;
    }
}
