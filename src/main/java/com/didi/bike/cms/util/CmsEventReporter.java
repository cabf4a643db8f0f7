/*
 * Collects the ids and content of one CMS spot and sends analytics events that merge them with
 * common parameters. The setters and addContents fill the instance fields, and each later
 * sendEvent call reads whatever they hold at that moment. Every event starts from commonParamsPos,
 * which reads user, city, location, device and SDK values fresh on each call. sendGlobalEvent uses
 * only the common parameters, and getTrackingParams returns only the instance fields, so callers
 * can attach them to their own events.
 */
package com.didi.bike.cms.util;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.analytics.AnalyticsService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.CityInfo;
import com.didi.bike.cms.CmsSdk;
import com.didi.sdk.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 曝光埋点上报工具类
 */
public class CmsEventReporter {
    /**
     * Each of these may still be null when an event is sent; only spot_id is sent regardless, the
     * others are left out while empty.
     */
    private String spotId;
    private String orderId;
    private String layoutId;
    private String bizContent;
    /**
     * Grows across addContents calls and is never cleared, so indexes used by getContentAt refer
     * to the whole accumulated list.
     */
    private final List<String> bizContents = new ArrayList<>();

    public final String bizId;

    /**
     * Fetched once at construction; if the service was null then, sendEvent drops every event,
     * while the static sendGlobalEvent fetches its own.
     */
    private final AnalyticsService eventSender;

    public CmsEventReporter(String bizId) {
        this.bizId = bizId;
        this.eventSender = BizServices.getAnalytics();
    }

    /**
     * 设置点位ID
     */
    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    /**
     * 设置订单ID
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 设置布局ID
     */
    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 添加业务内容
     */
    public void addContents(List<String> contents) {
        if (null == contents || contents.isEmpty()) {
            return;
        }
        bizContents.addAll(contents);
        // Always takes the first element of the accumulated list, so later calls do not change it:
        // adding [a, b] and then [c] gives [a, b, c] and bizContent a.
        bizContent = bizContents.get(0);
    }

    /**
     * 获取当前位置曝光数据
     */
    public String getContentAt(int position) {
        // Positions are 1-based: with [a, b, c], position 1 gives a and position 3 gives c, while
        // 0 or 4 throws, is printed, and falls back to bizContent.
        String content = bizContent;
        try {
            content = bizContents.get(position-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 获取业务内容
     */
    public String getBizContent() {
        return bizContent;
    }

    /***
     * 上报埋点事件
     * @param eventId 事件ID
     */
    public void sendSimpleEvent(String eventId) {
        sendEvent(eventId, null);
    }

    /**
     * 上报埋点事件，并携带key-value参数
     * @param eventId 事件ID
     * @param key key
     * @param value value
     */
    public void sendEventWithParam(String eventId, String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        sendEvent(eventId, map);
    }

    /***
     * 上报埋点事件
     * @param eventId 事件ID
     * @param map 事件参数
     */
    public void sendEvent(String eventId, Map<String, Object> map) {
        // The order sets precedence: common parameters first, then instance fields, then the
        // caller's map, so a map key such as spot_id overwrites the value written before it.
        Map<String, Object> params = commonParamsPos();
        if (!TextUtils.isEmpty(bizId)) {
            params.put("biz_id", bizId);
        }
        params.put("spot_id", spotId);
        if (!TextUtils.isEmpty(layoutId)) {
            params.put("layout_id", layoutId);
        }
        if (!TextUtils.isEmpty(bizContent)) {
            params.put("biz_content", bizContent);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("order_id", orderId);
        }

        // A null or empty map adds nothing, which is how sendSimpleEvent sends only the default
        // keys.
        if (null != map && !map.isEmpty()) {
            params.putAll(map);
        }

        if (null != eventSender) {
            eventSender.track(eventId, params);
        }
    }

    /**
     * 上报全局埋点事件，仅携带公参
     * @param eventId 事件ID
     * @param map 事件参数
     */
    public static void sendGlobalEvent(String eventId, Map<String, Object> map) {
        Map<String, Object> params = commonParamsPos();
        if (null != map && !map.isEmpty()) {
            params.putAll(map);
        }
        // Unlike sendEvent, the analytics service is used here without a null check.
        BizServices.getAnalytics().track(eventId, params);
    }

    /**
     * 获取埋点公参
     */
    private static Map<String, Object> commonParamsPos() {
        // A new map on each call, so callers may add to it freely.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BizServices.getShare().getUserId());
        CityInfo cityInfo = BizServices.getLocation().getCityInfo();
        params.put("city_id", cityInfo.cityId);
        params.put("lng", cityInfo.location.longitude);
        params.put("lat", cityInfo.location.latitude);
        params.put("imei", SystemUtil.getIMEI()); // IMEI
        params.put("app_version", SystemUtil.getVersionName()); // app_version
        params.put("cms_sv", CmsSdk.getVersion());
        params.put("cms_ttid", CmsSdk.getDeviceId());
        params.put("pub_qj_channel", getPubChannel());
        return params;
    }

    /**
     * 获取埋点需要的公参
     */
    public Map<String, Object> getTrackingParams() {
        // Same instance keys and empty checks as sendEvent, but without the common parameters and
        // without sending anything.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(bizId)) {
            params.put("biz_id", bizId);
        }
        params.put("spot_id", spotId);
        if (!TextUtils.isEmpty(layoutId)) {
            params.put("layout_id", layoutId);
        }
        if (!TextUtils.isEmpty(bizContent)) {
            params.put("biz_content", bizContent);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("order_id", orderId);
        }
        return params;
    }

    /**
     * 获取qjChannel
     */
    private static int getPubChannel() {
        // Sent as pub_qj_channel: 4 when the host environment is INDEPENDENT_APP, 5 for any other
        // value.
        AppEnvService.AppEnv hostEnv = BizServices.getAppEnv().getAppEnv();
        if (hostEnv == AppEnvService.AppEnv.INDEPENDENT_APP) {
            return 4;
        }
        return 5;
    }
}
