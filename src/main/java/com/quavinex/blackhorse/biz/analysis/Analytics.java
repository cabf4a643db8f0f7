/*
 * Builds and sends tracking events. newEvent starts an EventBuilder that collects parameters by
 * key, and each of its send aliases passes them to trackEvent. trackEvent looks up the
 * EventTracker service and adds user id, camera position, channel, current order, device and
 * page-source fields to the map before handing it to the tracker. For the CMS click event it also
 * records the spot and content ids in PageSourceTracker after sending.
 */
package com.quavinex.blackhorse.biz.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.cms.CmsSdk;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.tracker.EventTracker;
import com.didi.bike.utils.AppDebugUtils;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.bike.utils.PageSourceTracker;
import com.didi.ride.util.RideLog;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.utils.ChannelUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统埋点工具类
 */
public class Analytics {

    public static Analytics.EventBuilder newEvent(String eventId) {
        return new Analytics.EventBuilder(eventId);
    }

    public static class EventBuilder {
        String eventId;
        /**
         * Every add or put method stores String.valueOf(value), so a null value is kept as the
         * text "null" rather than as null.
         */
        Map<String, Object> params = new HashMap<>();

        EventBuilder(String eventId) {
            this.eventId = eventId;
        }

        public Analytics.EventBuilder addString(String key, String value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Analytics.EventBuilder addBoolean(String key, boolean value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Analytics.EventBuilder addInt(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Analytics.EventBuilder addLong(String key, long value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Analytics.EventBuilder addDouble(String key, double value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * Every alias ends up here; a second call with the same key replaces the earlier value in
         * the HashMap.
         */
        public Analytics.EventBuilder put(String key, Object value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Analytics.EventBuilder add(String key, Object value) {
            return put(key, value);
        }

        public Analytics.EventBuilder addParam(String key, Object value) {
            return put(key, value);
        }

        public Analytics.EventBuilder attr(String key, Object value) {
            return put(key, value);
        }

        public Analytics.EventBuilder param(String key, Object value) {
            return put(key, value);
        }

        public Analytics.EventBuilder putString(String key, String value) {
            return put(key, value);
        }

        public Analytics.EventBuilder putInt(String key, int value) {
            return put(key, value);
        }

        public Analytics.EventBuilder putBoolean(String key, boolean value) {
            return put(key, value);
        }

        public void track(Context context) {
            send(context);
        }

        public void report(Context context) {
            send(context);
        }

        /**
         * A null or empty event id drops the event silently. The builder's own map is passed on,
         * so the fields trackEvent adds are written into it too and would carry over if the
         * builder were sent again.
         */
        public void send(Context context) {
            if (!TextUtils.isEmpty(eventId)) {
                trackEvent(context, eventId, params);
            }
        }
    }

    /**
     * Returns without tracking when the context is null or no EventTracker is found; a null params
     * map is replaced by an empty one. The caller's map is changed in place, and the common keys
     * set below overwrite any caller values under the same names, except city_id.
     */
    public static void trackEvent(Context context, String eventId, Map<String, Object> params) {
        if (context == null) {
            return;
        }

        EventTracker eventTracker = ServiceManager.getInstance().getService(context, EventTracker.class);
        if (eventTracker == null) {
            return;
        }

        if (params == null) {
            params = new HashMap<>();
        }

        // add public param uid
        String uid = ServiceManager.getInstance().getService(context, LoginService.class).getUid();
        // A null or empty uid is left out, and is_login further down reports 0 for the same case.
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        // add biz param mLat mLng city_id
        PositionInfo position = ServiceManager.getInstance().getService(context, MapService.class).getCameraPosition();
        params.put("mLat", position.latitude);
        params.put("mLng", position.longitude);
        // A city_id supplied by the caller is kept; only a missing key or a null value takes the
        // camera position's city id.
        if (params.get("city_id") == null) {
            params.put("city_id", position.cityId);
        }
        // add param app_channel
        params.put("app_channel", ChannelUtils.getChannel(context));
        // add param orderId
        long orderId = BHOrderManager.getInstance().getCurrentOrderId();
        // Only a positive order id is added, and it is sent as a string.
        if (orderId > 0) {
            params.put("orderId", orderId + "");
        }

        params.put("appid", 7);

        String carrierName = DeviceInfoUtils.getSafeCarrier(context);
        params.put("app_name", carrierName);
        params.put("os_type", "android");

        String spotId = null;
        String contentId = null;
        Logger.debug("dev_user", "event id is =" + eventId);
        // Only events with this prefix get the extra location, device, version and CMS fields, and
        // only they read spot_id and biz_content back for the click handling further down.
        if (eventId.startsWith("phpub_cms_view_")) {
            params.put("lng", position.longitude);
            params.put("lat", position.latitude);
            params.put("imei", DeviceInfoUtils.getSafeDeviceInfo(context));
            params.put("app_version", DeviceInfoUtils.getVersionName(context));
            params.put("cms_sv", CmsSdk.getVersion());
            params.put("cms_ttid", "bh_app");

            // If spot_id or biz_content holds a non-String, the cast throws and is caught, so the
            // event is still sent and spotId or contentId stays null. Builder values are always
            // strings, so only maps passed in directly can reach this case.
            try {
                spotId = (String) params.get("spot_id");
                contentId = PageSourceTracker.optJsonString((String) params.get("biz_content"), "campaignUnitId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // add publish param
        params.put("pub_qj_channel", 4);
        // a city id of -1 means no location is known
        params.put("is_location", position.cityId != -1 ? 1 : 0);
        params.put("is_login", TextUtils.isEmpty(uid) ? 0 : 1);
        // Merged last, so public page-source parameters replace any earlier key with the same
        // name.
        params.putAll(PageSourceTracker.getPublicParams(true, null));

        eventTracker.track(eventId, params);

        // Runs only after tracking, and only for the click event when both ids are non-empty.
        if (TextUtils.equals(eventId, "phpub_cms_view_ck") && !TextUtils.isEmpty(spotId) && !TextUtils.isEmpty(contentId)) {
            PageSourceTracker.setFromSpot(spotId);
            PageSourceTracker.setFromContent(contentId);
        }

        // The full parameter map is logged only in debuggable builds.
        if (AppDebugUtils.isDebuggable(context)) {
            RideLog.log("AnalysisUtil", "eventId: " + eventId + ", params: " + params);
        }
    }
}
