/*
 * Fetches an order's basic payment state over HTTP and listens for cashier push messages,
 * reporting both through a ResultCallback. getTravelOrderInfo stores the callback, posts base
 * parameters to the getPayBasicInfo endpoint and then makes sure one push listener is registered.
 * handleHttpResult switches to the UI thread and turns a JSONObject reply into payStatus,
 * downgrade and blockType, or any other reply into an err entry. Push payloads are decoded as
 * UnifiedCashierMessage and delivered on the UI thread through whichever callback the latest
 * getTravelOrderInfo call stored.
 */
package com.didi.pay;

import android.content.Context;

import com.didi.api.impl.ResultCallback;
import com.didi.api.impl.TravelOrderInfoInter;
import com.didi.hummer.HummerSDK;
import com.didi.pay.activity.HummerOneCarExternalActivity;
import com.didi.pay.activity.HummerPayActivity;
import com.didi.pay.orderinfo.BasicPayInfo;
import com.didi.pay.context.ActivityStack;
import com.didi.payment.base.domain.UPBaseUrlFactory;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.hummer.net.UPNetwork;
import com.didi.payment.hummer.utils.HummerPayApolloUtils;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didi.raven.RavenSdk;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.util.SystemUtil;
import com.didi.universal.pay.sdk.method.proto.UnifiedCashierMessage;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.reflect.TypeToken;
import com.squareup.wire.Wire;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderInfoUtil implements TravelOrderInfoInter {

    /**
     * Overwritten by every getTravelOrderInfo call and read when a push arrives, so pushes reach
     * the most recent caller; while it is null, pushes are dropped.
     */
    private ResultCallback mResultCallback;

    /**
     * One map reused for every push: oid, code and msg are overwritten in place and the same
     * instance is handed to the callback each time.
     */
    private HashMap<String, Object> mResultMap = new HashMap<>();

    /**
     * Non-null once registered with DPushManager, which limits registration to one per instance.
     */
    private DPushLisenter mPushListener;

    @Override
    public void getTravelOrderInfo(Context context, String oid, String productId, ResultCallback resultCallback) {
        this.mResultCallback = resultCallback;
        // Raven tracing is set up before any request or trace call below.
        UPRavenUtil.init(HummerSDK.appContext);
        // Start time for the request duration passed to trackRequest on success.
        long startTime = System.currentTimeMillis();
        Map<String, Object> request = new HashMap<>();
        Map<String, String> body = buildBaseParams(context, oid, productId);
        request.put("baseURL", UPBaseUrlFactory.getBaseUrl(0).chinaDomain());
        request.put("path", "/gulfstream/pay/v1/client/getPayBasicInfo");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("DidiCashier-Version", "5.2.9");
        request.put("headers", headers);
        request.put("body", body);
        // Returns null when the request map is not valid; then no HTTP result reaches the callback
        // and only a network_error trace is recorded.
        final HttpRequest httpRequest = UPNetwork.convertToHttpRequest(request);
        if (httpRequest != null) {
            final String url = httpRequest.baseURL + httpRequest.path;
            PayHttpManager.getInstance().post(url, httpRequest.headers, httpRequest.body, new HttpCallback() {

                @Override
                public void onSuccess(Object obj) {
                    // Uses the resultCallback argument, not the field, so this reply goes to its
                    // own caller even if a later call has replaced mResultCallback.
                    handleHttpResult(resultCallback, obj);
                    RavenSdk.getInstance().trackRequest("1190", httpRequest.path, "",
                            httpRequest.body, obj, startTime, System.currentTimeMillis(), 0);
                }

                @Override
                public void onFailure(HttpError error) {
                    // The HttpError is passed as the result; since it is not a JSONObject,
                    // handleHttpResult reports it as a failure under err.
                    handleHttpResult(resultCallback, error);
                    UPRavenUtil.traceError("onFailure", UPNetwork.getErrMsg(error, url));
                }

            });
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("msg", "invoke get failed, request not valid");
            UPRavenUtil.trace("network_error", map);
        }
        // Runs on every call, including after a failed request build. The push listener is
        // registered once and then reused.
        initPushManager();
    }

    /**
     * Repeat calls return at once when a listener already exists.
     */
    private void initPushManager() {
        if (mPushListener != null) {
            return;
        }
        mPushListener = new DPushLisenter() {
            @Override
            public DPushType pushType() {
                return DPushType.TENCENT_PUSH;
            }

            @Override
            public void pushBody(DPushBody dPushBody) {
                // A push with no data, or one arriving before any getTravelOrderInfo call has set
                // the callback, is ignored.
                if (dPushBody == null || dPushBody.getData() == null || mResultCallback == null) {
                    return;
                }
                try {
                    // Decodes the raw push bytes; a parse failure is caught below and only
                    // printed, so that push yields no callback.
                    Wire wire = new Wire();
                    final UnifiedCashierMessage message = wire.parseFrom(dPushBody.getData(),
                            UnifiedCashierMessage.class);
                    // Decoding runs on the push thread; the map update and the callback run on the
                    // UI thread.
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An absent code falls back to UnifiedCashierMessage.DEFAULT_CODE.
                            int code = Wire.get(message.code, UnifiedCashierMessage.DEFAULT_CODE).intValue();
                            // code 2 is ignored while the cashier page is in front
                            if (isInCashierPage() && code == 2) {
                                return;
                            }
                            if (mResultMap == null) {
                                mResultMap = new HashMap<>();
                            }
                            // Absent oid and msg become empty strings.
                            mResultMap.put("oid", Wire.get(message.oid, ""));
                            mResultMap.put("code", code);
                            mResultMap.put("msg", Wire.get(message.msg, ""));
                            // The success flag is true for every push; the outcome is carried in
                            // code.
                            mResultCallback.onResult(true, mResultMap);
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public String topic() {
                return String.valueOf(2304);
            }
        };
        DPushManager.getInstance().registerPush(mPushListener);
    }

    /**
     * 判断当前是否在收银台页面
     * @return true：在收银台页面  false：不在收银台页面
     */
    private boolean isInCashierPage() {
        // Only the top of the activity stack counts: a cashier activity lower in the stack gives
        // false.
        if (ActivityStack.getInstance() != null
                && ActivityStack.getInstance().peek() != null) {
            return ActivityStack.getInstance().peek() instanceof HummerPayActivity
                    || ActivityStack.getInstance().peek() instanceof HummerOneCarExternalActivity;
        }
        return false;
    }

    /**
     * Builds the form body for getPayBasicInfo as string pairs. _t and nonce_str come from two
     * separate phoneTimeLong calls, and uuid and suuid both take customId.
     */
    public static Map<String, String> buildBaseParams(Context context, String oid, String productId) {
        HashMap<String, String> result = new HashMap<>();
        result.put("vcode", "" + WsgSecInfo.appVersionCode(context));
        result.put("appversion", WsgSecInfo.appVersionName(context));
        // Raw map holding lang and token; a key missing here puts null into the body below.
        Map map = PayBaseParamUtil.getStringParams(context, Arrays.asList("lang", "token"));
        result.put("channel", SystemUtil.getChannelId());
        result.put("datatype", "1");
        result.put("_t", "" + WsgSecInfo.phoneTimeLong(context));
        result.put("oid", oid);
        result.put("product_id", productId);
        result.put("token", (String) map.get("token"));
        result.put("nonce_str", "" + WsgSecInfo.phoneTimeLong(context));
        result.put("uuid", WsgSecInfo.customId());
        result.put("suuid", WsgSecInfo.customId());
        result.put("lang", (String) map.get("lang"));
        result.put("app_uni_id", WsgSecInfo.packageName(context));
        // Terminal code looked up from the app's package name.
        result.put("tc_terminal", HummerPayApolloUtils.getTcTerminal(WsgSecInfo.packageName(context)));
        return result;
    }

    private static void handleHttpResult(final ResultCallback callback, final Object object) {
        // Also covers a null HttpError: the failure is traced and the callback is never called.
        if (callback == null || object == null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("msg", "handleHttpResult failed, callback or object not valid");
            UPRavenUtil.trace("network_error", map);
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                // Only a JSONObject counts as success; it is re-parsed from its text into
                // BasicPayInfo and three fields are copied out.
                if (object instanceof JSONObject) {
                    BasicPayInfo info = (BasicPayInfo) GsonUtil.fromJson(object.toString(), new TypeToken<BasicPayInfo>() {
                    }.getType());
                    map.put("payStatus", info.payStatus);
                    map.put("downgrade", info.downgrade);
                    map.put("blockType", info.blockType);
                    callback.onResult(true, map);
                } else {
                    // Any other object, such as an HttpError, is serialised to JSON under err and
                    // reported with false.
                    map.put("err", GsonUtil.toJson(object));
                    callback.onResult(false, map);
                }
            }
        });
    }
}
