/*
 * Runs a withholding-sign flow and a sign-info query for a payment channel. sign stores the
 * activity and callback, maps the string parameters into a SignParam and passes it to the sign
 * API. The API's result comes back through doSignResult, which reports a code/msg map to the
 * stored callback and shows a toast. getSignInfo builds a POST body with buildBaseParams, sends it
 * to the /passenger/withholdSign path, and sends both success and failure through
 * handleHttpResult, which answers the caller's callback on the UI thread. Because doSignResult
 * reads fields set by sign, sign must run before a result arrives, and a new sign call replaces
 * the target of earlier pending results.
 */
package com.didi.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.api.impl.ResultCallback;
import com.didi.api.impl.SignChannelInter;
import com.didi.hummer.HummerSDK;
import com.didi.pay.orderinfo.BasicPayInfo;
import com.didi.payment.base.domain.UPBaseUrlFactory;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.hummer.net.UPNetwork;
import com.didi.payment.hummer.toast.UPToast;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.payment.paymethod.open.SignApiFactory;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didi.raven.RavenSdk;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignChannelUtil implements SignChannelInter {
    private static final String OPEN_SUCC = "您已成功开通\n免密支付";
    private static final String OPEN_FAIL = "免密支付\n开通失败";
    private static final String OPEN_CANCEL = "您已取消开通\n免密支付";
    /**
     * Set by sign and read when the asynchronous sign result arrives; doSignResult calls it
     * without a null check, so sign must receive a non-null callback.
     */
    private ResultCallback mResultCallback;
    /**
     * Context for the toast shown in doSignResult.
     */
    private Activity activity;
    private HashMap<String, Object> mResultMap = new HashMap<>();
    private Map<String, String> mParamsMap;

    @Override
    public void sign(Activity activity, Map<String, String> paramsMap, ResultCallback resultCallback) {
        this.activity = activity;
        mResultCallback = resultCallback;
        mParamsMap = paramsMap;

        ISignApi signApi = SignApiFactory.create();
        SignParam signParam = new SignParam();
        // bindtype and channel_id must be present decimal integers: "3" becomes 3, but a missing
        // or non-numeric value makes Integer.parseInt throw NumberFormatException before the sign
        // API is called.
        signParam.bindType = Integer.parseInt(paramsMap.get("bindtype"));
        signParam.channelId = Integer.parseInt(paramsMap.get("channel_id"));
        signParam.signScene = paramsMap.get("sign_scene");
        signParam.appId = paramsMap.get("appid");
        signApi.sign(activity, signParam, new SignCompleteCallback() {
            @Override
            public void onResult(int code, String msg, String content) {
                // Every result, whatever its code, is routed to doSignResult.
                doSignResult(code, msg, content);

            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Codes 0 and 1 count as success, -1 as user cancel, and -2 to -9 as failure. Any other code
     * is also reported to the callback as failure and shows the failure toast.
     */
    private void doSignResult(int code, String msg, String content) {
        // A fresh map per result, so callbacks never share entries.
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", code);
        resultMap.put("msg", msg);
        // Starts as the success text; only the failure and cancel branches overwrite it, so codes
        // 0 and 1 keep it.
        String toastMsg = OPEN_SUCC;
        switch (code) {
            case 0:
            case 1:
                //开通成功
                mResultCallback.onResult(true, resultMap);
                break;
            case -2:
            case -3:
            case -4:
            case -5:
            case -6:
            case -7:
            case -8:
            case -9:
            default:
                //开通失败
                mResultCallback.onResult(false, resultMap);
                toastMsg = OPEN_FAIL;
                break;
            case -1:
                //用户取消
                mResultCallback.onResult(false, resultMap);
                toastMsg = OPEN_CANCEL;
                break;
        }
        // The toast follows the callback in every branch; for example, code -1 gives
        // onResult(false, {code=-1, msg=...}) and then the cancel text.
        UPToast.showToast(activity, toastMsg);
    }

    public void getSignInfo(Context context, Map<String, String> paramsMap, final ResultCallback resultCallback) {
        UPRavenUtil.init(HummerSDK.appContext);
        // Start time for the request-tracking record written on success.
        final long startTime = System.currentTimeMillis();
        Map<String, Object> httpParams = new HashMap<>();

        // The body carries the stored token and city as well as the caller's values; see
        // buildBaseParams.
        Map<String, String> paramsPost = buildBaseParams(context, paramsMap);
        httpParams.put("baseURL", UPBaseUrlFactory.getBaseUrl(1).chinaDomain());
        httpParams.put("path", "/passenger/withholdSign");

        HashMap<String, String> headers = new HashMap<>();
        httpParams.put("headers", headers);
        httpParams.put("body", paramsPost);

        final HttpRequest httpRequest = UPNetwork.convertToHttpRequest(httpParams);
        // A null request ends here with only an error trace, and resultCallback is never invoked,
        // so callers cannot count on always getting a reply.
        if (httpRequest != null) {
            // The full URL is base plus path; it is also used in the failure trace.
            final String url = httpRequest.baseURL+httpRequest.path;
            PayHttpManager.getInstance().post(url, httpRequest.headers, httpRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleHttpResult(resultCallback, object);
                    // handleHttpResult may only have posted its work to the UI thread, so this
                    // record can be written before the callback fires.
                    RavenSdk.getInstance().trackRequest("1190", httpRequest.path, "", httpRequest.body,
                            object, startTime, System.currentTimeMillis(), 0);
                }

                @Override
                public void onFailure(HttpError httpError) {
                    // The error object goes through the same handler; unless it is a JSONObject,
                    // it lands in the failure branch with its Gson serialization under "err".
                    handleHttpResult(resultCallback, httpError);
                    UPRavenUtil.traceError("onFailure", UPNetwork.getErrMsg(httpError, url));
                }
            });
        } else {
            HashMap<String, Object> errMsg = new HashMap<>();
            errMsg.put("msg", "invoke get failed, request not valid");
            UPRavenUtil.trace("network_error", errMsg);
        }
    }

    /**
     * Builds the POST body as a new string map; absent input keys become null values instead of
     * being skipped.
     */
    public static Map<String, String> buildBaseParams(Context context, Map<String, String> paramsMap) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appversion", WsgSecInfo.appVersionName(context));
        List<String> keyList = Arrays.asList("lang", "token");
        Map<String, String> keyMap = PayBaseParamUtil.getStringParams(context, keyList);
        params.put("bindtype", paramsMap.get("bindtype"));
        params.put("channel_id", paramsMap.get("channel_id"));
        params.put("sign_scene", paramsMap.get("sign_scene"));
        params.put("suuid", paramsMap.get("uuid"));//上游参数uuid，实际传输字段suuid
        String fcityId = paramsMap.get("fcityid");
        // An empty or missing fcityid falls back to the stored trip_city_id; for example, fcityid
        // "" with trip_city_id 5 sends "5".
        params.put("fcityid", TextUtils.isEmpty(fcityId) ? String.valueOf(PayBaseParamUtil.getIntParam(context, "trip_city_id")) : fcityId);
        String token = keyMap.get("token");
        // The token comes from the stored params first, then from the login store, and is empty
        // when neither is available.
        params.put("token", TextUtil.isEmpty(token) ? OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getToken() : token);
        params.put("polling_times", String.valueOf(1));
        return params;
    }

    private static void handleHttpResult(final ResultCallback resultCallback, final Object object) {
        // A null callback or response only logs a trace and returns, so the caller hears nothing.
        if (resultCallback == null || object == null) {
            HashMap<String, Object> errMsg = new HashMap<>();
            errMsg.put("msg", "handleHttpResult failed, callback or object not valid");
            UPRavenUtil.trace("network_error", errMsg);
            return;
        }
        // Results are delivered on the UI thread, whatever thread the HTTP callback used.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> hashMap = new HashMap<>();
                // Only a JSONObject counts as success; it is re-parsed with Gson into
                // BasicPayInfo, and only payStatus, downgrade and blockType are passed on.
                if (object instanceof JSONObject) {
                    Type type = new TypeToken<BasicPayInfo>() {
                    }.getType();
                    BasicPayInfo basicPayInfo = (BasicPayInfo) GsonUtil.fromJson(object.toString(), type);
                    hashMap.put("payStatus", basicPayInfo.payStatus);
                    hashMap.put("downgrade", basicPayInfo.downgrade);
                    hashMap.put("blockType", basicPayInfo.blockType);
                    resultCallback.onResult(true, hashMap);
                } else {
                    hashMap.put("err", GsonUtil.toJson(object));
                    resultCallback.onResult(false, hashMap);
                }
            }
        });
    }
}
