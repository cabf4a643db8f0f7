/*
 * Exposes native functions to JavaScript in a hybrid web container under the bridge name
 * DidiBridgeAdapter. Calls reach either an @JsInterface method directly or callHandler.
 * callHandler first looks in a static, process-wide map of registered JsHandlers and otherwise
 * reflects onto a bridge method of this module with the same name. When the SRD bridge is enabled
 * at construction, every bridge method other than callHandler and openUniPay hands its call to an
 * SRDQingJuJsModule. Otherwise it builds a JSONObject from the login, map, device and city-config
 * services, or drives the hosting WebViewListener, and answers through the JsCallback.
 */
package com.quavinex.blackhorse.ui.webview.modules;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.api.UniversalPayAPI;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.cityconfig.ParkingPortModel;
import com.didi.bike.htw.data.cityconfig.RegionInfoModel;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.bike.utils.SystemUtil;
import com.didi.bike.utils.JsonUtils;
import com.didi.cons.util.UniversalPayParamsAPI;
import com.didi.dimina.container.util.JsonUtil2;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JavascriptBridge;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.ride.jsbridge.BridgeCompat;
import com.didi.ride.util.RideBizUtil;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.webview.WebViewListener;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.utils.log.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给JS调用的方法封装
 */
public class DidiModule extends com.didi.onehybrid.BaseHybridModule {
    /**
     * Bridge name of this module; tryFindEqualMethod uses it to look up this module's exported
     * methods on the JavascriptBridge.
     */
    public static final String MODULE_NAME = "DidiBridgeAdapter";
    private static final String TAG = "DidiModule";

    /**
     * Taken from the container's WebView in the constructor; callHandler's reflective fallback
     * depends on it.
     */
    private JavascriptBridge mJavascriptBridge;


    /**
     * Named handler that H5 reaches through callHandler; subclasses register themselves with
     * addFunction.
     */
    public abstract static class JsHandler {
        private JsCallback callback;

        /**
         * callHandler sets this just before each handle call, so a handler that answers later can
         * reach the caller that is currently active.
         */
        public void setCallback(JsCallback callback) {
            this.callback = callback;
        }

        /**
         * A non-null return is sent to the JS callback at once by callHandler; returning null
         * leaves any answer to the handler itself.
         */
        public abstract JSONObject handle(JSONObject params);
    }

    /**
     * Static, so handlers registered by any instance are visible to every DidiModule in the
     * process and outlive a single page.
     */
    private static Map<String, JsHandler> sHandlerMap = new HashMap<>();
    /**
     * Stays null unless the WebView implements WebViewListener, which is why every use of it below
     * is null-checked.
     */
    private WebViewListener mContainer;
    /**
     * Application context, used for services and broadcasts; mActivity is kept apart for the
     * city-config calls and the cashier, which take the activity.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * Non-null only when the SRD bridge was enabled at construction; it then takes over almost
     * every bridge call.
     */
    private SRDQingJuJsModule mSRDJsModule;
    /**
     * Value of the "kickout" parameter in requestLogin that sends the token-expire broadcast
     * instead of a login flow.
     */
    private static final int KICK_OFF = 1;
    /**
     * getData answers only for "type" 1; no branch uses the value 2.
     */
    private static final int DATA_TYPE_PARK_MODEL = 1;
    private static final int DATA_TYPE_PARK_PORTS_MODEL = 2;

    public DidiModule(HybridContainer container) {
        super(container);
        // Optional cast: a WebView without WebViewListener leaves mContainer null, and the UI
        // actions such as title, share and photo then do nothing.
        if (container.getWebView() instanceof WebViewListener) {
            this.mContainer = (WebViewListener) container.getWebView();
        }
        this.mContext = container.getActivity().getApplicationContext();
        mJavascriptBridge = container.getWebView().getJavascriptBridge();
        mActivity = container.getActivity();

        // Checked once here, so switching the SRD setting later has no effect on a module that
        // already exists.
        if (BridgeCompat.getInstance().isUserSrdBridgeEnabled()) {
            mSRDJsModule = new SRDQingJuJsModule(container);
        }
    }


    /**
     * Searches only the methods exported under MODULE_NAME; the result goes to callHandler, which
     * invokes it with exactly (JSONObject, JsCallback).
     */
    private Method tryFindEqualMethod(String methodName) {
        return mJavascriptBridge.getExportModule(MODULE_NAME).findMethod(methodName);
    }

    /**
     * Registering a name that already exists replaces the earlier handler, for all instances at
     * once.
     */
    public static void addFunction(String functionName, JsHandler jsHandler) {
        sHandlerMap.put(functionName, jsHandler);
    }

    /**
     * Generic entry point: H5 passes a method name, and a registered JsHandler takes priority over
     * a bridge method with the same name.
     */
    @JsInterface("callHandler")
    public Object callHandler(String method, JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("callHandler");
        Logger.debug(TAG, "callHandler : " + method);
        Object object = null;
        // For example, "getSystemInfo" with no registered handler falls through to the reflective
        // path and runs this module's getSystemInfo.
        JsHandler jsHandler = sHandlerMap.get(method);
        if (jsHandler != null) {
            jsHandler.setCallback(callback);
            object = jsHandler.handle(params);
            // A handler returning null sends nothing here, so the JS side only hears back if the
            // handler later uses its stored callback.
            if (object != null) {
                callback.onCallBack(object);
            }
        } else {
            // Fall back to a bridge method of this module with the same name
            Method func = tryFindEqualMethod(method);
            // An unknown name that matches neither map nor bridge method returns null and never
            // calls the callback.
            if (func != null) {
                try {
                    // Bridge methods here return void, so this path returns null even when the
                    // method answered through the callback.
                    object = func.invoke(this, params, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /*
     * WebView去支持一个Share功能
     */
    @JsInterface("share")
    public void share(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("share");
        if (mSRDJsModule != null) {
            mSRDJsModule.share(params, callback);
            return;
        }

        Logger.debug(TAG, "share : " + params);
        // Without a container only the empty-object reply below is sent.
        if (mContainer != null) {
            mContainer.handleJsCall(params, callback);
        }
        // Sent straight away, whether or not handleJsCall answers on its own as well.
        callback.onCallBack(new JSONObject());
    }

    /*
    用来提供给H5获取系统相关的数据。
     */
    @JsInterface("getSystemInfo")
    public void getSystemInfo(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("getSystemInfo");
        if (mSRDJsModule != null) {
            mSRDJsModule.getSystemInfo(params, callback);
            return;
        }

        Logger.debug(TAG, "getSystemInfo : " + params);
        // All fields go in one try: a JSONException from any put skips the rest, yet the callback
        // still gets the fields already added.
        JSONObject result = new JSONObject();

        try {
            result.put("appversion", DeviceInfoUtils.getVersionName(mContext));
            result.put("deviceId", DeviceInfoUtils.getSafeDeviceInfo(mContext));
            result.put("model", SystemUtil.getModel());
            result.put("os", SystemUtil.getOSVersion());
            result.put("imei", DeviceInfoUtils.getImei(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onCallBack(result);
    }

    /*
     * 获取定位相关参数
     */
    @JsInterface("getLocationInfo")
    public void getLocationInfo(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("getLocationInfo");
        if (mSRDJsModule != null) {
            mSRDJsModule.getLocationInfo(params, callback);
            return;
        }

        // The values come from the map service's current camera position, not from a fresh
        // location fix.
        PositionInfo info = ServiceManager.getInstance().getService(mContext, MapService.class).getCameraPosition();
        JSONObject result = new JSONObject();
        try {
            // Each value is sent as a string, so a latitude of 39.9 arrives in H5 as "39.9", not
            // as a number.
            result.put("lat", String.valueOf(info.latitude));
            result.put("lng", String.valueOf(info.longitude));
            result.put("city_id", String.valueOf(info.cityId));
            result.put("area", String.valueOf(info.name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onCallBack(result);
    }
    /*
    Exchange user info with Android
     */

    @JsInterface("getUserInfo")
    public void getUserInfo(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("getUserInfo");
        if (mSRDJsModule != null) {
            mSRDJsModule.getUserInfo(params, callback);
            return;
        }

        Logger.debug(TAG, "getUserInfo : " + params);
        // Phone, token and uid come from LoginService at the moment of the call; see the private
        // getUserInfo.
        callback.onCallBack(getUserInfo());
    }

    /*
   Broadcast the account log-off when H5 reports a finished cancellation
    */

    @JsInterface("finishCancellation")
    public void finishCancellation(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("finishCancellation");
        if (mSRDJsModule != null) {
            mSRDJsModule.finishCancellation(params, callback);
            return;
        }

        Logger.debug(TAG, "finishCancellation : " + params);
        // optInt treats a missing or non-numeric "isCancel" as 0, so only an explicit 1 broadcasts
        // the log-off; the callback fires either way.
        if (params.optInt("isCancel", 0) == 1) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(IntentFactory.accountLogOffIntent);
        }
        callback.onCallBack(new JSONObject());
    }

    /**
     * Shared by the getUserInfo bridge call and the onData branch of requestLogin, so both return
     * the same three fields.
     */
    private JSONObject getUserInfo() {
        LoginService loginService = ServiceManager.getInstance().getService(mContext, LoginService.class);
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("phone", loginService.getPhone());
            userInfo.put("token", loginService.getToken());
            userInfo.put("uid", loginService.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }


    /*
    Start native login
     */
    @JsInterface("requestLogin")
    public void requestLogin(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("requestLogin");
        if (mSRDJsModule != null) {
            mSRDJsModule.requestLogin(params, callback);
            return;
        }

        Logger.debug(TAG, "requestLogin : " + params);
        // A missing "kickout" counts as 0 and takes the login branch.
        int kickOff = params.optInt("kickout", 0);
        // Kick-out path: only the token-expire broadcast is sent, and this branch never calls the
        // callback.
        if (kickOff == KICK_OFF) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(IntentFactory.tokenExpireIntent);
        } else {
            if (mContainer != null) {
                // The answer waits until the container reports back: onSuccess yields login_result
                // 1, while onData yields login_result 0 plus the current userInfo.
                mContainer.setCallback(new WebViewListener.Callback() {
                    @Override
                    public void onSuccess() {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("login_result", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onCallBack(json);
                    }

                    @Override
                    public void onData(Object data) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("login_result", 0);
                            json.put("userInfo", getUserInfo());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onCallBack(json);
                    }
                });
            } else {
                // With no container the reply comes at once with login_result 1, the same value as
                // onSuccess.
                JSONObject json = new JSONObject();
                try {
                    json.put("login_result", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(json);
            }
        }
    }

    /*
Allow H5 to set its own title
 */

    @JsInterface("setTitle")
    public void setTitle(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("setTitle");
        if (mSRDJsModule != null) {
            mSRDJsModule.setTitle(params, callback);
            return;
        }

        Logger.debug(TAG, "setTitle : " + params + "title is " + params.optString("navi_title"));
        // optString gives an empty string for a missing key, so a missing or empty "navi_title"
        // leaves the title unchanged; the empty reply is still sent.
        if (!TextUtils.isEmpty(params.optString("navi_title")) && mContainer != null) {
            mContainer.setTitle(params.optString("navi_title"));
        }
        callback.onCallBack(new JSONObject());
    }

    /*
Allow H5 to set its own title
 */

    @JsInterface("updateNativeTitle")
    public void updateNativeTitle(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("updateNativeTitle");
        if (mSRDJsModule != null) {
            mSRDJsModule.updateNativeTitle(params, callback);
            return;
        }

        Logger.debug(TAG, "updateNativeTitle : " + params + "title is " + params.optString("navi_title"));
        // Same rule as setTitle: only a non-empty "navi_title" with a container present changes
        // the title.
        if (!TextUtils.isEmpty(params.optString("navi_title")) && mContainer != null) {
            mContainer.setTitle(params.optString("navi_title"));
        }
        callback.onCallBack(new JSONObject());
    }

    /*
Take a photo
 */

    @JsInterface("photograph")
    public void photograph(final JSONObject params, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("photograph");
        if (mSRDJsModule != null) {
            mSRDJsModule.photograph(params, callback);
            return;
        }

        Logger.debug(TAG, "photograph : " + params);
        if (mContainer != null) {
            // The reply depends on the container: onSuccess maps to photograph_result 2, onData to
            // photograph_result 0 with "image" and "type" fields.
            mContainer.respondJs(params, new WebViewListener.Callback() {
                @Override
                public void onSuccess() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("photograph_result", 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback.onCallBack(json);
                }

                @Override
                public void onData(Object data) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("photograph_result", 0);
                        json.put("image", "");
                        json.put("type", "jpg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback.onCallBack(json);
                }
            });
        } else {
            // With no container the reply is photograph_result 2 at once, the same as the
            // onSuccess path.
            JSONObject json = new JSONObject();
            try {
                json.put("photograph_result", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onCallBack(json);
        }
    }

    /*
Allow H5 to close the page
 */

    @JsInterface("pageClose")
    public void pageClose(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("pageClose");
        if (mSRDJsModule != null) {
            mSRDJsModule.pageClose(params, callback);
            return;
        }

        Logger.debug(TAG, "pageClose : " + params);
        // Both pageClose and closePage only ask the container to reload, then always reply with an
        // empty object.
        if (mContainer != null) {
            mContainer.reloadPage();
        }
        callback.onCallBack(new JSONObject());
    }

    /*
Allow H5 to close the page
 */

    @JsInterface("closePage")
    public void closePage(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("closePage");
        if (mSRDJsModule != null) {
            // Both close entry points delegate to the same SRD method, pageClose.
            mSRDJsModule.pageClose(params, callback);
            return;
        }

        Logger.debug(TAG, "closePage : " + params);
        if (mContainer != null) {
            mContainer.reloadPage();
        }
        callback.onCallBack(new JSONObject());
    }

    /*
    Go to native login
     */

    @JsInterface("callNativeLogin")
    public void callNativeLogin(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("callNativeLogin");
        if (mSRDJsModule != null) {
            mSRDJsModule.callNativeLogin(params, callback);
            return;
        }

        Logger.debug(TAG, "callNativeLogin : " + params);
        // The reload runs before the token-expire broadcast, and the empty reply follows both.
        if (mContainer != null) {
            mContainer.reloadPage();
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(IntentFactory.tokenExpireIntent);
        callback.onCallBack(new JSONObject());
    }

    /*
    Clear the cache
     */
    @JsInterface("clearCache")
    public void clearCache(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("clearCache");

        if (mSRDJsModule != null) {
            mSRDJsModule.clearCache(params, callback);
            return;
        }

        Logger.debug(TAG, "clearCache : " + params);

        // The container's onShare is called here; with no container only the empty reply is sent.
        if (mContainer != null) {
            mContainer.onShare();
        }


        callback.onCallBack(new JSONObject());
    }


    /*
    get parking and region education config for the requested data type
     */
    @JsInterface("getData")
    public void getData(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("getData");

        if (mSRDJsModule != null) {
            mSRDJsModule.getData(params, callback);
            return;
        }


        try {
            // A null params object ends the call without any callback.
            if (params == null) {
                return;
            }

            // getInt throws when "type" is missing or not numeric; the catch below absorbs it and
            // no callback is sent.
            int dataType = params.getInt("type");

            // Only type 1 is handled; any other type falls out of the try without answering H5.
            if (dataType == DATA_TYPE_PARK_MODEL) {
                final ParkingPortModel model = CityConfigManager.getInstance().getParkingPortInfo(mActivity);
                // The whole parking model is serialized first, and the education fields below are
                // added to that JSON.
                JSONObject json = new JSONObject(JsonUtils.toJson(model));
                if (null != model) {
                    // Title and content are added only when the show-dialog flag is set and the
                    // config exists; a true flag with a null config adds nothing.
                    if (model.noParkingEducationShowDialog && null != model.noParkingEducationConfig) {
                        json.put("noParkingEducationContent", model.noParkingEducationConfig.content);
                        json.put("noParkingEducationTitle", model.noParkingEducationConfig.title);
                    }

                    if (model.parkSpotEducationShowDialog && null != model.parkSpotEducationConfig) {
                        json.put("parkSpotEducationContent", model.parkSpotEducationConfig.content);
                        json.put("parkSpotEducationTitle", model.parkSpotEducationConfig.title);
                    }
                }
                // Region data joins the same reply; for example, a region with
                // regionEducationShowDialog true adds regionEducationContent and
                // regionEducationTitle next to the parking keys.
                RegionInfoModel model2 = CityConfigManager.getInstance().getRegionInfo(mActivity);
                if (null != model2) {
                    if (model2.regionEducationShowDialog && null != model2.educationConfig) {
                        json.put("regionEducationContent", model2.educationConfig.content);
                        json.put("regionEducationTitle", model2.educationConfig.title);
                    }
                }
                callback.onCallBack(json);
                return;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*
    go on unlock flow
     */
    @JsInterface("goOnUnlockFlow")
    public void goOnUnlockFlow(JSONObject params, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("goOnUnlockFlow");

        if (mSRDJsModule != null) {
            mSRDJsModule.goOnUnlockFlow(params, callback);
            return;
        }

        // Publishes the "event_go_unlock" event and never calls the callback.
        BaseEventPublisher.getPublisher().publish("event_go_unlock");
    }


    /*
    open universal payment cashier
     */
    @JsInterface("openUniPay")
    public void openUniPay(JSONObject params, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("openUniPay");
        // Unlike the other bridge methods, this one never delegates to mSRDJsModule; the cashier
        // always opens here.
        RideBizUtil.traceOfoColor();

        // optInt gives 0 for a missing bizType, so only 1 selects the "bike" values; 0, 2 or any
        // other value selects "ebike".
        int bizType = params.optInt("bizType");
        String outTradeId = params.optString("out_trade_id");
        String wxAppId = params.optString("wx_app_id");
        String channelId;
        String utmMedium;
        if (bizType == 1) {
            utmMedium = "bike";
            channelId = "2914442029272969";
        } else {
            utmMedium = "ebike";
            channelId = "2914442229272969";
        }

        // The utm source, medium and channel go in as extra parameters, next to the trade id and
        // WeChat app id read from params.
        UniversalPayParamsAPI universalPayParamsAPI = new UniversalPayParamsAPI();
        universalPayParamsAPI.addExtraParam("didipayUtmSource", "didiApp");
        universalPayParamsAPI.addExtraParam("didipayUtmMedium", utmMedium);
        universalPayParamsAPI.addExtraParam("didipayChannelId", channelId);
        universalPayParamsAPI.outTradeId = outTradeId;//输入外部订单号
        universalPayParamsAPI.wxAppid = wxAppId;
        universalPayParamsAPI.isTrip=false;

        // Opens the cashier on mActivity; the result comes back later through this callback, not
        // as a return value.
        UniversalPayAPI.startGeneralCashier(mActivity, universalPayParamsAPI, new com.didi.api.callback.PayResultCallback() {
            @Override
            public void onResult(int resultCode, String errMsg, HashMap<String, Object> paramsKV) {
                int code;
                String message;
                // Folds the cashier result into three codes: 1 and 3 pass through, and any other
                // value, for example 0, becomes code 2 with the cancel message.
                switch (resultCode) {
                    case 1://支付成功状态
                        code = 1;
                        message = "支付成功";
                        break;
                    case 3://支付失败状态
                        code = 3;
                        message = "支付失败";
                        break;
                    default://取消
                        code = 2;
                        message = "支付取消";
                        break;
                }
                // The callback is checked for null here only; the reply holds the mapped "code"
                // and its "message".
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    JsonUtil2.put(jsonObject, "code", code);
                    JsonUtil2.put(jsonObject, "message", message);
                    callback.onCallBack(jsonObject);
                }
            }
        });
    }
}
