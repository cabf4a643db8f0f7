/*
 * Implements the common JavaScript bridge for the hybrid web page, covering device, location and
 * user data, login requests, title and loading changes, photo capture, page reloads, task
 * navigation and sharing. Each method reports its name to BridgeCompat, then forwards to
 * SRDQingJuJsModule and returns when the constructor created that module. The local handling
 * therefore runs only while the SRD bridge is disabled. That handling reads native services
 * through ServiceManager, drives the page through the WebViewListener web view and answers through
 * the JsCallback, sometimes later from a WebViewListener.Callback.
 */
package com.quavinex.blackhorse.ui.webview.modules;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.jsbridge.BridgeCompat;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.webview.WebViewListener;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.ui.webview.helper.ShareHelper;
import com.quavinex.blackhorse.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonModule extends BaseHybridModule {
    private static final String TAG = "CommonModule";
    public static final String MODULE_NAME = "BlackHorseCommonBridge";
    /**
     * Value of the "kickout" request field that ends the session instead of starting a login.
     */
    private static final int KICK_OFF = 1;

    /**
     * Set only when the web view implements WebViewListener; null otherwise.
     */
    private WebViewListener mContainer;

    private Context mContext;

    /**
     * ShareHelper receives the activity itself, while mContext holds the application context.
     */
    private ShareHelper mShareHelper;

    /**
     * Null unless the SRD bridge was enabled at construction; checked at the start of every bridge
     * method before any local work.
     */
    private SRDQingJuJsModule mSRDJsModule;

    public CommonModule(HybridContainer container) {
        super(container);
        if (container.getWebView() instanceof WebViewListener) {
            mContainer = (WebViewListener) container.getWebView();
        }
        mContext = container.getActivity().getApplicationContext();
        mShareHelper = new ShareHelper(container.getActivity());
        // Bridge calls are delegated to the SRD module when it is enabled
        if (BridgeCompat.getInstance().isUserSrdBridgeEnabled()) {
            mSRDJsModule = new SRDQingJuJsModule(container);
        }
    }

    @JsInterface(
            value = "share"
    )
    public void share(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("share");
        if (mSRDJsModule != null) {
            mSRDJsModule.share(object, callback);
            return;
        }
        Logger.info(TAG, "share : " + object);
        // The request and callback go to the container first. This method then answers with an
        // empty object regardless of what the container does with the callback.
        mContainer.handleJsCall(object, callback);
        callback.invoke(new JSONObject());
    }

    @JsInterface(
            value = "getSystemInfo"
    )
    public void getSystemInfo(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("getSystemInfo");
        if (mSRDJsModule != null) {
            mSRDJsModule.getSystemInfo(object, callback);
            return;
        }
        Logger.info(TAG, "getSystemInfo : " + object);
        JSONObject result = new JSONObject();
        // All five keys are put inside one try block, so a JSONException on one key skips the keys
        // after it and the partial object is still returned.
        try {
            result.put("appversion", DeviceInfoUtils.getVersionName(mContext));
            result.put("deviceId", DeviceInfoUtils.getSafeDeviceInfo(mContext));
            result.put("model", DeviceInfoUtils.getSafeKeyA());
            result.put("os", DeviceInfoUtils.getSafeKeyC());
            result.put("imei", DeviceInfoUtils.getImei(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.invoke(result);
    }

    @JsInterface(
            value = "getLocationInfo"
    )
    public void getLocationInfo(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("getLocationInfo");
        if (mSRDJsModule != null) {
            mSRDJsModule.getLocationInfo(object, callback);
            return;
        }
        // Uses the map camera position rather than a new location fix, and every value is sent as
        // a string; for example latitude 39.9 becomes "39.9".
        PositionInfo positionInfo = ServiceManager.getInstance().getService(mContext, MapService.class).getCameraPosition();
        JSONObject result = new JSONObject();
        try {
            result.put("lat", String.valueOf(positionInfo.latitude));
            result.put("lng", String.valueOf(positionInfo.longitude));
            result.put("city_id", String.valueOf(positionInfo.cityId));
            result.put("area", String.valueOf(positionInfo.name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.invoke(result);
    }

    @JsInterface(
            value = "getUserInfo"
    )
    public void getUserInfo(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("getUserInfo");
        if (mSRDJsModule != null) {
            mSRDJsModule.getUserInfo(object, callback);
            return;
        }
        Logger.info(TAG, "getUserInfo : " + object);
        callback.invoke(getUserInfo());
    }

    /**
     * Builds the user snapshot shared by the getUserInfo bridge call and the onData reply of
     * requestLogin, reading LoginService at the moment of the call.
     */
    private JSONObject getUserInfo() {
        LoginService loginService = ServiceManager.getInstance().getService(mContext, LoginService.class);
        JSONObject result = new JSONObject();
        try {
            result.put("phone", loginService.getPhone());
            result.put("token", loginService.getToken());
            result.put("uid", loginService.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @JsInterface(
            value = "requestLogin"
    )
    public void requestLogin(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("requestLogin");
        if (mSRDJsModule != null) {
            mSRDJsModule.requestLogin(object, callback);
            return;
        }
        Logger.info(TAG, "requestLogin : " + object);
        // A kickout of 1 broadcasts the token-expire intent locally, and this branch sends no
        // reply. Any other value, including a missing key that defaults to 0, registers a login
        // callback instead.
        if (KICK_OFF == object.optInt("kickout", 0)) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(IntentFactory.tokenExpireIntent);
        } else {
            // The reply is deferred until the container calls back: onSuccess sends login_result
            // 1, and onData sends login_result 0 together with user info read at that moment.
            mContainer.setCallback(new WebViewListener.Callback() {
                @Override
                public void onSuccess() {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("login_result", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.invoke(result);
                }

                @Override
                public void onData(Object object) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("login_result", 0);
                        result.put("userInfo", CommonModule.this.getUserInfo());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.invoke(result);
                }
            });
        }
    }

    @JsInterface(
            value = "setTitle"
    )
    public void setTitle(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("setTitle");
        if (mSRDJsModule != null) {
            mSRDJsModule.setTitle(object, callback);
            return;
        }
        Logger.info(TAG, "setTitle : " + object + "title is " + object.optString("title") + "length is =" + object.optInt("length"));
        // A non-zero length sends length and title to onCallbackResult; for example
        // {"length":3,"title":"A"} becomes onCallbackResult(3, "A"). A zero or missing length
        // shows loading and sets the title only when it is non-empty.
        if (object.optInt("length") != 0) {
            mContainer.onCallbackResult(object.optInt("length"), object.optString("title"));
        } else {
            mContainer.showLoading();
            if (!TextUtils.isEmpty(object.optString("title"))) {
                mContainer.setTitle(object.optString("title"));
            }
        }
        // The empty reply is sent on both branches, after the container has been updated.
        callback.invoke(new JSONObject());
    }

    @JsInterface(
            value = "photograph"
    )
    public void photograph(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("photograph");
        if (mSRDJsModule != null) {
            mSRDJsModule.photograph(object, callback);
            return;
        }
        Logger.info(TAG, "photograph : " + object);
        // The answer waits for the container: onSuccess reports photograph_result 2, and onData
        // reports photograph_result 0 with type jpg.
        mContainer.respondJs(object, new WebViewListener.Callback() {
            @Override
            public void onSuccess() {
                JSONObject result = new JSONObject();
                try {
                    result.put("photograph_result", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invoke(result);

            }

            @Override
            public void onData(Object object) {
                JSONObject result = new JSONObject();
                try {
                    result.put("photograph_result", 0);
                    result.put("image", "");
                    result.put("type", "jpg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invoke(result);
            }
        });
    }

    @JsInterface(
            value = "pageClose"
    )
    public void pageClose(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("pageClose");
        if (mSRDJsModule != null) {
            mSRDJsModule.pageClose(object, callback);
            return;
        }
        Logger.info(TAG, "pageClose : " + object);
        // The container is asked to reload before the empty reply is sent.
        mContainer.reloadPage();
        callback.invoke(new JSONObject());
    }

    @JsInterface(
            value = "clearCache"
    )
    public void clearCache(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("clearCache");
        if (mSRDJsModule != null) {
            mSRDJsModule.clearCache(object, callback);
            return;
        }
        Logger.info(TAG, "clearCache : " + object);
        mContainer.onShare();
        callback.invoke(new JSONObject());
    }

    @JsInterface(
            value = "gotoTaskDetails"
    )
    public void gotoTaskDetails(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("gotoTaskDetails");
        if (mSRDJsModule != null) {
            mSRDJsModule.gotoTaskDetails(object, callback);
            return;
        }
        Logger.info(TAG, "gotoTaskDetails : " + object);
        // The reload and empty reply come before the checks below, so the page is answered whether
        // or not a refresh follows.
        mContainer.reloadPage();
        callback.invoke(new JSONObject());

        // A refresh is requested only for bizType 2, taskUrl "scheduling" and a positive taskId
        // and endTime, and missing numbers default to -1 and fail. For example,
        // {"bizType":2,"taskUrl":"scheduling","taskId":5,"endTime":0} stops here.
        if (2 == object.optInt("bizType", -1)
                && "scheduling".equals(object.optString("taskUrl"))
                && object.optLong("taskId", -1L) > 0L
                && object.optLong("endTime", -1L) > 0L) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_biz_type", object.optInt("bizType", -1));
            // taskType is not part of the check, so it is passed as -1 when absent.
            bundle.putInt("key_task_type", object.optInt("taskType", -1));
            bundle.putLong("key_task_id", object.optLong("taskId", -1L));
            bundle.putLong("key_end_time", object.optLong("endTime", -1L));
            ListenerHub hub = ListenerHub.getInstance();
            // The task fields reach native code only through this Bundle given to
            // ListenerHub.handleRefresh.
            hub.handleRefresh(bundle);
        }
    }

    @JsInterface(
            value = "shareWeixinAppmsg"
    )
    public void shareWeixinAppmsg(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("shareWeixinAppmsg");
        if (mSRDJsModule != null) {
            mSRDJsModule.shareWeixinAppmsg(object, callback);
            return;
        }
        // Each share method logs this same event with show_board 2 and its own channel number
        // before handing the request and callback to ShareHelper.
        RideTrace.createEvent("qj_bicy_share_activity_ck")
                .addParam("show_board", 2)
                .addParam("channel", 1)
                .report();
        mShareHelper.shareWeixinAppmsg(object, callback);
    }

    @JsInterface(
            value = "shareWeixinTimeline"
    )
    public void shareWeixinTimeline(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("shareWeixinTimeline");
        if (mSRDJsModule != null) {
            mSRDJsModule.shareWeixinTimeline(object, callback);
            return;
        }
        // Channel 2 marks this share method in the trace, unlike channel 1 for shareWeixinAppmsg.
        RideTrace.createEvent("qj_bicy_share_activity_ck")
                .addParam("show_board", 2)
                .addParam("channel", 2)
                .report();
        mShareHelper.shareWeixinTimeline(object, callback);
    }

    @JsInterface(
            value = "shareSinaWeibo"
    )
    public void shareSinaWeibo(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("shareSinaWeibo");
        if (mSRDJsModule != null) {
            mSRDJsModule.shareSinaWeibo(object, callback);
            return;
        }
        // Channel 5 marks this share method in the trace.
        RideTrace.createEvent("qj_bicy_share_activity_ck")
                .addParam("show_board", 2)
                .addParam("channel", 5)
                .report();
        mShareHelper.shareSinaWeibo(object, callback);
    }

    @JsInterface(
            value = "saveImage"
    )
    public void saveImage(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("saveImage");
        if (mSRDJsModule != null) {
            mSRDJsModule.saveImage(object, callback);
            return;
        }
        // Saving the image is traced under the same share event as channel 6.
        RideTrace.createEvent("qj_bicy_share_activity_ck")
                .addParam("show_board", 2)
                .addParam("channel", 6)
                .report();
        mShareHelper.saveImage(object, callback);
    }

}
