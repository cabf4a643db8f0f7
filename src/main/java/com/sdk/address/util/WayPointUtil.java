/*
 * Static helpers for the way-point screens: hiding the keyboard, dp and pixel conversion, screen
 * height, and comparing two POI lists by coordinates. Others convert between city and POI base
 * info, trim a city suffix for display, and build a log string from way-point pairs.
 * getBaseInfoFromCity passes the city name through getDisplayCityName, so converted base info
 * carries the trimmed display name.
 */
package com.sdk.address.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.didi.common.map.model.LatLng;
import com.sdk.address.R;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

/**
 * Class: Way point 工具类.
 */
public class WayPointUtil {

	public static void hideInputWindow(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// There is no rounding term here, so the result truncates: 5 px at density 2 gives 2.5,
		// then 2 dp.
		return (int) (pxValue / scale);
	}

	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}

	public static boolean isSamePoiArrayList(ArrayList<RpcPoi> mCurrentList, ArrayList<RpcPoi> mLastpoiList) {
		// Lists match only when both are non-null and non-empty, have the same size, and hold the
		// same lat/lng at every position. Order matters, and two empty lists return false. Every
		// element and its base_info must be non-null.
		if (mCurrentList != null && mLastpoiList != null && !mCurrentList.isEmpty() && mCurrentList.size() == mLastpoiList.size()) {
			for (int i = 0; i < mCurrentList.size(); i++) {
				LatLng mCurrentLatLng = new LatLng(mCurrentList.get(i).base_info.lat, mCurrentList.get(i).base_info.lng);
				LatLng mLastLatLng = new LatLng(mLastpoiList.get(i).base_info.lat, mLastpoiList.get(i).base_info.lng);
				if (!mCurrentLatLng.equals(mLastLatLng)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public static RpcCity getRpcCityFromBaseInfor(RpcPoiBaseInfo poiInfo) {
		// Returns null unless the POI has both a non-empty city name and a non-zero city id. lat
		// and lng are narrowed to float for RpcCity.
		if (TextUtils.isEmpty(poiInfo.city_name) || poiInfo.city_id == 0) {
			return null;
		}
		RpcCity mCity = new RpcCity();
		mCity.cityId = poiInfo.city_id;
		mCity.name = poiInfo.city_name;
		mCity.lat = (float) poiInfo.lat;
		mCity.lng = (float) poiInfo.lng;
		return mCity;
	}

	public static RpcPoiBaseInfo getBaseInfoFromCity(RpcCity city, Context mContext) {
		RpcPoiBaseInfo baseInfor = null;
		if (city != null) {
			baseInfor = new RpcPoiBaseInfo();
			baseInfor.city_name = getDisplayCityName(mContext, city.name);
			baseInfor.city_id = city.cityId;
			baseInfor.lat = city.lat;
			baseInfor.lng = city.lng;
		}
		return baseInfor;
	}

	public static String getDisplayCityName(Context context, CharSequence cityName) {
		if (!TextUtils.isEmpty(cityName)) {
			// The suffix is dropped only when the name has more than two characters. A
			// two-character name ending in the suffix keeps it, so the displayed name never
			// shrinks to one character.
			CharSequence lastChar = cityName.subSequence(cityName.length() - 1,
					cityName.length());
			// 如果以城市后缀字符结尾，那么去掉该字符进行展示
			if ((context.getResources().getString(R.string.poi_one_address_city).equals(lastChar)) && cityName.length() > 2) {
				cityName = cityName.subSequence(0, cityName.length() - 1);
			}
			return cityName.toString();
		} else {
			return "";
		}
	}

	public static void log(String TAG, String message) {
	}

	/**
	 * Each non-null pair is wrapped in dashes and appended with no separator between entries. Null
	 * or empty input gives "".
	 */
	public static String getWaypointResultLog(ArrayList<WayPointDataPair> pairs) {
		String log = "";
		if (!CollectionUtil.isEmpty(pairs)) {
			for (WayPointDataPair pointDataPair : pairs) {
				if (pointDataPair != null) {
					log += "--------" + pointDataPair.toString() + "--------";
				}
			}
		}
		return log;
	}

}
