/*
 * Builds the query parameters and the request body for a pickup-address lookup. Callers fill the
 * public location, poi and request-type fields first. getParamMap then adds them to the common
 * parameters from the parent class, and getBodyMap sends the poi as a JSON string. The body also
 * carries the latest user location, but only when the departure-modification toggle is on and a
 * location string is available.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取pickup地址的参数
 */
public class PickupAdditionParam extends CommonParam {
	public static final String BUBBLE_PICKUP_TEXT = "bubble_pickup_text";
	public float userLocLat;
	public float userLocLng;
	public float locAccuracy;
	public String locProvider;
	public double userLocTimestamp;
	public RpcPoi poiInfo;
	public String reqType;

	public Map<String, Object> getParamMap(Context context) {
		Map<String, Object> map = getCommonParam(context);
		// This fixed version string is put after the common parameters, so it replaces any
		// api_version value they already contain.
		map.put("api_version", "1.0.1");
		map.put("user_loc_lat", userLocLat);
		map.put("user_loc_lng", userLocLng);
		map.put("loc_accuracy", locAccuracy);
		map.put("loc_provider", locProvider);
		map.put("user_loc_timestamp", userLocTimestamp);
		map.put("req_type", reqType);
		return map;
	}

	public HashMap<String, Object> getBodyMap() {
		HashMap<String, Object> bodyMap = new HashMap<String, Object>();
		// The poi goes in as a JSON string, not as a nested map; generatePoiJson decides what is
		// sent when there is no usable poi.
		bodyMap.put("poi_info", generatePoiJson(poiInfo));
		String userLocation = PoiBaseLibCommonUtil.getLatestLocation();
		// Both conditions must hold. If the toggle is off or the location string is empty, the key
		// is left out entirely rather than sent empty.
		if (PoiBaseLibApolloUtil.isAllowModifyDeparture() && !TextUtils.isEmpty(userLocation)) {
			bodyMap.put("user_loc_session_list", userLocation);
		}
		return bodyMap;
	}

	/**
	 * Serialises the poi's base info, plus the optional start bubble, into one JSON object.
	 * org.json drops a key whose value is null, so missing fields are omitted rather than sent as
	 * null.
	 */
	private String generatePoiJson(RpcPoi poi) {
		JSONObject jsonObj = new JSONObject();
		try {
			if (poi != null && poi.isBaseInforNotEmpty()) {
				final RpcPoiBaseInfo rpcPoiBaseInfo = poi.base_info;
				jsonObj.put("poi_id", rpcPoiBaseInfo.poi_id);
				jsonObj.put("displayname", rpcPoiBaseInfo.displayname);
				jsonObj.put("address", rpcPoiBaseInfo.address);
				jsonObj.put("addressAll", rpcPoiBaseInfo.addressAll);
				jsonObj.put("lat", rpcPoiBaseInfo.lat);
				jsonObj.put("lng", rpcPoiBaseInfo.lng);
				jsonObj.put("city_id", rpcPoiBaseInfo.city_id);
				jsonObj.put("city_name", rpcPoiBaseInfo.city_name);
				jsonObj.put("srctag", rpcPoiBaseInfo.srctag);
				jsonObj.put("coordinate_type", rpcPoiBaseInfo.coordinate_type);
				jsonObj.put("req_search_id", rpcPoiBaseInfo.searchId);
				jsonObj.put("walk_distance", rpcPoiBaseInfo.walkDistance);
				jsonObj.put("walk_time", rpcPoiBaseInfo.walkTime);
				jsonObj.put("confirm_pop_reason", rpcPoiBaseInfo.confirmPopReason);
				jsonObj.put("confirm_pop", rpcPoiBaseInfo.confirmPop);
				jsonObj.put("text_type",rpcPoiBaseInfo.textType);
				jsonObj.put("count_down_time",rpcPoiBaseInfo.countDownTime);
				// The bubble block is added only when both extend_info and its startBubbleInfo
				// exist. The top and bottom parts are each optional and nest under their own keys
				// with content and colour fields.
				if (poi.extend_info != null && poi.extend_info.startBubbleInfo != null) {
					final JSONObject bubbleInfo = new JSONObject();
					final StartBubbleInfo startBubbleInfo = poi.extend_info.startBubbleInfo;
					bubbleInfo.put("bubble_icon",startBubbleInfo.bubbleIcon);
					if (startBubbleInfo.bubbleTop != null) {
						final JSONObject json = new JSONObject();
						json.put("content",startBubbleInfo.bubbleTop.content);
						json.put("content_color",startBubbleInfo.bubbleTop.contentColor);
						json.put("background_color",startBubbleInfo.bubbleTop.backgroundColor);
						bubbleInfo.put("bubble_top",json);
					}
					if (startBubbleInfo.bubbleBottom != null) {
						final JSONObject json = new JSONObject();
						json.put("content",startBubbleInfo.bubbleBottom.content);
						json.put("content_color",startBubbleInfo.bubbleBottom.contentColor);
						json.put("background_color",startBubbleInfo.bubbleBottom.backgroundColor);
						bubbleInfo.put("bubble_bottom",json);
					}
					jsonObj.put("start_bubble_info",bubbleInfo);
				}
				return jsonObj.toString();
			} else {
				// A null poi, or one for which isBaseInforNotEmpty() is false, yields the literal
				// text NULL. This is neither JSON nor Java null, so the poi_info key is still
				// sent.
				return "NULL";
			}
		} catch (JSONException e) {
			// Any JSONException throws away the partly built object and sends an empty string
			// instead.
			return "";
		}
	}

	@Override
	public String toString() {
		// poiInfo is printed through its own toString.
		return "PickupAdditionParam{" +
				"userLocLat=" + userLocLat +
				", userLocLng=" + userLocLng +
				", locAccuracy=" + locAccuracy +
				", locProvider='" + locProvider + '\'' +
				", userLocTimestamp=" + userLocTimestamp +
				", poiInfo='" + poiInfo + '\'' +
				", reqType='" + reqType + '\'' +
				'}';
	}
}
