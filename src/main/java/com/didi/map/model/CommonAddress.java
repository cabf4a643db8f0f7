/*
 * An address record that Gson reads and writes under JSON keys that differ from the field names:
 * cityId comes from "area", displayName from "to_name", addressDetail from "addr". It can be built
 * from an Address. getBestAddress picks the first non-empty of address, addressDetail and
 * displayName.
 */
package com.didi.map.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonAddress implements Serializable {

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
	 * With a null addr every field keeps its default: cityId 0, coordinates 0.0 and strings null.
	 * name is never set here, and address and addressDetail both get addr.getAddress().
	 */
	public CommonAddress(Address addr) {
		if (addr != null) {
			cityId = addr.cityId;
			cityName = addr.cityName;
			displayName = addr.getDisplayName();
			address = addr.getAddress();
			addressDetail = addr.getAddress();
			latitude = addr.latitude;
			longitude = addr.longitude;
			searchId = addr.searchId;
			srcTag = addr.srcTag;
			uid = addr.uid;
		}
	}

	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * TextUtils.isEmpty treats null and "" alike. With address "" and addressDetail "Main St 1"
	 * this returns "Main St 1"; with both empty it returns displayName, which may be null.
	 */
	public String getBestAddress() {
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
