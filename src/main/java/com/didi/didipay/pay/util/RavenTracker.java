/*
 * Wraps the Raven SDK under one SDK id. Initialisation can set common header attributes and a
 * config of phone, Omega id and user id, and the helpers send custom events, request errors,
 * exceptions and request/response tracks under that id. Request and response bodies are serialised
 * with Gson and passed through DidipaySMUtils.encryptSm4 before they are attached.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.raven.model.RavenRequestTrack;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;
import com.valrelin.function.utils.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * raven 埋点与网络请求错误信息上报
 **/
public class RavenTracker {
    private static final String SDK_AID = "1193";
    private static final String SDK_VERSION = "0.8.0";
    private final static Gson gson = new Gson();

    /**
     * raven SDK初始化
     * @param context
     */
    public static void initRaven(Context context) {
        // Skips init when RavenSdk reports it is already initialised, so repeated calls do not
        // reinitialise it; any exception is printed and swallowed.
        try {
            if (!RavenSdk.isInit()) {
                RavenSdk.init(context);
            }

            // Attributes and config are set only when EventTracker.isDisabledByConfig returns true
            // for this id.
            if (EventTracker.isDisabledByConfig(SDK_AID)) {
                // 设置总参数
                Map<String, String> commonParamsMap = CommonParamsProvider.getHeaders();
                // Headers are copied into an Object map so x-sdk-version can be added next to
                // them.
                Map<String, Object> commonParams = new HashMap<>(commonParamsMap);
                commonParams.put("x-sdk-version", TextUtils.isEmpty(SDK_VERSION) ? "unKnow" : SDK_VERSION);
                RavenSdk.getInstance().setAttrs(SDK_AID, commonParams);

                // 设置总参数完成后, 设置config参数
                setRavenConfig(context);

                // 3s之后再次设置config
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // Config is applied now and again 3 s later on the main thread, reading phone,
                    // Omega id and uid afresh each time, so values that appear in between are
                    // picked up.
                    scheduleConfigRefresh(context);
                }, 3000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷新配置
    private static void scheduleConfigRefresh(Context context) {
        setRavenConfig(context);
    }

    private static void setRavenConfig(Context context) {
        try {
            Map<String, String> config = new HashMap<>();
            config.put("aid", SDK_AID);
            // An empty phone is sent as unKnow, while an empty uid is left out rather than sent
            // blank.
            config.put("p", TextUtils.isEmpty(AppInfoUtils.getPhone()) ? "unKnow" : AppInfoUtils.getPhone());

            config.put("oid", Omega.getOmegaId());
            String userId = OneLoginFacade.getStore().getUid();
            if (!TextUtils.isEmpty(userId)) {
                config.put("uid", userId);
            }
            RavenSdk.getInstance().setConfig(SDK_AID, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 事件 APP自定义事件
     */
    public static void trackEvent2(String eventId, Map<String, Object> value) {
        RavenSdk.getInstance().trackEvent(SDK_AID, eventId, value);
    }

    /**
     * 事件 sdk service埋点
     */
    public static void trackEvent3(String eventId) {
        // Passes null attributes, so only the event id is recorded.
        RavenSdk.getInstance().trackEvent(SDK_AID, eventId, null);
    }


    /**
     * 网络错误
     *
     * @param httpUrl      请求地址
     * @param reqParams    网络请求参数
     * @param responseCode http 状态码
     * @param responseBody 响应内容
     */
    public static void trackRequestError(String httpUrl, Map<String, Object> reqParams, int responseCode, Object responseBody) {
        // The error is keyed by the URL, with the message being the URL plus requestError, and
        // attributes for the HTTP code, an empty trace id, and r_params.req and r_response.resp,
        // both built from responseBody.
        Map<String, Object> value = new HashMap<>();
        String errorMessage = "requestError";
        // url特殊信息
        value.put("r_url", httpUrl);
        value.put("r_http_code", responseCode);
        value.put("r_type", errorMessage);
        // req参数
        Map<String, String> reqEncryptParams = new HashMap<>();
        String encryptParams = gson.toJson(responseBody);
        String decryptParams = DidipaySMUtils.encryptSm4(encryptParams);
        reqEncryptParams.put("req", decryptParams);
        value.put("r_params", reqEncryptParams);
        value.put("r_trace_id", "");

        // r_response
        Map<String, String> r_response = new HashMap<>();
        String response = gson.toJson(responseBody);
        String decryptResponse = DidipaySMUtils.encryptSm4(response);
        r_response.put("resp", decryptResponse);
        value.put("r_response", r_response);

        RavenSdk.getInstance().trackError(SDK_AID, httpUrl, httpUrl + " " + errorMessage, value);
    }

    // ravenSDK异常错误信息上报
    public static void trackException(String errorType, Exception e, Map<String, Object> value) {
        // The Exception object itself goes to Raven with errorType and the extra attributes.
        RavenSdk.getInstance().trackError(SDK_AID, errorType, e, value);
    }

    // ravenSDK track()关联埋点 {res}
    public static void trackResponse(RavenRequestTrack requestTrack, Object respBody) {
        // The body is serialised to JSON, then passed through DidipaySMUtils.encryptSm4 before it is
        // attached under "resp".
        Map<String, String> resp = new HashMap<>();
        String decryptResp = DidipaySMUtils.encryptSm4(gson.toJson(respBody));
        resp.put("resp", decryptResp);
        requestTrack.track(SDK_AID, "", resp);
    }

    // ravenSDK track()关联埋点 new RavenRequestTrack()
    public static RavenRequestTrack createRequestTrack(String url, Object bizBody) {
        // The returned track carries the encrypted request body under req; trackResponse later
        // adds the response to the same track object.
        Map<String, String> reqcipher = new HashMap<>();
        String decryptBizBody = DidipaySMUtils.encryptSm4(gson.toJson(bizBody));
        reqcipher.put("req", decryptBizBody);
        return new RavenRequestTrack(url,reqcipher);
    }
}
