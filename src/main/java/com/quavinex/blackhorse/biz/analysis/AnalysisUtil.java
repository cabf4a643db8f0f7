/*
 * Builds and sends analytics events. Callers either pass an attribute map to report or collect
 * parameters in a Builder, whose send forwards its map to the same report. report adds user id,
 * location, city, channel, order id, app fields and page-path fields. It adds CMS-specific fields
 * for events prefixed phpub_cms_view_, then hands the map to AnalysisService. After a CMS click
 * event it stores the spot and campaign unit in PagePathSource, where later page-path parameters
 * can pick them up.
 */
package com.quavinex.blackhorse.biz.analysis;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.didi.bike.cms.Lego;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.analysis.AnalysisService;
import com.didi.bike.utils.CommonUtil;
import com.didi.bike.utils.PagePathSource;
import com.didi.bike.utils.SystemUtil;
import com.didi.ride.util.LogUtils;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.LocationInfo;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.utils.MetaUtils;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.HashMap;
import java.util.Map;

public class AnalysisUtil {
    private final static String TAG = "AnalysisUtil";
    private static final String OS_TYPE = "android";
    private static final int APP_ID = 7;

    /**
     * Each pair's value is stored via String.valueOf, so a null second becomes the string "null".
     * Nothing is sent when eventId is empty.
     */
    @SafeVarargs
    public static void report(Context context, String eventId, Pair<String, String>... pairs) {
        Builder builder = AnalysisUtil.Builder(eventId);
        for (Pair<String, String> pair : pairs) {
            builder.addParams(pair.first, pair.second);
        }
        builder.send(context);
    }

    /**
     * Adds keys to the given map itself, so the caller's map holds them afterward. eventId must be
     * non-null, since startsWith below would throw NullPointerException.
     */
    public static void report(Context context, String eventId, Map<String, Object> attrs) {
        // The event is silently dropped when there is no context or no analytics service.
        if (context == null) {
            return;
        }
        AnalysisService mAnalysisService = ServiceManager.getInstance().getService(context, AnalysisService.class);

        if (mAnalysisService == null) {
            return;
        }

        // A null map is replaced by a fresh one so the steps below can proceed.
        if (attrs == null) {
            attrs = new HashMap<>();
        }

        PassportService passportService = ServiceManager.getInstance().getService(context, PassportService.class);
        String uid = passportService.getUid();
        // uid is added only when non-empty. Its emptiness also sets is_login further down.
        if (!TextUtils.isEmpty(uid)) {
            attrs.put("uid", uid);
        }

        // 上报经纬度和cityid
        MapService mMapService = ServiceManager.getInstance().getService(context, MapService.class);
        LocationInfo currentLocation = mMapService.getLocationInfo();
        attrs.put("mLat", currentLocation.lat);
        attrs.put("mLng", currentLocation.lng);
        // A caller-supplied city_id wins. The located city is used only when the key is absent or
        // mapped to null.
        if (null == attrs.get("city_id")) {
            attrs.put("city_id", currentLocation.cityId);
        }
        attrs.put("app_channel", MetaUtils.getChannel(context));

        // The order id is sent as a string, and only when positive.
        long orderId = BHOrderManager.getInstance().getOid();
        if (orderId > 0) {
            attrs.put("orderId", orderId + "");
        }
        attrs.put("appid", APP_ID);
        attrs.put("app_name", SystemUtil.getPackageName(context));
        attrs.put("os_type", OS_TYPE);//android
        LogHelper.d("morning", "event id is =" + eventId);
        //cms上报
        String spotId = null;
        String campaignUnitId = null;
        // CMS view events get extra device, version and SDK fields. A non-string spot_id or
        // biz_content throws ClassCastException, which is caught and leaves the ids null.
        if (eventId.startsWith("phpub_cms_view_")) {
            attrs.put("lng", currentLocation.lng);
            attrs.put("lat", currentLocation.lat);
            attrs.put("imei", SystemUtil.getDeviceId(context));
            attrs.put("app_version", SystemUtil.getVersionName(context));
            attrs.put("cms_sv", Lego.getSdkVersion());
            attrs.put("cms_ttid", "bh_app");
            try {
                spotId = (String) attrs.get("spot_id");
                String content = (String) attrs.get("biz_content");
                campaignUnitId = PagePathSource.getBizContentParam(content, "campaignUnitId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        attrs.put("pub_qj_channel", 4);
        // is_location is 0 only when cityId is -1.
        attrs.put("is_location", currentLocation.cityId != -1 ? 1 : 0);
        attrs.put("is_login", TextUtils.isEmpty(uid) ? 0 : 1);

        // Page-path params are merged last, overwriting any earlier key with the same name.
        Map<String, String> page_path_params = PagePathSource.buildPagePathSourceParams(true, null);
        attrs.putAll(page_path_params);

        mAnalysisService.report(eventId, attrs);
        // Runs after the report, so this click still carries the page-path values from before the
        // update. Both ids must be non-empty.
        if (TextUtils.equals(eventId, "phpub_cms_view_ck")) {
            if (!TextUtils.isEmpty(spotId) && !TextUtils.isEmpty(campaignUnitId)) {
                PagePathSource.setPub_qj_from_spot(spotId);
                PagePathSource.setPub_qj_from_content(campaignUnitId);
            }
        }
        if (CommonUtil.isDebugBuild(context)) {
            LogUtils.d(TAG, "eventId: " + eventId + ", params: " + attrs);
        }
    }

    /**
     * Builder, event and trace are identical factories, each returning a new Builder for the id.
     */
    public static Builder Builder(String id) {
        return new Builder(id);
    }

    public static Builder event(String id) {
        return new Builder(id);
    }

    public static Builder trace(String id) {
        return new Builder(id);
    }

    /**
     * Collects parameters for one event. Every addParams and put overload stores the
     * String.valueOf form of the value.
     */
    public static class Builder {

        String id;
        /**
         * Handed to report by reference, so after send it also holds the added keys. Sending the
         * same builder again resends them, and its city_id stays fixed.
         */
        Map<String, Object> params = new HashMap<>();


        Builder(String id) {
            this.id = id;
        }

        public Builder addParams(String key, String value) {
            this.params.put(key, String.valueOf(value));
            return this;
        }

        public Builder addParams(String key, boolean value) {
            this.params.put(key, String.valueOf(value));
            return this;
        }

        public Builder addParams(String key, int value) {
            this.params.put(key, String.valueOf(value));
            return this;
        }

        public Builder addParams(String key, long value) {
            this.params.put(key, String.valueOf(value));
            return this;
        }

        public Builder addParams(String key, double value) {
            this.params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * put, add and param behave the same. A null value becomes the string "null".
         */
        public Builder put(String key, Object value) {
            this.params.put(key, String.valueOf(value));
            return this;
        }

        public Builder add(String key, Object value) {
            return put(key, value);
        }

        public Builder param(String key, Object value) {
            return put(key, value);
        }

        public void report(Context context) {
            send(context);
        }

        /**
         * A null or empty id sends nothing. report and send are equivalent.
         */
        public void send(Context context) {
            if (!TextUtils.isEmpty(id)) {
                AnalysisUtil.report(context, id, params);
            }
        }
    }
}
