/*
 * Sends ad tracking requests for card and layout events along two paths, both reached through one
 * shared singleton. First-party trackings go through reportEvents: entries whose eventCode matches
 * the event type have their parameter macros resolved to device and location values, then go out
 * as a GET query or a POST JSON body. Third-party trackings go through reportThirdTrackings: a
 * campaignUnitId is read from variantInfo, at the given position when it is an array, and selects
 * the links to call from thirdTrackings. Each third-party request is recorded through reportState
 * as an analytics event: 1 when started, then 2 or 3 when the HTTP call succeeds or fails, and -1
 * when no tracking could be chosen. The user agent string is looked up once and reused.
 */
package com.didi.bike.cms.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.http.HttpCallback;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.kop.LayoutVariant;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.kop.data.ThirdTracking;
import com.didi.bike.utils.JsonUtils;
import com.didi.hawaii.utils.Md5Util;
import com.didi.sdk.appinfo.AppInfo2;
import com.didi.sdk.util.SystemUtil;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 监控链接上报
 * 第三方与第一方同时上报，并记录上报结果
 */
public class LegoMonitorHelper {

    /**
     * 三方打点事件类型
     */
    public enum EventType {
        /** 点击上报 */
        CLICK("click"),
        /** 关闭上报 */
        CLOSE("close"),
        /** 曝光事件*/
        EXPOSURE("exposure");

        /**
         * Compared with EventTracking.eventCode to choose which first-party trackings fire; CLOSE
         * matches "close".
         */
        private String value;

        EventType(String v) {
            this.value = v;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Holder class, so the instance is built on the first getInstance call, with class
     * initialisation guarding it across threads.
     */
    private static class SingletonHolder {
        private static LegoMonitorHelper instance = new LegoMonitorHelper();
    }

    public static LegoMonitorHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * isMacroName accepts a name from either list; lat, lng and accuracy appear only in the
     * second, and any other name inside ${...} is dropped from the request.
     */
    private List<String> macroNames = Arrays.asList("os", "imei", "android", "mac", "ipv4", "timestamp", "lbs", "ua");
    private List<String> deviceMacroNames = Arrays.asList("imei", "android", "mac", "ipv4", "lat", "lng", "accuracy", "ua");
    /** 保存UserAgent，后续使用直接从此获取，不需要每次都重新获取 */
    private String userAgent = "";

    public void reportEvents(Context context, EventType eventType, List<EventTracking> eventTrackings) {
        if (null == context || null == eventType
                || null == eventTrackings || eventTrackings.isEmpty()) {
            return;
        }

        for (EventTracking eventTracking : eventTrackings) {
            // Skips entries for other event types, so one list can hold click, close and exposure
            // trackings side by side.
            if (null == eventTracking
                    || !TextUtils.equals(eventType.getValue(), eventTracking.eventCode)
                    || null == eventTracking.channel) {
                continue;
            }

            // One request per non-null channel; an eventTracking with three channels sends three
            // independent requests.
            for (EventTracking.TrackingChannel channel : eventTracking.channel) {
                if (null == channel) {
                    continue;
                }
                sendTrackingRequest(context, channel.protocol, channel.host, channel.param);
            }
        }
    }

    /**
     * The form the card views call: the trackings of the list, or of the layout variant.
     */
    public void hookMonitorClick(Context context, EventType eventType, List<EventTracking> eventTrackings) {
        reportEvents(context, eventType, eventTrackings);
    }

    /**
     * A null layout variant sends nothing; otherwise its tracking list goes through the same
     * filter as the list form.
     */
    public void hookMonitorClick(Context context, EventType eventType, LayoutVariant layoutVariant) {
        if (layoutVariant != null) {
            reportEvents(context, eventType, layoutVariant.getTrackingList());
        }
    }

    public void reportCampaign(Context context, EventType eventType, CardData cardData) {
        if (null == cardData) {
            return;
        }

        reportEvents(context, eventType, cardData.getEventTrackings());
        // Runs even when reportEvents returned early on a null context, since third-party
        // reporting needs no context; position 0 is the non-banner or first-banner case.
        reportCampaignAt(eventType, 0, cardData);
    }

    /**
     * 三方轮播banner打点上报
     */
    public void reportCampaignAt(EventType eventType, int position, CardData data) {
        if (null == data || null == eventType) {
            return;
        }
        reportThirdTrackings(eventType, position, data);
    }

    /**
     * The layout variant's form of reportCampaignAt: its variant info, third-party trackings and
     * extra trace params are reported as a card's.
     */
    public void requestThirdTracking(EventType eventType, int position, LayoutVariant layoutVariant) {
        if (null == layoutVariant || null == eventType) {
            return;
        }
        // A fresh CardData carries the variant's fields so reportThirdTrackings and reportState
        // can read one type; the extra trace params become extras, which reportState merges into
        // every state event.
        CardData data = new CardData();
        data.layoutId = layoutVariant.layoutId;
        data.marketingSpotId = layoutVariant.marketingSpotId;
        data.variantInfo = layoutVariant.variantInfo;
        data.bizContent = layoutVariant.bizContent;
        data.thirdTrackings = layoutVariant.thirdTrackings;
        data.extras = layoutVariant.thirdTrackingExtraTraceParams;
        reportThirdTrackings(eventType, position, data);
    }

    /**
     * Any exception, such as unparsable variantInfo or a non-object array element, is printed and
     * ends the report without a state event.
     */
    private void reportThirdTrackings(EventType eventType, int position, CardData data) {
        try {
            if (TextUtils.isEmpty(data.variantInfo)) {
                LegoLog.logError("variantInfo is empty!!!");
                return;
            } else {
                if (null == data.thirdTrackings || data.thirdTrackings.isEmpty()) {
                    LegoLog.logError("thirdTrackings is null or empty, ignore!!!");
                    return;
                }

                String campaignUnitId = null;
                // nextValue yields a JSONArray for banners, a JSONObject for single cards, or
                // another value such as a string, which leaves campaignUnitId null and leads to
                // state -1.
                Object json = new JSONTokener(data.variantInfo).nextValue();
                // 处理type为banner情况
                if (json instanceof JSONArray) {
                    LegoLog.logDebug("the type of layoutId is banner");
                    JSONArray json3 = (JSONArray) json;
                    // 找到当前位置数据，没找到则不上报
                    if (json3.length() <= position) {
                        LegoLog.logDebug("variantInfoArray is invalid");
                        return;
                    }
                    JSONObject cur = json3.getJSONObject(position);
                    if (null == cur) {
                        LegoLog.logDebug("No request for current position: " + position);
                        return;
                    }
                    // optString gives "" when the key is absent, which is then reported as state
                    // -1 like any other empty id.
                    campaignUnitId = cur.optString("campaignUnitId");
                }
                // 处理type不为banner情况
                else if (json instanceof JSONObject) {
                    LegoLog.logDebug("the type of layoutId isn't banner");
                    campaignUnitId = ((JSONObject) json).optString("campaignUnitId");
                } else {
                    LegoLog.logError("variantInfo is invalid");
                }

                // The id keys thirdTrackings: variantInfo
                // [{"campaignUnitId":"a"},{"campaignUnitId":"b"}] at position 1 selects the entry
                // under "b".
                if (!TextUtils.isEmpty(campaignUnitId)) {
                    ThirdTracking thirdTracking = data.thirdTrackings.get(campaignUnitId);
                    if (null != thirdTracking) {
                        LegoLog.logDebug("field miaozhen is valid: " + (null != thirdTracking.miaozhen));
                        LegoLog.logDebug("field cms is valid: " + (null != thirdTracking.cms));
                        if (null != thirdTracking.miaozhen) {
                            // Only CLICK and EXPOSURE produce a request, so a CLOSE event here
                            // sends nothing and records no state.
                            if (eventType == EventType.CLICK) {// 秒针跟踪点击
                                LegoLog.logDebug("miaozhen ck monitor link1===" + thirdTracking.miaozhen.click);
                                // Placeholders for OS, IMEI and Android ID are filled before the
                                // request; the raw and filled links are both logged.
                                String destLink = MonitorUrlMacros.replaceMacros(thirdTracking.miaozhen.click);
                                LegoLog.logDebug("miaozhen ck monitor link2===" + destLink);
                                sendMonitorRequest(EventType.CLICK, "miaozhen", data, destLink);
                            } else if (eventType == EventType.EXPOSURE) {// 秒针跟踪展示
                                LegoLog.logDebug("miaozhen sw monitor link1===" + thirdTracking.miaozhen.show);
                                String destLink = MonitorUrlMacros.replaceMacros(thirdTracking.miaozhen.show);
                                LegoLog.logDebug("miaozhen sw monitor link2===" + destLink);
                                sendMonitorRequest(EventType.EXPOSURE, "miaozhen", data, destLink);
                            }
                        }

                        // The cms link is sent as given, without macro replacement, and only for
                        // exposures.
                        if (null != thirdTracking.cms && eventType == EventType.EXPOSURE) {// cms链接展示
                            LegoLog.logDebug("cms sw monitor link===" + thirdTracking.cms.show);
                            sendMonitorRequest(EventType.EXPOSURE, "cms", data, thirdTracking.cms.show);
                        }
                    } else {
                        reportState(-1, eventType, null, null, data);
                        LegoLog.logError("thirdTracking is null!!!");
                    }
                } else {
                    LegoLog.logError("campaignUnitId is invalid");
                    reportState(-1, eventType, null, null, data);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sendMonitorRequest(final EventType eventType,
                                    final String channel,
                                    final CardData cardData,
                                    final String url) {
        // Recorded before the empty-url check, so an empty link leaves a start record with no
        // completion record.
        reportState(1, eventType, channel, url, cardData);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            // The callback runs after the HTTP service finishes, recording 2 or 3 with the same
            // channel and url as the start record.
            HttpCallback callback = new HttpCallback() {

                @Override
                public void onSuccess(String response) {
                    reportState(2, eventType, channel, url, cardData);
                    LegoLog.logDebug("requestHttp success");
                }

                @Override
                public void onFailure(String msg) {
                    reportState(3, eventType, channel, url, cardData);
                    LegoLog.logDebug("requestHttp fail, msg===" + msg);
                }
            };
            TechServices.getHttpService().get(url, null, callback);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上报三方打点状态
     * @param state 状态代码, 上报状态， 1：开始，2：完成，3：失败
     * @param eventType 事件类型， 曝光｜点击|关闭
     * @param channel 打点渠道， cms ｜ miaozhen
     * @param url 打点链接
     * @param data 数据对象
     */
    private void reportState(int state,
                             EventType eventType,
                             String channel,
                             String url,
                             CardData data) {
        // Only click and exposure are recorded; note the action for exposure is "expose", not the
        // enum value "exposure".
        String action = null;
        if (eventType == EventType.CLICK) {
            action = "click";
        } else if (eventType == EventType.EXPOSURE){
            action = "expose";
        } else {// 其他事件不监听
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // 打点状态
        params.put("state", state);
        // 事件类型
        params.put("action", action);
        // 打点链接
        params.put("url", url);
        // 第三方渠道
        params.put("type", channel);
        // 布局ID
        params.put("layout_id", data.layoutId);
        // 点位ID
        params.put("spot_id", data.marketingSpotId);
        // 业务数据
        String bizContent = data.getBizContent();
        params.put("biz_content", bizContent);

        // Extras are merged last, so a key they share with the fields above, such as url,
        // overrides it.
        if (null != data.extras && !data.extras.isEmpty()) {
            params.putAll(data.extras);
        }

        String eventKey = "phpub_cms_view_third_thrackings_bt";
        CmsEventReporter.sendGlobalEvent(eventKey, params);
    }

    // 发包：
    // 1. 处理宏
    // 2. 发包
    private void sendTrackingRequest(Context context, String protocol, String host, Map<String, String> extraMacroMap) {
        // Without a host there is nothing to call, so the tracking is dropped.
        if (TextUtils.isEmpty(host)) {
            return;
        }

        Map<String, String> params = replaceMacros(context, extraMacroMap);

        // The protocol must be exactly "get" or "post", case included; any other value resolves
        // the macros but sends nothing, and the callbacks ignore the result either way.
        if (TextUtils.equals("get", protocol)) {
            // Params {a: "1"} with host "h" give url "h?a=1"; an empty query leaves the host
            // unchanged, with no "?".
            String query = buildQueryString(params);
            String url = host;
            if (!TextUtils.isEmpty(query)) {
                url += "?" + query;
            }

            ArrayList<Pair<String, String>> headers = new ArrayList<>();
            TechServices.getHttpService().get(url, headers, new HttpCallback() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailure(String s) {

                }
            });
        } else if (TextUtils.equals("post", protocol)) {
            // POST sends the resolved params as a JSON body to the bare host.
            String json = JsonUtils.toJson(params);
            ArrayList<Pair<String, String>> headers = new ArrayList<>();
            TechServices.getHttpService().post(host, json, headers, new HttpCallback() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailure(String s) {

                }
            });
        }
    }

    /**
     * Builds a new map: literal values are copied, values of the form ${name} are replaced by the
     * resolved device value, and null, empty or unknown entries are left out. For example {t:
     * "${timestamp}", k: "v", x: "${foo}"} becomes {t: current millis, k: "v"}.
     */
    private Map<String, String> replaceMacros(Context context, Map<String, String> paramsMap) {
        Map<String, String> params = new HashMap<>();

        if (null == paramsMap || paramsMap.isEmpty()) {
            return params;
        }

        for (String key : paramsMap.keySet()) {
            String value = paramsMap.get(key);
            if (null == value || TextUtils.isEmpty(value)) {
                continue;
            }

            if (value.startsWith("${") && value.endsWith("}")) {
                // "${imei}" gives "imei"; "${}" gives "", which is not a known name and is
                // skipped.
                String macroName = value.substring(2, value.length() - 1);
                if (!isMacroName(macroName)) {
                    continue;
                }

                String realValue = resolveMacro(context, macroName);

                // Android ID and MAC are sent only as MD5 hashes of the resolved text.
                if (TextUtils.equals(macroName, "android")
                        || TextUtils.equals(macroName, "mac")) {
                    realValue = Md5Util.getMD5(realValue);
                }

                // IMEI is lowercased before hashing, and an empty IMEI is not hashed, so the empty
                // check below drops it.
                if (TextUtils.equals(macroName, "imei") && !TextUtils.isEmpty(realValue)) {
                    realValue = Md5Util.getMD5(realValue.toLowerCase());
                }

                // Macros that resolve to null or empty, such as ipv4, leave their key out of the
                // request.
                if (!TextUtils.isEmpty(realValue)) {
                    params.put(key, realValue);
                }
            } else {
                params.put(key, value);
            }
        }

        return params;
    }

    private boolean isMacroName(String macroName) {
        return macroNames.contains(macroName) || deviceMacroNames.contains(macroName);
    }

    /**
     * Returns "" for a name with no case, and keeps the value assigned so far when a lookup
     * throws, since the exception is swallowed.
     */
    private String resolveMacro(Context context, String macroName) {
        String value = "";

        try {
            switch (macroName) {
                case "os":
                    value = "0";
                    break;
                case "imei":
                    value = SystemUtil.getIMEI();
                    break;
                case "android":
                    value = AppInfo2.getDeviceId();
                    break;
                case "mac":
                    value = SystemUtil.getMacSerialno();
                    break;
                case "ipv4":
                    // Always null here, so an ipv4 macro never appears in a request.
                    value = null;
                    break;
                case "timestamp":
                    value = "" + System.currentTimeMillis();
                    break;
                case "lbs":
                    double lng = BizServices.getLocation().getLastLocation().longitude;
                    double lat = BizServices.getLocation().getLastLocation().latitude;
                    float accuracy = BizServices.getLocation().getLastLocation().accuracy;
                    DecimalFormat format = new DecimalFormat("#.######");
                    // DecimalFormat keeps at most six decimals and drops trailing zeros, and the
                    // cast truncates accuracy: lat 39.9042, lng 116.4074, accuracy 12.7 give
                    // "39.9042x116.4074x12".
                    value = format.format(lat) + "x" + format.format(lng) + "x" + (int) accuracy;
                    break;
                case "lat":
                    double lat1 = BizServices.getLocation().getLastLocation().latitude;
                    DecimalFormat frm1 = new DecimalFormat("#.######");
                    value = frm1.format(lat1);
                    break;
                case "lng":
                    double lng1 = BizServices.getLocation().getLastLocation().longitude;
                    DecimalFormat frm2 = new DecimalFormat("#.######");
                    value = frm2.format(lng1);
                    break;
                case "accuracy":
                    value = "" + (int) BizServices.getLocation().getLastLocation().accuracy;
                    break;
                case "ua":
                    // The first ua request builds a WebView from the given context to read its
                    // user agent; later requests reuse the stored string for the singleton's
                    // lifetime.
                    if (TextUtils.isEmpty(userAgent)) {
                        WebView webView = BizServices.getWebView().createView(context).getWebView();
                        userAgent = webView.getSettings().getUserAgentString();
                    }
                    value = userAgent;
                    break;
            }
        } catch (Exception ex) {
        }

        return value;
    }

    /**
     * Key order follows HashMap iteration, so it is unspecified, and keys are appended without
     * encoding.
     */
    private static String buildQueryString(Map<String, String> params) {
        if (null == params) {
            return "";
        }
        StringBuilder url = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            try {
                // Values are URL-encoded as UTF-8; if encoding throws, the raw value is appended.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            url.append(key).append("=").append(value).append("&");
        }
        // Removes the single trailing "&" left by the loop: "a=1&b=2&" becomes "a=1&b=2".
        return (url.toString()).replaceAll("&$", "");
    }

}
