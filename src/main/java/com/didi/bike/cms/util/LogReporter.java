/*
 * Builds and sends analytics events for one business id. Each event starts from a fresh map of
 * common fields: user id, cached city and coordinates, device id, app and SDK versions, and
 * channel. It then adds the ids set on this instance, then the caller's extras, which therefore
 * override any key already present. All three instance report overloads end in report(eventId,
 * extras). The static report4ThirdTracking leaves out the instance ids, which callers can take
 * from getThirdTrackingExtraTraceParams; whatever the setters hold when a report runs is what gets
 * sent.
 */
package com.didi.bike.cms.util;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.analysis.AnalysisService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.POIInfo;
import com.didi.bike.cms.Lego;
import com.didi.sdk.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogReporter {
    public static final String EVENT_ID_SW = "phpub_cms_view_sw";
    public static final String EVENT_ID_CK = "phpub_cms_view_ck";
    /**
     * 接入方三方监测使用
     */
    public static final String EVENT_ID_CMS_THIRD_TRACKING = "phpub_cms_view_third_thrackings_bt";

    public static final String EVENT_ATTRS_SPOT_ID = "spot_id";
    public static final String EVENT_ATTRS_BIZ_ID = "biz_id";
    public static final String EVENT_ATTRS_BIZ_CONTENT = "biz_content";
    public static final String EVENT_ATTRS_LAYOUT_ID = "layout_id";
    public static final String EVENT_ATTRS_ELEMENT_ID = "element_id";
    public static final String EVENT_ATTRS_CK_ACTION = "action";//jump跳转，close关闭，withdraw拖拽
    public static final String EVENT_ATTRS_FRAME = "frame";
    public static final String EVENT_ATTRS_ORDER_ID = "order_id";
    public static final String EVENT_ATTRS_PUB_QJ_CHANNEl = "pub_qj_channel";

    public static final String ACTION_JUMP = "jump";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_WITHDRAW = "withdraw";

    private String spotId;
    public final String bizId;
    private String layoutId;
    private String bizContent;
    private String orderId;
    /**
     * Accumulates across setBizContents calls and is indexed by frame number minus one.
     */
    private final List<String> bizContents = new ArrayList<>();

    /**
     * Fetched once at construction; report skips sending if it was null.
     */
    private final AnalysisService analysisService;

    public LogReporter(String bizId) {
        this.bizId = bizId;
        this.analysisService = AmmoxBizService.getAnalysisService();
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setBizContents(List<String> bizContents) {
        if (bizContents != null && !bizContents.isEmpty()) {
            // Null or empty input is ignored. Later calls append, so bizContent stays the first
            // entry ever added: [a] followed by [b, c] leaves the list as [a, b, c] and bizContent
            // as a.
            this.bizContents.addAll(bizContents);
            this.bizContent = this.bizContents.get(0);
        }
    }

    /**
     * Frame numbers are 1-based, so with [a, b] frame 2 returns b. An out-of-range frame such as 0
     * or 3 throws inside the try, is logged, and falls back to bizContent, which is a here.
     */
    public String getBizContentForMultiFrame(int frame) {
        String res = bizContent;
        try {
            res = this.bizContents.get(frame - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }

    public String getBizContent() {
        return bizContent;
    }

    public void report(String eventId) {
        this.report(eventId, null);
    }

    public void report(String eventId, String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        // A single pair still goes through the map path, so it is merged after the standard fields
        // and can override them.
        params.put(key, value);
        this.report(eventId, params);
    }

    public void report(String eventId, Map<String, Object> extras) {
        Map<String, Object> params = getCommonTraceParams();
        if (!TextUtils.isEmpty(bizId)) {
            params.put(EVENT_ATTRS_BIZ_ID, bizId);
        }
        // The spot id is always put, even when null, while the other ids are skipped when empty.
        params.put(EVENT_ATTRS_SPOT_ID, spotId);
        if (!TextUtils.isEmpty(layoutId)) {
            params.put(EVENT_ATTRS_LAYOUT_ID, layoutId);
        }
        if (!TextUtils.isEmpty(bizContent)) {
            params.put(EVENT_ATTRS_BIZ_CONTENT, bizContent);
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put(EVENT_ATTRS_ORDER_ID, orderId);
        }
        // Extras go last, so a key such as spot_id in extras replaces the value set above.
        if (extras != null && extras.isEmpty() == false) {
            params.putAll(extras);
        }
        if (this.analysisService != null) {
            analysisService.report(eventId, params);
        }
    }

    public static void report4ThirdTracking(String eventId, Map<String, Object> extras) {
        Map<String, Object> params = getCommonTraceParams();
        if (extras != null && !extras.isEmpty()) {
            params.putAll(extras);
        }

        AmmoxBizService.getAnalysisService().report(eventId, params);
    }

    private static Map<String, Object> getCommonTraceParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // A new map is built on every call, so callers can add to it freely. The location comes
        // from the cached POI, not a fresh fix.
        params.put("uid", AmmoxBizService.getUserInfoService().getUid());
        POIInfo poiInfo = AmmoxBizService.getLocService().getCachePOIInfo();
        params.put("city_id", poiInfo.cityId);
        params.put("lng", poiInfo.locInfo.lng);
        params.put("lat", poiInfo.locInfo.lat);
        params.put("imei", SystemUtil.getIMEI());
        params.put("app_version", SystemUtil.getVersionName());
        params.put("cms_sv", Lego.getSdkVersion());
        params.put("cms_ttid", Lego.getTtid());
        params.put(EVENT_ATTRS_PUB_QJ_CHANNEl, getPubQJChannel());
        return params;
    }

    /**
     * 获取监测链接中的透传参数
     * @return 透传参数
     */
    public Map<String, Object> getThirdTrackingExtraTraceParams() {

        // Uses the same inclusion rules as report but without the common device and location
        // fields. Merging it into the report4ThirdTracking extras therefore yields the same
        // instance ids that a normal report carries.
        Map<String, Object> traceParams = new HashMap<>();
        if (!TextUtils.isEmpty(bizId)) {
            traceParams.put(EVENT_ATTRS_BIZ_ID, bizId);
        }
        traceParams.put(EVENT_ATTRS_SPOT_ID, spotId);
        if (!TextUtils.isEmpty(layoutId)) {
            traceParams.put(EVENT_ATTRS_LAYOUT_ID, layoutId);
        }
        if (!TextUtils.isEmpty(bizContent)) {
            traceParams.put(EVENT_ATTRS_BIZ_CONTENT, bizContent);
        }

        if (!TextUtils.isEmpty(orderId)) {
            traceParams.put(EVENT_ATTRS_ORDER_ID, orderId);
        }

        return traceParams;
    }

    /**
     * 独立 App 环境为 4，否则为 5
     */
    private static int getPubQJChannel() {
        return AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP ? 4 : 5;
    }
}
