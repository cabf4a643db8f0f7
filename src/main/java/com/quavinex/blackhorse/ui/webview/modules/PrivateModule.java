/*
 * Exposes JavaScript-callable bridge methods, under the names in their annotations, to pages
 * hosted in a hybrid WebView container. Every handler first reports its use to BridgeCompat. If
 * the constructor created an SRDQingJuJsModule, the handler passes the call to it and does nothing
 * else. Otherwise it reads the JSON parameters and forwards them to the WebViewListener that the
 * container's WebView implements, or to the payment and routing libraries. Results reach the page
 * through the JsCallback, either at once or later from a listener or router callback.
 */
package com.quavinex.blackhorse.ui.webview.modules;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.tech.router.Router;
import com.didi.bike.ammox.tech.router.RouteCallback;
import com.didi.onecar.base.ActivityStack;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.payment.thirdpay.api.PayChannel;
import com.didi.payment.thirdpay.api.PayChannelFactory;
import com.didi.ride.jsbridge.BridgeCompat;
import com.quavinex.blackhorse.baseservice.webview.WebViewListener;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateModule extends BaseHybridModule {
    private static final String TAG = "PrivateModule";

    /**
     * Set only when the container's WebView implements WebViewListener; the non-delegated handlers
     * below call it directly.
     */
    private WebViewListener mContainer;
    public static final String MODULE_NAME = "BlackHorseBridge";
    /**
     * Application context from the container's activity, used to create the Alipay channel and to
     * look up error strings.
     */
    private Context mContext;
    /**
     * Non-null only when the SRD bridge flag was on at construction; while non-null, every handler
     * hands its call to this module and skips its own logic.
     */
    private SRDQingJuJsModule mSRDJsModule;
    /**
     * Kept so route can read the container's activity at call time.
     */
    private final HybridableContainer mHybridContainer;

    public PrivateModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
        mHybridContainer = hybridableContainer;
        if (hybridableContainer.getWebView() instanceof WebViewListener) {
            mContainer = (WebViewListener) hybridableContainer.getWebView();
        }
        mContext = hybridableContainer.getActivity().getApplicationContext();
        // is user srd module
        if(BridgeCompat.getInstance().isUserSrdBridgeEnabled()){
            mSRDJsModule = new SRDQingJuJsModule(hybridableContainer);
        }
    }

    @JsInterface(value = "qrScan")
    public void qrScan(JSONObject params, final JsCallback callback) {

        // Reporting comes before the delegation check, so a call is counted on either path.
        BridgeCompat.getInstance().reportBridgeUse("qrScan");

        // 如果是使用SRD bridge，走SRD bridge逻辑
        if(mSRDJsModule != null){
            mSRDJsModule.qrScan(params, callback);
            return;
        }

        Logger.info(TAG, "qrScan");
        // The page is answered from the listener's callback. onData wraps the delivered value
        // under "vehicleId", and onSuccess answers with an empty object. If put fails, the stack
        // trace is printed and the empty object is still sent.
        mContainer.removeCallback(new WebViewListener.Callback() {
            @Override
            public void onData(Object data) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("vehicleId", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(jsonObj);
            }

            @Override
            public void onSuccess() {
                callback.onCallBack(new JSONObject());
            }
        });
    }

    @JsInterface(value = "selectCoupon")
    public void selectCoupon(JSONObject params, final JsCallback callback) {

        BridgeCompat.getInstance().reportBridgeUse("selectCoupon");

        // 如果是使用SRD bridge，走SRD bridge逻辑
        if(mSRDJsModule != null){
            mSRDJsModule.selectCoupon(params, callback);
            return;
        }

        Logger.info(TAG, "selectCoupon");
        // The null fallback means a missing "id" skips setSubtitle, yet the page still gets an
        // empty object back.
        String couponId = params.optString("id", null);
        if (couponId != null) {
            mContainer.setSubtitle(couponId);
        }
        callback.onCallBack(new JSONObject());
    }


    @JsInterface(value = "selectCard")
    public void selectCard(JSONObject params, final JsCallback callback) {

        BridgeCompat.getInstance().reportBridgeUse("selectCard");

        // 如果是使用SRD bridge，走SRD bridge逻辑
        if(mSRDJsModule != null){
            mSRDJsModule.selectCard(params, callback);
            return;
        }

        Logger.info(TAG, "selectCard");
        // Same pattern as selectCoupon: a present "id" goes to openScheme, and the page is
        // answered either way.
        String cardId = params.optString("id", null);
        if (cardId != null) {
            mContainer.openScheme(cardId);
        }
        callback.onCallBack(new JSONObject());
    }

    @JsInterface(value = "setNavBtnTitle")
    public void setNavTitle(JSONObject params, final JsCallback callback) {

        BridgeCompat.getInstance().reportBridgeUse("setNavBtnTitle");

        // 如果是使用SRD bridge，走SRD bridge逻辑
        if(mSRDJsModule != null){
            mSRDJsModule.setNavTitle(params, callback);
            return;
        }

        Logger.info(TAG, "selectCoupon");
        String icon = params.optString("icon", null);
        String word = params.optString("word", null);
        // "show" defaults to true when absent. icon and word may be null and are passed on
        // unchanged.
        boolean show = params.optBoolean("show", true);
        mContainer.storeValue(icon, word, show);
        callback.onCallBack(new JSONObject());
    }


    @JsInterface(value = "recoverOrder")
    public void recoverOrder(JSONObject params, final JsCallback callback) {

        BridgeCompat.getInstance().reportBridgeUse("recoverOrder");

        // 如果是使用SRD bridge，走SRD bridge逻辑
        if(mSRDJsModule != null){
            mSRDJsModule.recoverOrder(params, callback);
            return;
        }

        Logger.info(TAG, "recoverOrder, params: " + params);
        // optString gives "" for a missing key. Long.parseLong then throws, the error is logged,
        // and orderIdStr stays 0. Example: "12345" reports with id 12345, while "-5" parses but
        // fails the check below, so nothing is reported.
        String orderId = params.optString("orderIdStr");
        long orderIdStr = 0;
        try {
            orderIdStr = Long.parseLong(orderId);
        } catch (Throwable e) {
            Logger.error(TAG, e.toString());
        }
        if (orderIdStr > 0) {
            // Missing fields default to 0 through optInt.
            int businessType = params.optInt("bizType");
            int orderStatus = params.optInt("orderStatus");
            int payStatus = params.optInt("payStatus");
            mContainer.reportEvent(businessType, orderIdStr, orderStatus, payStatus);
        }
        callback.onCallBack(new JSONObject());
    }

    @JsInterface(value = "openNative")
    public void openPage(JSONObject params, final JsCallback callback) {

        BridgeCompat.getInstance().reportBridgeUse("openNative");

        // 如果是使用SRD bridge，走SRD bridge逻辑
        if(mSRDJsModule != null){
            mSRDJsModule.openNative(params, callback);
            return;
        }

        Logger.info(TAG, "openNative" + params);
        String scheme = params.optString("scheme");
        // Only two schemes act: "payDeposit" calls onRefresh and "autoPayList" calls onBack. Any
        // other value, or an empty one, just gets an empty reply.
        if (!TextUtils.isEmpty(scheme)) {
            if ("payDeposit".equals(scheme)) {
                mContainer.onRefresh();
            } else if ("autoPayList".equals(scheme)) {
                mContainer.onBack();
            }
        }
        callback.onCallBack(new JSONObject());
    }

    @JsInterface(value = "sendHmMsg")
    public void sendHmMsg(JSONObject params, final JsCallback callback) {

        BridgeCompat.getInstance().reportBridgeUse("sendHmMsg");

        // 如果是使用SRD bridge，走SRD bridge逻辑
        if(mSRDJsModule != null){
            mSRDJsModule.sendHmMsg(params, callback);
            return;
        }

        Logger.info(TAG, "sendHmMsg");
        // path is null when "action" is absent and is passed to openUrl as is.
        String path = params.optString("action", null);
        mContainer.openUrl(path);
        callback.onCallBack(new JSONObject());
    }

    @JsInterface(value = "hmPay")
    public void hmPay(JSONObject params, final JsCallback callback) {

        BridgeCompat.getInstance().reportBridgeUse("hmPay");

        // 如果是使用SRD bridge，走SRD bridge逻辑
        if(mSRDJsModule != null){
            mSRDJsModule.hmPay(params, callback);
            return;
        }

        Logger.info(TAG, "hmPay: " + params);
        final String outTradeId = params.optString("outTradeId");
        final String orderId = params.optString("orderId");
        final String sku = params.optString("sku");
        final int bizType = params.optInt("bizType");
        // Both stay null when "degradeBlackChannel" is missing or not an object. getJSONObject
        // throws, the error is logged at info level, and the request still goes out.
        String degradeBlackChannel = null;
        String degradeBlackContent = null;
        try {
            JSONObject jsonObject = params.getJSONObject("degradeBlackChannel");
            degradeBlackChannel = jsonObject.optString("channel");
            degradeBlackContent = jsonObject.optString("content");
        } catch (JSONException e) {
            Logger.info(TAG, e.toString());
        }

        mContainer.sendRequest(new WebViewListener.Callback() {
            @Override
            public void onData(Object data) {
                // A Bundle result becomes {"status": s, "msg": m}. status is -1 when the bundle
                // has no "status", and "msg" is left out when empty. Any other data yields an
                // empty object.
                if (data != null && data instanceof Bundle) {
                    Bundle bundle = (Bundle) data;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", bundle.getInt("status", -1));
                        String msg = bundle.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            jsonObject.put("msg", msg);
                        }
                    } catch (JSONException e) {
                        Logger.error(TAG, e.toString());
                    }
                    callback.onCallBack(jsonObject);
                } else {
                    callback.onCallBack(new JSONObject());
                }
            }

            @Override
            public void onSuccess() {
                callback.onCallBack(new JSONObject());
            }
        }, outTradeId, orderId, sku, degradeBlackChannel, degradeBlackContent, bizType);
    }

    /**
     * 免密支付开通接口<br>
     *
     * <pre>
     *     params = {
     *         "channel_id" : "alipay",
     *         "appid" : "channel parameter for alipay.",
     *         "sign_url" : "sign string"
     *     }
     * </pre>
     */
    @JsInterface(value = "openFreePayment")
    public void openFreePayment(JSONObject object, JsCallback cb) {

        BridgeCompat.getInstance().reportBridgeUse("openFreePayment");

        // 如果是使用SRD bridge，走SRD bridge逻辑
        if(mSRDJsModule != null){
            mSRDJsModule.openFreePayment(object, cb);
            return;
        }

        Logger.info(TAG, "openFreePayment: " + object);
        // These defaults matter because the reads below stop at the first missing key. A missing
        // "channel_id" leaves channel "", which falls to the -1 error. "appid" is read only to
        // require that it is present, so a missing appid also leaves signUrl empty.
        String channel = "";
        String signUrl = "";
        try {
            channel = object.getString("channel_id");
            object.getString("appid");
            signUrl = object.getString("sign_url");
        } catch (JSONException ex) {
            Logger.error(TAG, ex.toString());
        }

        PayChannel payChannel = null;
        if ("alipay".equals(channel)) {
            payChannel = PayChannelFactory.newAliChannel(mContext);
            // Returns code -2 with the localized not-installed message, without calling sign.
            if (!payChannel.isAppInstalled()) {
                // 提示未安装Alipay app
                cb.onCallBack(ApiResult.createError(
                        -2,
                        mContext.getString(R.string.paymethod_dialog_alipay_not_install))
                );
                return;
            }
            // Code 200 is sent as soon as sign returns; it does not wait for the outcome of
            // signing.
            payChannel.sign(mContext, signUrl);
            // 开通支付宝免密支付成功
            cb.onCallBack(ApiResult.create(200, ""));
        } else {
            // Any channel other than exactly "alipay", including an empty one, gets code -1.
            cb.onCallBack(ApiResult.createError(
                    -1,
                    "error params!")
            );
        }

    }


    @JsInterface(value = "selectPhoto")
    public void selectPhoto(JSONObject params, final JsCallback callback) {

        BridgeCompat.getInstance().reportBridgeUse("selectPhoto");

        // 如果是使用SRD bridge，走SRD bridge逻辑
        if(mSRDJsModule != null){
            mSRDJsModule.selectPhoto(params, callback);
            return;
        }

        Logger.info(TAG, "selectPhoto : " + params);
        // params and callback are passed unchanged, so replying to the page is left to the
        // listener.
        mContainer.replyJs(params, callback);
    }

    @JsInterface(value = "route")
    public void route(JSONObject params, final JsCallback callback) {

        BridgeCompat.getInstance().reportBridgeUse("route");

        // 如果是使用SRD bridge，走SRD bridge逻辑
        if(mSRDJsModule != null){
            // On the SRD path, route maps to requireRedPackDialog.
            mSRDJsModule.requireRedPackDialog(params, callback);
            return;
        }

        // This and the two returns below leave without invoking the callback. That happens when
        // there is no top activity, when the container's activity is not a FragmentActivity, or
        // when "url" is empty.
        if (ActivityStack.getInstance() == null || ActivityStack.getTopActivity() == null) {
            return;
        }
        Activity activity = mHybridContainer.getActivity();
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        String url = params.optString("url", "");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The page is answered only if the router invokes collectParams; its map is turned into
        // the JSON reply.
        Router.createCommand(url).call(activity, new RouteCallback() {
            @Override
            public void collectParams(Map<String, Object> map) {
                JSONObject jsonObject = new JSONObject(map);
                callback.onCallBack(jsonObject);
            }

        });

    }


}
