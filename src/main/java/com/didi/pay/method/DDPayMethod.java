/*
 * Bridges the cashier's pay scenes to the DidiPayApi SDK. Each overridden hook turns the incoming
 * parameter map into a JSON string or an argument set, calls one SDK entry point and maps the SDK
 * outcome to an integer code: 0 for success and 1 for failure, with doPay also reporting 2 for
 * cancel. The UTM object is built once in the constructor and read later by doPay, while
 * buildParams supplies a per-call tracking map that five of the hooks add. Only doPay routes its
 * result through dispatchResult onto the main thread; the other hooks invoke the callback directly
 * from the SDK listener or the catch block.
 */
package com.didi.pay.method;

import android.content.Context;
import android.text.TextUtils;

import com.didi.paysdk_api.DidiPayApi;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayResultListener;
import com.didi.pay.util.MainThreadPoster;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.base.utils.PayParams;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DDPayMethod extends PayMethod {

    /**
     * Built by the constructor from the didipayUtm* entries and read only by doPay. It stays null
     * when "didipayUtmSource" is absent or when an exception is thrown before the object is
     * created.
     */
    private JSONObject utmInfo;

    /**
     * Same as the three-argument constructor with no initial parameters, so utmInfo stays null and
     * a warning is logged.
     */
    public DDPayMethod(int methodType, Context context) {
        this(methodType, context, null);
    }

    public DDPayMethod(int methodType, Context context, Map<String, Object> parameters) {
        super(methodType, context);

        // The UTM object is built only when "didipayUtmSource" is present. Input keys are renamed:
        // didipayUtmSource becomes app, didipayUtmMedium becomes scene, didipayUtmCampaign becomes
        // channel and didipayChannelId becomes channelId. JSONObject.put removes a field whose
        // value is null, so any lookup that yields null leaves that field out instead of storing
        // null.
        if (parameters != null && parameters.containsKey("didipayUtmSource")) {
            try {
                PayParams payParams = new PayParams(parameters);
                utmInfo = new JSONObject();
                utmInfo.put("app", payParams.get("didipayUtmSource", null));
                utmInfo.put("scene", payParams.get("didipayUtmMedium", null));
                utmInfo.put("channel", payParams.get("didipayUtmCampaign", null));
                utmInfo.put("channelId", payParams.get("didipayChannelId", null));
            } catch (Exception e) {
                // A failure here only prints the stack trace. Construction still succeeds, and
                // utmInfo may be left null or only partly filled.
                e.printStackTrace();
            }
        }

        // Logs a warning when no UTM object exists; otherwise it logs the object's JSON text.
        if (utmInfo == null ) {
            PayLogger.warn("HummerPay", "PayMethod", "DDPayMethod created, utmInfo not assigned.");
        } else {
            PayLogger.info("HummerPay", "PayMethod", "DDPayMethod created, utmInfo: " + utmInfo);
        }
    }

    /**
     * Builds the payment order JSON for DidiPayApi.startPay and reports 0, 1 or 2 for the SDK's
     * success, failure and cancel callbacks. A null map reports 1, as does any exception while
     * building the JSON or starting the SDK call. Every outcome goes through dispatchResult, so
     * the callback runs on the main thread and always receives a null message and null data.
     */
    @Override
    protected void doPay(Map<String, Object> parameters, final ResultCallback callback) {
        if (parameters != null) {
            PayParams payParams = new PayParams(parameters);
            try {
                JSONObject jsonObject = new JSONObject();
                // The token comes from the map when it has a "token" key, and otherwise from
                // PayParamUtils for this context. bindCard, verify and upgrade resolve the token
                // the same way.
                jsonObject.put("token", payParams.has("token") ? payParams.get("token", "") : PayParamUtils.getParam(context, "token"));
                // Several input keys are renamed for the SDK: "prepayid" becomes "prepay_id",
                // "nonceStr" becomes "noncestr" and "timeStamp" becomes "timestamp".
                jsonObject.put("merchant_id", payParams.get("merchant_id", ""));
                jsonObject.put("prepay_id", payParams.get("prepayid", ""));
                jsonObject.put("noncestr", payParams.get("nonceStr", ""));
                jsonObject.put("out_trade_no", payParams.get("out_trade_no", ""));
                jsonObject.put("sign", payParams.get("sign", ""));
                jsonObject.put("sign_type", payParams.get("sign_type", ""));
                jsonObject.put("timestamp", payParams.get("timeStamp", ""));
                // The device number is read through AppInfoUtil for this context, not from the
                // caller's map.
                jsonObject.put("device_no", AppInfoUtil.getDeviceNo(context));
                jsonObject.put("", this.utmInfo);
                jsonObject.put("", new JSONObject(buildParams(payParams)));

                DidiPayApi.startPay(context, jsonObject.toString(), new DiDiPayCallBack() {

                    @Override
                    public void onSuccess() {
                        dispatchResult(0, callback);
                    }

                    @Override
                    public void onFailed() {
                        dispatchResult(1, callback);
                    }

                    @Override
                    public void onCancel() {
                        dispatchResult(2, callback);
                    }

                });
            } catch (Exception e) {
                dispatchResult(1, callback);
            }
        } else {
            dispatchResult(1, callback);
        }
    }

    /**
     * Opens the SDK's bind-card page with the token, optional agreement flags and tracking
     * parameters. The listener reports 0 when the SDK code equals the success code and 1
     * otherwise, including a null code, and forwards the SDK's result map either way. It calls the
     * callback directly rather than through dispatchResult. Any exception while building the
     * request reports 1 with an empty map.
     */
    @Override
    protected void bindCard(Map<String, Object> parameters, ResultCallback callback) {
        PayLogger.info("HummerPay", "PayMethod", "bindCard");
        try {
            PayParams payParams = new PayParams(parameters);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", payParams.has("token") ? payParams.get("token", "") : PayParamUtils.getParam(context, "token"));
            // Agreement fields are copied only when present, so the SDK sees no key at all when
            // the caller does not set them.
            if (payParams.has("needAgreement")) {
                jsonObject.put("needAgreement", payParams.get("needAgreement", ""));
            }
            if (payParams.has("agreementSelected")) {
                jsonObject.put("agreementSelected", payParams.get("agreementSelected", -1));
            }
            jsonObject.put("", new JSONObject(buildParams(payParams)));

            DidiPayApi.openBindCardPage(context, jsonObject.toString(), new DiDiPayResultListener() {
                @Override
                public void onResult(DDPSDKCode resultCode, String s, Map map) {
                    // The received code and the success constant belong to two different
                    // DDPSDKCode classes, so they are compared by their integer codes. Every
                    // DiDiPayResultListener in this class uses the same comparison.
                    if (resultCode != null && resultCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        callback.onResult(0, null, map);
                    } else {
                        callback.onResult(1, null, map);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(1, null, new HashMap<>());
        }
    }

    /**
     * Starts the SDK password check with the token, two fixed page settings and a nested
     * agreementParams object. Results map to 0 or 1 exactly as in bindCard, and an exception
     * reports 1 with an empty map.
     */
    @Override
    protected void verify(Map<String, Object> parameters, ResultCallback callback) {
        PayLogger.info("HummerPay", "PayMethod", "bindCard");
        try {
            PayParams payParams = new PayParams(parameters);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", payParams.has("token") ? payParams.get("token", "") : PayParamUtils.getParam(context, "token"));

            // These two values are sent unchanged on every call, whatever the map holds.
            jsonObject.put("bioScene", "3");
            jsonObject.put("pwdPageStyle", "2");

            // The caller's agreement keys are renamed for the SDK: needAgreement becomes
            // needOpenAgreement, agreementUrl becomes agreementInfoUrl, agreementTitle becomes
            // title and agreementDesc becomes describe. agreementSelected and agreementName keep
            // their names, and absent keys are left out.
            JSONObject agreementParams = new JSONObject();
            if (payParams.has("needAgreement")) {
                agreementParams.put("needOpenAgreement", payParams.get("needAgreement", ""));
            }
            if (payParams.has("agreementSelected")) {
                agreementParams.put("agreementSelected", payParams.get("agreementSelected", -1));
            }
            if (payParams.has("agreementUrl")) {
                agreementParams.put("agreementInfoUrl", payParams.get("agreementUrl", ""));
            }
            if (payParams.has("agreementTitle")) {
                agreementParams.put("title", payParams.get("agreementTitle", ""));
            }
            if (payParams.has("agreementDesc")) {
                agreementParams.put("describe", payParams.get("agreementDesc", ""));
            }
            if (payParams.has("agreementName")) {
                agreementParams.put("agreementName", payParams.get("agreementName", ""));
            }
            // agreementParams is always attached, as an empty object when the map has none of
            // these keys.
            jsonObject.put("agreementParams", agreementParams);

            jsonObject.put("", new JSONObject(buildParams(payParams)));

            DidiPayApi.verifyPassword(context, jsonObject.toString(), new DiDiPayResultListener() {

                @Override
                public void onResult(DDPSDKCode ddpsdkCode, String s, Map map) {
                    if (ddpsdkCode != null && ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        callback.onResult(0, null, map);
                    } else {
                        callback.onResult(1, null, map);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(1, null, new HashMap<>());
        }
    }

    /**
     * Opens a generic SDK page from the whole parameter map. The map must be non-null and
     * writable, because "scene" is set before the try block, and an exception there escapes this
     * method instead of reaching the callback. The result mapping and the exception path match
     * bindCard.
     */
    @Override
    protected void open(Map<String, Object> parameters, ResultCallback callback) {
        PayLogger.info("HummerPay", "PayMethod", "open");
        // This writes into the caller's own map before serialising. Both the JSON sent to the SDK
        // and the caller's map afterwards carry scene 10, and any earlier scene value is replaced.
        parameters.put("scene", 10);
        try {
            JSONObject jsonObject = new JSONObject(GsonUtil.toJson(parameters));
            // The stored token always replaces a "token" entry that came from the serialised map.
            // The other hooks prefer the map's token instead.
            jsonObject.put("token", PayParamUtils.getParam(context, "token"));


            PayParams payParams = new PayParams(parameters);
            Map<String, String> params = buildParams(payParams);
            if (params == null) {
                params = new HashMap<>();
            }
            // source_from is added after buildParams, so it replaces any same-named entry that
            // came from the caller's custom parameters.
            params.put("source_from", "NEW_UNIPAY");
            jsonObject.put("", new JSONObject(params));

            DidiPayApi.openCommonPage(context, jsonObject.toString(), new DiDiPayResultListener() {
                @Override
                public void onResult(DDPSDKCode resultCode, String s, Map map) {
                    if (resultCode != null && resultCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        callback.onResult(0, null, map);
                    } else {
                        callback.onResult(1, null, map);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(1, null, new HashMap<>());
        }
    }

    /**
     * Starts the SDK face-authentication flow with the token and up to three optional source
     * fields; no tracking parameters are added. Unlike the other hooks, success forwards the SDK's
     * message string as well as its map. Failure sends null for both, and an exception reports 1
     * with an empty message and null data.
     */
    @Override
    protected void upgrade(Map<String, Object> parameters, ResultCallback callback) {
        PayLogger.info("HummerPay", "PayMethod", "upgrade");
        try {
            JSONObject jsonObject = new JSONObject();
            PayParams payParams = new PayParams(parameters);
            jsonObject.put("token", payParams.has("token") ? payParams.get("token", "") : PayParamUtils.getParam(context, "token"));
            if (payParams.has("appSource")) {
                jsonObject.put("appSource", payParams.get("appSource", ""));
            }
            if (payParams.has("usageScene")) {
                jsonObject.put("usageScene", payParams.get("usageScene", ""));
            }
            if (payParams.has("clientSource")) {
                jsonObject.put("clientSource", payParams.get("clientSource", ""));
            }

            DidiPayApi.startFaceAuth(context, jsonObject.toString(), new DiDiPayResultListener() {
                @Override
                public void onResult(DDPSDKCode ddpsdkCode, String s, Map map) {
                    if (ddpsdkCode != null && ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        callback.onResult(0, s, map);
                    } else {
                        callback.onResult(1, null, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(1, "", null);
        }
    }

    /**
     * Forwards only the optional "success" entry to DidiPayApi.handleBiometricPay and reports 0 or
     * 1 from the SDK code. A null map reports 1 without calling the SDK, and a JSONException while
     * building the request reports 1 with an empty message. A null callback is tolerated on every
     * path: the SDK call still happens, but its result is dropped.
     */
    @Override
    protected void biometricsOpen(Map<String, Object> parameters, ResultCallback callback) {
        if (parameters != null) {
            try {
                PayLogger.info("HummerPay", "PayMethod", "biometricsOpen");
                JSONObject jsonObject = new JSONObject();
                PayParams payParams = new PayParams(parameters);
                if (payParams.has("success")) {
                    jsonObject.put("success", payParams.get("success", ""));
                }
                DidiPayApi.handleBiometricPay(context, jsonObject.toString(), new DiDiPayResultListener() {
                    @Override
                    public void onResult(DDPSDKCode ddpsdkCode, String s, Map map) {
                        if (callback != null) {
                            if (ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                                callback.onResult(0, null, map);
                            } else {
                                callback.onResult(1, null, map);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onResult(1, "", null);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(1, null, null);
            }
        }
    }

    /**
     * Passes the sign URL and the nested "extra" and "headers" maps as separate arguments to
     * DidiPayApi.signPayChannel instead of building JSON. A null or empty map reports 1 without
     * calling the SDK, and any exception reports 1 with an empty message.
     */
    @Override
    protected void signPayChannel(Map<String, Object> parameters, ResultCallback callback) {
        if (parameters != null && !parameters.isEmpty()) {
            try {
                PayLogger.info("HummerPay", "PayMethod", "signPayChannel");
                PayParams payParams = new PayParams(parameters);
                String signUrl = payParams.get("signUrl", "");
                HashMap<String, Object> extra = new HashMap<>();
                if (payParams.has("extra")) {
                    // Entries are copied into fresh HashMaps, so an absent key still gives the SDK
                    // an empty map rather than null.
                    extra.putAll(payParams.getMap("extra"));
                }
                HashMap<String, String> headers = new HashMap<>();
                if (payParams.has("headers")) {
                    headers.putAll(payParams.getMap("headers"));
                }

                DidiPayApi.signPayChannel(context, signUrl, extra, headers, new DiDiPayResultListener() {
                    @Override
                    public void onResult(DDPSDKCode ddpsdkCode, String s, Map map) {
                        if (callback != null) {
                            if (ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                                callback.onResult(0, null, map);
                            } else {
                                callback.onResult(1, null, map);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    callback.onResult(1, "", null);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(1, null, null);
            }
        }
    }

    /**
     * Sends every caller entry with a non-empty key and a non-null value, plus the tracking map,
     * to the SDK result page; all other entries are skipped. A null map throws inside the try
     * block and so reports 1 with an empty message. The listener returns early when callback is
     * null; otherwise it reports 0 or 1 with the SDK's map.
     */
    @Override
    protected void openResultPage(Map<String, Object> parameters, final ResultCallback callback) {
        try {
            PayParams payParams = new PayParams(parameters);
            JSONObject authData = new JSONObject();
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    authData.put(entry.getKey(), entry.getValue());
                }
            }
            authData.put("", new JSONObject(buildParams(payParams)));

            DidiPayApi.openResultPageWithParams(context, authData.toString(), new DiDiPayResultListener() {
                @Override
                public void onResult(DDPSDKCode ddpsdkCode, String s, Map map) {
                    if (callback == null) {
                        return;
                    }

                    if (ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        callback.onResult(0, null, map);
                    } else {
                        callback.onResult(1, null, map);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(1, "", null);
            }
        }
    }


    /**
     * Collects tracking values for the SDK requests. The five fixed keys utmSource, utmMedium,
     * utmCampaign, utmContent and channelId are copied when present. A nested custom map, if
     * present and non-empty, is merged last, so its entries replace same-named fixed ones. It
     * never returns null, and a null PayParams gives an empty map. For example, utmSource "a" plus
     * a custom map {utmSource: "b", x: "1"} yields {utmSource: "b", x: "1"}.
     */
    private Map<String, String> buildParams(PayParams payParams) {
        Map<String, String> params = new HashMap<>();
        if (payParams == null) {
            return params;
        }
        if (payParams.has("utmSource")) {
            params.put("utmSource", payParams.get("utmSource", ""));
        }
        if (payParams.has("utmMedium")) {
            params.put("utmMedium", payParams.get("utmMedium", ""));
        }
        if (payParams.has("utmCampaign")) {
            params.put("utmCampaign", payParams.get("utmCampaign", ""));
        }
        if (payParams.has("utmContent")) {
            params.put("utmContent", payParams.get("utmContent", ""));
        }
        if (payParams.has("channelId")) {
            params.put("channelId", payParams.get("channelId", ""));
        }
        if (payParams.has("")) {
            Map customParams = payParams.getMap("");
            if (customParams != null && !customParams.isEmpty()) {
                params.putAll(customParams);
            }
        }
        return params;
    }

    /**
     * Posts the result to the main thread through MainThreadPoster, always with a null message and
     * null data; a null callback skips posting altogether. Only doPay uses it.
     */
    private void dispatchResult(final int resultCode, final ResultCallback callback) {
        if (callback != null) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(resultCode, null, null);
                }
            });
        }
    }
}
