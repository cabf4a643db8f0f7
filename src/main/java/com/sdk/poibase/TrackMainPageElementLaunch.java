/*
 * Collects a one-time set of main-page launch measurements in a process-wide singleton map and
 * sends them as a single "map_element_show_time" event through Omega. Each track method writes its
 * keys only while its guard key is still absent, so the first reported value wins and later calls
 * are ignored. trackAnnotationUpdate calls uploadTrack, which is also public. uploadTrack fills
 * absent timing keys with -1 and sends the map once, and another send needs clear() first. Every
 * public method is synchronized, on the class or on the single instance, so callers on different
 * threads share one consistent map.
 */
package com.sdk.poibase;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

public class TrackMainPageElementLaunch {

	/**
	 * Values passed to trackAppLaunchInfo; app_launch_type keeps whichever one is reported first.
	 */
	public static final String VALUE_LAUNCH_TYPE_COLD = "cold";

	public static final String VALUE_LAUNCH_TYPE_HOT = "hot";

	/**
	 * Each key is both the map key and the uploaded attribute name, so renaming a value changes
	 * the uploaded event.
	 */
	public static final String app_launch_type = "app_launch_type";
	public static final String app_launch_time = "app_launch_time";

	public static final String loc_start_time = "loc_start_time";
	public static final String loc_first_show_time = "loc_first_show_time";
	public static final String loc_first_callback_time = "loc_first_callback_time";
	public static final String loc_first_show_lng = "loc_first_show_lng";
	public static final String loc_first_show_lat = "loc_first_show_lat";

	public static final String pin_request_time = "pin_request_time";
	public static final String pin_request_lng = "pin_request_lng";
	public static final String pin_request_lat = "pin_request_lat";

	public static final String pin_response_time = "pin_response_time";
	public static final String pin_response_state = "pin_response_state";
	public static final String pin_response_lng = "pin_response_lng";
	public static final String pin_response_lat = "pin_response_lat";

	public static final String pin_result_lng1 = "pin_result_lng1";
	public static final String pin_result_lat1 = "pin_result_lat1";
	public static final String pin_result_lng2 = "pin_result_lng2";
	public static final String pin_result_lat2 = "pin_result_lat2";
	public static final String pin_result_lng3 = "pin_result_lng3";
	public static final String pin_result_lat3 = "pin_result_lat3";

	public static final String annotation_update_lng = "annotation_update_lng";
	public static final String annotation_update_lat = "annotation_update_lat";
	public static final String annotation_update_time = "annotation_update_time";

	public static final String productid = "productid";
	public static final String add_productid_time = "add_productid_time";

	public static final String loc_first_err_code = "loc_first_err_code";
	public static final String loc_first_err_time = "loc_first_err_time";

	public static final String map_create_time = "map_create_time";
	public static final String map_initialize_time = "map_initialize_time";

	public static final String internal_map_initialized_time = "internal_map_initialized_time";
	public static final String map_show_time = "map_show_time";

	public static final String locationpoi_request_time = "locationpoi_request_time";
	public static final String locationpoi_response_time = "locationpoi_response_time";
	public static final String locationpoi_response_code = "locationpoi_response_code";

	public static final String mapfragment_create_time = "mapfragment_create_time";
	public static final String mainactivity_onstart_time = "mainactivity_onstart_time";
	public static final String splash_start_time = "splash_start_time";

	public static final String bubble_show_time = "bubble_show_time";

	public static final String bubble_eta_show_time = "bubble_eta_show_time";
	public static final String bubble_eta_show_content = "bubble_eta_show_content";

	public static final String mainactivity_create_time = "mainactivity_create_time";

	public static final String mapview_adjust_count = "mapview_adjust_count";

	public static final String mapview_adjust_end_time = "mapview_adjust_end_time";

	public static final String map_vendor = "map_vendor";

	/**
	 * Values by key: times in epoch milliseconds, or as the caller passes them, coordinates as
	 * Double, codes and ids as Integer, and -1 for timing keys that uploadTrack fills in.
	 */
	private Map<String, Object> model;

	private static TrackMainPageElementLaunch instance;

	/**
	 * Set once the event is sent; only clear() resets it, so it blocks repeat uploads until then.
	 */
	private boolean mHasUploaded;

	private TrackMainPageElementLaunch() {
		model = new HashMap<String, Object>();
		mHasUploaded = false;
	}

	/**
	 * Creates the instance on first use; the static lock keeps two threads from each creating one.
	 */
	public synchronized static TrackMainPageElementLaunch getInstance() {
		if (null == instance) {
			instance = new TrackMainPageElementLaunch();
		}
		return instance;
	}

	/**
	 * Records the current time under any key, including keys not listed above. The time is logged
	 * even when the key already exists, but the stored value stays the first one.
	 */
	public synchronized void trackEventInfo(String key) {
		final long timestamp = System.currentTimeMillis();
		L.i("Track", "%s=%s", key, timestamp);
		if (model.containsKey(key)) {
			return;
		}
		model.put(key, timestamp);
	}

	public synchronized void dump() {
		if (null == model) {
			return;
		}
	}

	/**
	 * 冷启动还是热启动
	 */
	public synchronized void trackAppLaunchInfo(String value) {
		// Type and time are written together or not at all, so a hot report after a cold one is
		// dropped.
		if (null != model.get(app_launch_type)) {
			return;
		}
		model.put(app_launch_type, value);
		model.put(app_launch_time, System.currentTimeMillis());
	}

	public synchronized void trackMapStartCreate() {
		if (null != model.get(map_create_time)) {
			return;
		}
		model.put(map_create_time, System.currentTimeMillis());
	}

	public synchronized void trackMapInitialized() {
		if (null != model.get(map_initialize_time)) {
			return;
		}
		model.put(map_initialize_time, System.currentTimeMillis());
	}

	public synchronized void trackMapShow() {
		if (null != model.get(map_show_time)) {
			return;
		}
		model.put(map_show_time, System.currentTimeMillis());
	}

	public synchronized void trackMapVendor(int vendor) {
		if (null != model.get(map_vendor)) {
			return;
		}
		model.put(map_vendor, vendor);
	}

	/**
	 * Only the longitude key is checked; latitude and time are written with it, so the three stay
	 * in step.
	 */
	public synchronized void trackLocAvatorFirstShow(double longtitude, double latitude) {
		if (null != model.get(loc_first_show_lng)) {
			return;
		}
		model.put(loc_first_show_lng, longtitude);
		model.put(loc_first_show_lat, latitude);
		model.put(loc_first_show_time, System.currentTimeMillis());
	}

	/**
	 * Unlike most methods here, the time comes from the caller, so its clock base is whatever the
	 * caller used.
	 */
	public synchronized void trackPinRequest(double longtitude, double latitude, long time) {
		if (null != model.get(pin_request_lng)) {
			return;
		}
		model.put(pin_request_lng, longtitude);
		model.put(pin_request_lat, latitude);
		model.put(pin_request_time, time);
	}

	public synchronized void trackPinResponse(double longtitude, double latitude, int responseState, long time) {
		if (null != model.get(pin_response_lng)) {
			return;
		}
		model.put(pin_response_lng, longtitude);
		model.put(pin_response_lat, latitude);
		model.put(pin_response_state, responseState);
		model.put(pin_response_time, time);
	}

	/**
	 * The latitude key guards each pair; results 1 to 3 are separate slots, and each keeps its
	 * first value.
	 */
	public synchronized void trackPinSuccessResult1(double recLong1, double recLat1) {
		if (null != model.get(pin_result_lat1)) {
			return;
		}
		model.put(pin_result_lat1, recLat1);
		model.put(pin_result_lng1, recLong1);
	}

	public synchronized void trackPinSuccessResult2(double recLong2, double recLat2) {
		if (null != model.get(pin_result_lat2)) {
			return;
		}
		model.put(pin_result_lat2, recLat2);
		model.put(pin_result_lng2, recLong2);
	}

	public synchronized void trackPinSuccessResult3(double recLong3, double recLat3) {
		if (null != model.get(pin_result_lat3)) {
			return;
		}
		model.put(pin_result_lat3, recLat3);
		model.put(pin_result_lng3, recLong3);
	}

	/**
	 * Stores only the first position, but unlike the other methods it does not return early: every
	 * call goes on to uploadTrack.
	 */
	public synchronized void trackAnnotationUpdate(double longtitude, double latitude, long time) {
		if (null == model.get(annotation_update_lng)) {
			model.put(annotation_update_lng, longtitude);
			model.put(annotation_update_lat, latitude);
			model.put(annotation_update_time, time);
		}
		// Repeated calls reach uploadTrack, which sends only while mHasUploaded is false.
		uploadTrack();
	}

	public synchronized void trackProductid(int id) {
		if (null != model.get(productid)) {
			return;
		}
		model.put(productid, id);
		model.put(add_productid_time, System.currentTimeMillis());
	}

	public synchronized void trackLocFirstErr(int errno) {
		if (null != model.get(loc_first_err_code)) {
			return;
		}
		model.put(loc_first_err_code, errno);
		model.put(loc_first_err_time, System.currentTimeMillis());
	}

	public synchronized void trackLocPoiResponse(int errno) {
		if (null != model.get(locationpoi_response_code)) {
			return;
		}
		model.put(locationpoi_response_code, errno);
		model.put(locationpoi_response_time, System.currentTimeMillis());
	}

	/**
	 * Empties the map and re-arms upload, so the next trackAnnotationUpdate can send a fresh
	 * event; all recorded values are lost.
	 */
	public synchronized void clear() {
		model.clear();
		mHasUploaded = false;
	}

	/**
	 * The fill runs on every call, even after the send, and covers only these ten time keys.
	 * Coordinates, codes and the other times stay absent when never reported.
	 */
	public synchronized void uploadTrack() {
		if (null == model.get(map_create_time)) {
			// Missing times become -1 rather than being left out: with map_create_time recorded
			// but no initialize report, the event carries map_initialize_time = -1.
			model.put(map_create_time, -1);
		}
		if (null == model.get(map_initialize_time)) {
			model.put(map_initialize_time, -1);
		}
		if (null == model.get(loc_first_show_time)) {
			model.put(loc_first_show_time, -1);
		}
		if (null == model.get(map_show_time)) {
			model.put(map_show_time, -1);
		}
		if (null == model.get(pin_request_time)) {
			model.put(pin_request_time, -1);
		}
		if (null == model.get(pin_response_time)) {
			model.put(pin_response_time, -1);
		}
		if (null == model.get(annotation_update_time)) {
			model.put(annotation_update_time, -1);
		}
		if (null == model.get(add_productid_time)) {
			model.put(add_productid_time, -1);
		}
		if (null == model.get(loc_first_err_time)) {
			model.put(loc_first_err_time, -1);
		}
		// No method here sets this key, so it is -1 unless trackEventInfo was called with it.
		if (null == model.get(internal_map_initialized_time)) {
			model.put(internal_map_initialized_time, -1);
		}
		if (!mHasUploaded) {
			final Event event = Omega.newEvent("map_element_show_time");
			// The whole map goes out as attributes, including keys added through trackEventInfo.
			event.putAllAttrs(model);
			Omega.trackEvent(event);
			mHasUploaded = true;
		}
	}

}
