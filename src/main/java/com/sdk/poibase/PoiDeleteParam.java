/*
 * Packs the fields that identify a history or saved address to delete into the request parameter
 * map, on top of the common parameters from the parent class.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * 删除历史或者常用地址的参数打包类
 */
public class PoiDeleteParam extends CommonParam {
	public String passengerId;

	public int cityId;

	public String displayName;

	public String address;

	public double lat;

	public double lng;

	public int placeType;

	public String srcTag;//Poi.srctag

	public String poiId;

	public Map<String, Object> getParamMap(Context context) {
		Map<String, Object> map = getCommonParam(context);
		map.put("api_version", "1.0.1");
		map.put("passenger_id", passengerId);
		// user_id prefers the inherited userId and falls back to passengerId; it is left out when
		// both are empty. For example, an empty userId with passengerId p1 sends user_id p1.
		if (!TextUtils.isEmpty(userId))
		{
			map.put("user_id", userId);
		} else if (!TextUtils.isEmpty(passengerId))
		{
			map.put("user_id", passengerId);
		}
		map.put("displayname", displayName);
		map.put("address", address);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("poiid", poiId);
        map.put("place_type", placeType);
		map.put("srctag", srcTag);
		return map;
	}


	@Override
	public String toString() {
		return "PoiDeleteParam{" +
				"passengerId='" + passengerId + '\'' +
				", cityId='" + cityId + '\'' +
				", displayName='" + displayName + '\'' +
				", address='" + address + '\'' +
				", lat=" + lat +
				", lng=" + lng +
				", placeType=" + placeType +
				", srcTag=" + srcTag +
				", poiId='" + poiId + '\'' +
				'}';
	}
}
