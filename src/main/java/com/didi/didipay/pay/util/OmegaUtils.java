/*
 * Sends tracking events to the Omega SDK, mirroring some overloads to RavenTracker, and builds the
 * common attribute maps they carry. The attribute builders start from the current pay params from
 * ServiceLocator, or from the AbsParamsHolder params when there are none, then add display and
 * activity values from AbsParamsHolder. The checkChannelId methods report
 * tech_fin_pay_channel_id_error when no channelId can be found, with exemptions for
 * DidipayWebActivity. getChannelId and getUtmInfo resolve attribution fields from the utm info
 * first and extInfo second.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.service.ServiceLocator;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 科技埋点工具
 */
public class OmegaUtils {
    private static final String TAG = "OmegaUtils";

    /**
     * 设置 Omega 调试模式
     * @param debug 是否开启调试模式
     */
    public static void setOmegaDebugMode(boolean debug) {
        OmegaSDK.setDebugModel(debug);
    }

    /**
     * Sent to both Omega and Raven, while the two label overloads below reach Omega only.
     */
    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
        // raven 埋点
        RavenTracker.trackEvent3(eventId);
    }

    public static void trackEvent(String eventId, String label) {
        OmegaSDK.trackEvent(eventId, label);
    }

    public static void trackEvent(String eventId, String label, Map<String, Object> value) {
        OmegaSDK.trackEvent(eventId, label, value);
    }
    
    public static void trackEvent(String eventId, Map<String, Object> value) {
        OmegaSDK.trackEvent(eventId, value);

        // raven 埋点
        RavenTracker.trackEvent2(eventId, value);
    }

    /**
     * The single pair is wrapped in a new map and sent with an empty label to Omega and as the
     * same map to Raven.
     */
    public static void trackEvent(String eventId, String key, String value) {
        Map<String, Object> target = new HashMap<>();
        target.put(key, value);
        OmegaSDK.trackEvent(eventId, "", target);
        // raven 埋点
        RavenTracker.trackEvent2(eventId, target);
    }

    public static void putGlobal(String key, Object value) {
        OmegaSDK.putGlobalKV(key, value);
    }

    public static void removeGlobal(String key) {
        OmegaSDK.removeGlobalKV(key);
    }

    public static void startSession() {
        OmegaSDK.startSession();
    }

    public static void stopSession() {
        OmegaSDK.stopSession();
    }

    /**
     * Current pay params win; the holder's AbsParams is used only when ServiceLocator has none,
     * and with neither the map comes back empty.
     */
    public static HashMap<String, Object> getMapWithPrePayId() {
        HashMap<String, Object> prepayidMap = new HashMap<>();
        DDPSDKPayParams payParams = ServiceLocator.getCurrentPayParams();
        if (payParams != null) {
            // prepay_id and channelId are put even when null or empty, unlike the fallback branch,
            // whose setTrackMap skips an empty channelId.
            prepayidMap.put("prepay_id", payParams.prepay_id);
            
            if (payParams.getUtmInfo() != null) {
                prepayidMap.put("channelId", payParams.getUtmInfo().getChannelId());
            }
            
            // extInfo
            MapMergeUtils.mergeIntoObjectMap(prepayidMap, payParams.extInfo);
            
        } else if (AbsParamsHolder.getInstance().getParams() != null) {
            AbsParams status = AbsParamsHolder.getInstance().getParams();

            if (status.getUtmInfo() != null) {
                setTrackMap(prepayidMap, "channelId", status.getUtmInfo().getChannelId());
            }

            // extInfo
            MapMergeUtils.mergeIntoObjectMap(prepayidMap, status.extInfo);
        }
        return prepayidMap;
    }

    public static HashMap<String, Object> getOmegaAttrs() {
        HashMap<String, Object> prepayidMap = getMapWithPrePayId();
        // These four display fields are put last, so they overwrite any same-named keys taken from
        // extInfo.
        prepayidMap.put("display_secretfreepay", AbsParamsHolder.getInstance().getSecretFreePay());
        prepayidMap.put("display_balance", AbsParamsHolder.getInstance().getBalance());
        prepayidMap.put("display_secretfreepay_discount", AbsParamsHolder.getInstance().getDisplayType());
        prepayidMap.put("activity_id", AbsParamsHolder.getInstance().getActivityId());

        return prepayidMap;
    }

    public static HashMap<String, Object> getOmegaAttrs(Map<String, ?> appendMap) {
        // appendMap must be non-null because putAll is called on it; it overrides the prepay map,
        // and the four display fields put next override it.
        HashMap<String, Object> prepayidMap = getMapWithPrePayId();
        //带入其他参数
        prepayidMap.putAll(appendMap);
        prepayidMap.put("display_secretfreepay", AbsParamsHolder.getInstance().getSecretFreePay());
        prepayidMap.put("display_balance", AbsParamsHolder.getInstance().getBalance());
        prepayidMap.put("display_secretfreepay_discount", AbsParamsHolder.getInstance().getDisplayType());
        prepayidMap.put("activity_id", AbsParamsHolder.getInstance().getActivityId());

        return prepayidMap;
    }

    /**
     * 设置V2埋点map具体值
     */
    public static void setTrackMap(Map<String, Object> target, String key, String value) {
        // A null target or an empty or null value is ignored, so an existing entry is never
        // replaced by an empty one.
        if (target == null) {
            return;
        }
        if (!TextUtils.isEmpty(value)) {
            target.put(key, value);
        }
    }

    /**
     * 设置扩展字段到map
     * @param target 组织好的链路字段
     * @param extInfo 三方扩展的字段
     */
    public static void setTrackMap(Map<String, Object> target, Map<String, String> extInfo) {

        // Unlike MapMergeUtils, an empty extInfo still goes to putAll, which adds nothing.
        if (target == null || extInfo == null) {
            return;
        }
        
        target.putAll(extInfo);
    }

    // 参数中缺少 channelId 时上报 tech_fin_pay_channel_id_error
    public static void checkChannelId(String contextName, Map<String, String> params, String webUrl ) {
        // Every exception is swallowed, so a failed check never reaches the caller.
        try {
            Map<String, Object> value = new HashMap<>();
            if (!TextUtils.isEmpty(contextName)) {
                value.put("context_name", contextName);
            }
            if (!TextUtils.isEmpty(webUrl)) {
                // A URL that already carries channelId ends the check with no event, even when
                // params lack it.
                if (DidipayUrlUtils.checkTargetInUrl("channelId", webUrl)) {
                    // webUrl包含channelId字段时,不作处理
                    return;
                }
                value.put("web_url", webUrl);
            }

            // Empty params report empty_params unless the context is DidipayWebActivity.
            if (CollectionUtils.isEmpty(params)) {
                if(TextUtils.equals(contextName,"com.didi.didipay.web.DidipayWebActivity")) {
                    // WebActivity类型空参数情况忽略
                    return;
                }
                value.put("empty_params", "true");
                OmegaUtils.trackEvent("tech_fin_pay_channel_id_error", value);
            } else {
                // Params holding a channelId send nothing. Otherwise sourceUrl is reported and
                // removed from the caller's own map; with no sourceUrl, DidipayWebActivity sends
                // nothing and other contexts report without it.
                if (TextUtils.isEmpty(getChannelIdFromMap(params))) {
                    String url = params.get("sourceUrl");
                    if (!TextUtils.isEmpty(url)) {
                        value.put("source_url", url);
                        params.remove("sourceUrl");// 如果url不为空,计入埋点后即删除
                    }else{
                        if(TextUtils.equals(contextName,"com.didi.didipay.web.DidipayWebActivity")) {
                            // WebActivity类型空url情况忽略
                            return;
                        }
                    }
                    OmegaUtils.trackEvent("tech_fin_pay_channel_id_error", value);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    //局限在设置的扩展参数与 ChannelId
    public static void checkChannelId(String contextName, AbsParams payParams) {
        try {
            Map<String, Object> value = new HashMap<>();
            if (!TextUtils.isEmpty(contextName)) {
                value.put("context_name", contextName);
            }
          
            // Treated as empty when payParams is null or has neither extInfo entries nor utm info;
            // DidipayWebActivity is exempt here too.
            if (payParams == null || (CollectionUtils.isEmpty(payParams.extInfo) && payParams.getUtmInfo() == null)) {
                if(TextUtils.equals(contextName,"com.didi.didipay.web.DidipayWebActivity")) {
                    // WebActivity类型空参数情况忽略
                    return;
                }
                //额外打印订单号信息
                if (payParams instanceof DDPSDKPayParams) {
                    String outTradeNo = ((DDPSDKPayParams) payParams).out_trade_no;
                    if (!TextUtils.isEmpty(outTradeNo)) {
                        value.put("out_trade_no", outTradeNo);
                    }
                }

                value.put("empty_params", "true");
                OmegaUtils.trackEvent("tech_fin_pay_channel_id_error", value);
            } else {
                Map<String, String> params = payParams.extInfo;
                // Goes through getChannelId, so a channelId in either the utm info or extInfo
                // suppresses the event. E.g. utm info with an empty channelId and extInfo
                // {channelId: "7"} reports nothing.
                if (TextUtils.isEmpty(getChannelId(payParams))) {
                    if (!CollectionUtils.isEmpty(params)) {
                        String url = params.get("sourceUrl");
                        // sourceUrl is reported and then removed from payParams.extInfo. When
                        // extInfo is empty, no exemption applies and the event is sent even for
                        // DidipayWebActivity.
                        if (!TextUtils.isEmpty(url)) {
                            value.put("source_url", url);
                            // 如果url不为空,计入埋点后即删除
                            params.remove("sourceUrl");
                        }else{
                            if(TextUtils.equals(contextName,"com.didi.didipay.web.DidipayWebActivity")) {
                                // WebActivity类型空url情况忽略
                                return;
                            }
                        }
                    }

                    //额外打印订单号信息
                    if (payParams instanceof DDPSDKPayParams) {
                        // out_trade_no is added only for DDPSDKPayParams and only when it is
                        // non-empty.
                        String outTradeNo = ((DDPSDKPayParams) payParams).out_trade_no;
                        if (!TextUtils.isEmpty(outTradeNo)) {
                            value.put("out_trade_no", outTradeNo);
                        }
                    }

                    OmegaUtils.trackEvent("tech_fin_pay_channel_id_error", value);
                }
            }

        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * getUtmInfo().getChannelId() wins. extInfo's channelId is read only when that value is empty. Returns ""
     * for null payParams.
     */
    public static String getChannelId(AbsParams payParams) {
        String channelIdStr = "";
        if (payParams != null) {
            if (payParams.getUtmInfo() != null) {
                channelIdStr = payParams.getUtmInfo().getChannelId();
            }
        }
        if (payParams != null) {
            if (payParams.extInfo != null) {
                // The result can be null only when the utm info's channelId is null and extInfo is
                // null; otherwise an empty value is replaced by extInfo's channelId or "".
                if (TextUtils.isEmpty(channelIdStr)) {
                    channelIdStr = getChannelIdFromMap(payParams.extInfo);
                }
            }
        }
        return channelIdStr;
    }


    /**
     * Each field is taken from the utm info (app, scene, channel) first, with the matching extInfo
     * key as fallback.
     * The result always holds exactly four keys: utmSource, utmMedium, utmCampaign and channelId.
     */
    public static Map<String, String> getUtmInfo(AbsParams payParams) {
        String utmSource = "";
        String utmMedium = "";
        String utmCampaign = "";

        if (payParams != null) {
            if (payParams.getUtmInfo() != null) {
                utmSource = payParams.getUtmInfo().getApp();
                utmMedium = payParams.getUtmInfo().getScene();
                utmCampaign = payParams.getUtmInfo().getChannel();
            }
        }

        if (payParams != null) {
            if (payParams.extInfo != null) {
                if (TextUtils.isEmpty(utmSource)) {
                    utmSource = getValueFromMap(payParams.extInfo, "utmSource");
                }

                if (TextUtils.isEmpty(utmMedium)) {
                    utmMedium = getValueFromMap(payParams.extInfo, "utmMedium");
                }

                if (TextUtils.isEmpty(utmCampaign)) {
                    utmCampaign = getValueFromMap(payParams.extInfo, "utmCampaign");
                }
            }
        }

        Map<String, String> utmSourceInfoMap = new HashMap<>();
        utmSourceInfoMap.put("utmSource", utmSource);
        utmSourceInfoMap.put("utmMedium", utmMedium);
        utmSourceInfoMap.put("utmCampaign", utmCampaign);
        // channelId follows getChannelId's precedence. E.g. utm app "x" and extInfo {utmMedium:
        // "m"} give utmSource x, utmMedium m, utmCampaign "" and channelId from getChannelId.
        utmSourceInfoMap.put("channelId", getChannelId(payParams));

        return utmSourceInfoMap;
    }

    private static String getChannelIdFromMap(Map<String, String> target) {
        return getValueFromMap(target, "channelId");
    }

    private static String getValueFromMap(Map<String, String> target, String key) {
        // A null or empty map, and an absent or null value, all become "" so callers can test with
        // TextUtils.isEmpty.
        if (target == null || target.size() <= 0) {
            return "";
        }
        String idStr = target.get(key);
        if (idStr == null) {
            idStr = "";
        }
        return idStr;
    }

    public static void trackBiometricEvent(String eventId, HashMap<String, Object> extInfo, AbsParams payParams) {
        // Starts from getOmegaAttrs, then overlays payParams' channelId and extInfo, fixed
        // device_type 0 and pay_type 1, the holder's scene when set, and last the caller's
        // extInfo, which overrides every earlier key.
        HashMap<String, Object> params = OmegaUtils.getOmegaAttrs();
        if (payParams != null) {
            
            if (payParams.getUtmInfo() != null) {
                setTrackMap(params, "channelId", payParams.getUtmInfo().getChannelId());
            }

            // extInfo
            setTrackMap(params, payParams.extInfo);
        }

        // 设备类型
        params.put("device_type", "0");
        // 支付类型
        params.put("pay_type", "1");

        // 场景
        if (!TextUtils.isEmpty(AbsParamsHolder.getInstance().getScene())) {
            params.put("scene", AbsParamsHolder.getInstance().getScene());
        }

        if (extInfo != null && extInfo.size() > 0) {
            params.putAll(extInfo);
        }
        OmegaUtils.trackEvent(eventId, params);
    }
}
