/*
 * Bridges calls from a hybrid web page to native code: each @JsInterface method reads its
 * arguments from the page's JSONObject, acts on them, and answers through the JsCallback. Most
 * handlers hand their work to the WebViewListener taken from the container's web view, and skip
 * that step when the view doesn't implement it. Others go straight to payment channels, local
 * broadcasts, the listener hub, device and login services, or ShareHelper. Several handlers answer
 * the page before the native work runs, while callbacks given to the listener answer later, on its
 * onSuccess or onData. The only state is the context, activity, listener and share helper set in
 * the constructor.
 */
package com.quavinex.blackhorse.ui.webview.modules;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.payment.thirdpay.api.PayChannel;
import com.didi.payment.thirdpay.api.PayChannelFactory;
import com.didi.payment.thirdpay.api.WxPayChannel;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.jsbridge.SRDDefaultJsModule;
import com.didi.sdk.appinfo.AppInfo2;
import com.didi.unifiedPay.component.model.PayParam;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.webview.WebViewListener;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.webview.helper.ShareHelper;
import com.quavinex.blackhorse.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SRDQingJuJsModule extends SRDDefaultJsModule {
    /**
     * Compared against the page's "kickout" value in requestLogin and its "isCancel" value in
     * finishCancellation.
     */
    private static final int KICK_OFF = 1;
    //召回
    private static final int RECALL = 1;
    /**
     * Public name for this bridge module; nothing inside this class reads it.
     */
    public static final String MODULE_NAME = "SRDFusionCommonBridgeModule";
    /**
     * Application context, not the activity, so broadcasts, string resources and service lookups
     * do not depend on the activity.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * Stays null when the web view does not implement WebViewListener, which is why each use of it
     * below sits behind a null check.
     */
    private WebViewListener mContainer;
    private ShareHelper mShareHelper;

    /**
     * Requires container.getActivity() to be non-null, since its application context is read
     * straight away.
     */
    public SRDQingJuJsModule(HybridContainer container) {
        super(container);
        mActivity = container.getActivity();
        mContext = mActivity.getApplicationContext();
        //设置webview与业务交互的listener
        if (container.getWebView() instanceof WebViewListener) {
            this.mContainer = (WebViewListener) (container.getWebView());
        }
        mShareHelper = new ShareHelper(container.getActivity());
    }

    @Override
    @JsInterface(name = "gotoPay")
    public void gotoPay(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "gotoPay : " + param);
        // The page is answered with an empty object before the payment handoff, so the handoff's
        // result never reaches the page.
        if (mContainer != null) {
            mContainer.reloadPage();
        }
        callback.onCallBack(new JSONObject());
        HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        // Payment only starts for a current order that has a non-empty outTradeId; otherwise the
        // call does nothing more after answering.
        if (order != null && !TextUtils.isEmpty(order.outTradeId)) {
            PayParam payParam = new PayParam();
            payParam.outTradeId = order.outTradeId;
            // The bundle carries the PayParam plus a flag marking this as a go-to-pay request, and
            // ListenerHub.handleDestroy receives it.
            Bundle bundle = new Bundle();
            bundle.putSerializable("pay_param", payParam);
            bundle.putBoolean("key_is_goto_pay", true);
            ListenerHub.getInstance().handleDestroy(bundle);
        }
    }

    @Override
    @JsInterface(name = "qrScan")
    public void qrScan(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "qrScan");
        // The callback stays with the listener: onSuccess answers with an empty object and onData
        // answers with {"vehicleId": params}.
        if (mContainer != null) {
            mContainer.removeCallback(new WebViewListener.Callback() {
                @Override
                public void onSuccess() {
                    callback.onCallBack(new JSONObject());
                }

                @Override
                public void onData(Object params) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("vehicleId", params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onCallBack(data);
                }
            });
        } else {
            // With no listener the page still gets an empty answer, so its call does not hang.
            callback.onCallBack(new JSONObject());
        }
    }

    @JsInterface(name = "selectCoupon")
    public void selectCoupon(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "selectCoupon");
        // optString with a null fallback gives null when "id" is absent, so a missing id skips the
        // listener call but the page is still answered.
        String couponId = param.optString("id", null);
        if (couponId != null && mContainer != null) {
            mContainer.setSubtitle(couponId);
        }
        callback.onCallBack(new JSONObject());
    }

    @JsInterface(name = "selectCard")
    public void selectCard(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "selectCard");
        // Same pattern as selectCoupon: the id reaches openScheme only when present and a listener
        // exists.
        String cardId = param.optString("id", null);
        if (cardId != null && mContainer != null) {
            mContainer.openScheme(cardId);
        }
        callback.onCallBack(new JSONObject());
    }

    @JsInterface(name = "setNavBtnTitle")
    public void setNavTitle(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "selectCoupon");
        String icon = param.optString("icon", null);
        String word = param.optString("word", null);
        // "show" defaults to true, while missing "icon" or "word" are passed on as null.
        boolean isShow = param.optBoolean("show", true);
        if (mContainer != null) {
            mContainer.storeValue(icon, word, isShow);
        }
        callback.onCallBack(new JSONObject());
    }

    @Override
    @JsInterface(name = "recoverOrder")
    public void recoverOrder(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "recoverOrder, params: " + param);
        // A missing "orderIdStr" gives "", which Long.parseLong rejects; the error is logged and
        // orderId stays 0.
        String recoverOrder = param.optString("orderIdStr");
        long orderId = 0;
        try {
            orderId = Long.parseLong(recoverOrder);
        } catch (Throwable t) {
            Logger.error("SRDDefaultJsModule", t.toString());
        }
        // Only positive ids reach the listener: "123" passes, while "", "abc" or "-5" leave
        // nothing reported. The page is answered in every case.
        if (orderId > 0) {
            // bizType, orderStatus and payStatus default to 0 when absent.
            int bizType = param.optInt("bizType");
            int orderStatus = param.optInt("orderStatus");
            int payStatus = param.optInt("payStatus");
            if (mContainer != null) {
                mContainer.reportEvent(bizType, orderId, orderStatus, payStatus);
            }
        }
        callback.onCallBack(new JSONObject());
    }

    @Override
    @JsInterface(name = "openNative")
    public void openNative(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "openNative" + param);
        String scheme = param.optString("scheme");
        // Each known scheme maps to one action; an empty or unknown scheme does nothing but answer
        // the page.
        if (!TextUtils.isEmpty(scheme)) {
            if ("payDeposit".equals(scheme)) {
                if (mContainer != null) {
                    mContainer.onRefresh();
                }
            } else if ("autoPayList".equals(scheme)) {
                if (mContainer != null) {
                    mContainer.onBack();
                }
            } else if ("modifyPhone".equals(scheme)) {
                AmmoxBizService.getUserInfoService().changePhone();
            } else if ("modifyPSW".equals(scheme)) {
                AmmoxBizService.getUserInfoService().changePsw();
            } else if ("revertAuth".equals(scheme)) {
                if (mContainer != null) {
                    mContainer.onClose();
                }
            } else if ("permissionManagement".equals(scheme)) {
                if (mContainer != null) {
                    mContainer.onReload();
                }
            } else if ("showOrderList".equals(scheme)) {
                if (mContainer != null) {
                    // "routeStatistic" defaults to false when the page leaves it out.
                    mContainer.setLoading(param.optBoolean("routeStatistic", false));
                }
            }
        }
        callback.onCallBack(new JSONObject());
    }

    @JsInterface(name = "sendHmMsg")
    public void sendHmMsg(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "sendHmMsg");
        String action = param.optString("action", null);
        if (mContainer != null) {
            // A missing "action" is passed on as null.
            mContainer.openUrl(action);
        }
        callback.onCallBack(new JSONObject());
    }

    @JsInterface(name = "hmPay")
    public void hmPay(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "hmPay: " + param);
        String outTradeId = param.optString("outTradeId");
        String orderId = param.optString("orderId");
        String sku = param.optString("sku");
        int bizType = param.optInt("bizType");
        String channel = null;
        String content = null;
        try {
            // getJSONObject throws when "degradeBlackChannel" is missing or not an object; the
            // error is logged and channel and content stay null, so the request still goes out.
            JSONObject object = param.getJSONObject("degradeBlackChannel");
            channel = object.optString("channel");
            content = object.optString("content");
        } catch (JSONException e) {
            Logger.info("SRDDefaultJsModule", e.toString());
        }
        if (mContainer != null) {
            mContainer.sendRequest(new WebViewListener.Callback() {
                @Override
                public void onSuccess() {
                    callback.onCallBack(new JSONObject());
                }

                @Override
                public void onData(Object data) {
                    // Only a Bundle result becomes a detailed answer: "status" defaults to -1 when
                    // the bundle lacks it, and "msg" is added only when non-empty. Any other
                    // result gives an empty object.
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
                            Logger.error("SRDDefaultJsModule", e.toString());
                        }
                        callback.onCallBack(jsonObject);
                    } else {
                        callback.onCallBack(new JSONObject());
                    }
                }
            }, outTradeId, orderId, sku, channel, content, bizType);
        } else {
            callback.onCallBack(new JSONObject());
        }
    }

    /**
     * 打开微信/支付宝签约
     */
    @Override
    @JsInterface(name = "openFreePayment")
    public void openFreePayment(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "openFreePayment: " + param);
        String channelId = "";
        String appId = "";
        String signUrl = "";
        // getString throws at the first missing key, and later keys are never read. If "appid" is
        // missing, channelId is set while appId and signUrl both stay "".
        try {
            channelId = param.getString("channel_id");
            appId = param.getString("appid");
            signUrl = param.getString("sign_url");
        } catch (JSONException e) {
            Logger.error("SRDDefaultJsModule", e.toString());
        }
        if ("wxzffpay".equals(channelId)) {
            // The app id is registered first, then API support and registration are checked in
            // that order, each failing check answering with its own code and message.
            WxPayChannel wechat = PayChannelFactory.newWxChannel(mContext);
            wechat.registerApp(appId);
            if (!wechat.isSupportApi()) {
                callback.onCallBack(ApiResult.create(-2, mContext.getString(R.string.paymethod_dialog_wexin_not_install)));
                return;
            }
            if (!wechat.isRegistered()) {
                callback.onCallBack(ApiResult.create(-3, mContext.getString(R.string.paymethod_dialog_wexin_version_low)));
                return;
            }
            // After launching the sign URL the page is answered at once with code 200 and an empty
            // message, without waiting for the outcome.
            wechat.launchUrl("wxpayScoreEnable", signUrl);
            callback.onCallBack(ApiResult.createError(200, ""));
        } else if ("alipay".equals(channelId)) {
            PayChannel aliPayChannel = PayChannelFactory.newAliChannel(mContext);
            if (aliPayChannel.isAppInstalled()) {
                aliPayChannel.sign(mContext, signUrl);
                callback.onCallBack(ApiResult.createError(200, ""));
            } else {
                callback.onCallBack(ApiResult.create(-2, mContext.getString(R.string.paymethod_dialog_alipay_not_install)));
            }
        } else {
            // Any channel id other than the two handled ones, including "" after a parse failure,
            // answers with code -1.
            callback.onCallBack(ApiResult.create(-1, "error params!"));
        }
    }

    @JsInterface(name = "selectPhoto")
    @Override
    public void selectPhoto(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "selectPhoto : " + param);
        if (mContainer != null) {
            // The listener takes both the arguments and the callback, so it decides when and what
            // to answer.
            mContainer.replyJs(param, callback);
        } else {
            callback.onCallBack(new JSONObject());
        }
    }

    @JsInterface(name = "share")
    @Override
    public void share(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "share : " + param);
        // With no listener nothing calls the callback, so the page gets no answer.
        if (mContainer != null) {
            mContainer.handleJsCall(param, callback);
        }
    }

    @JsInterface(name = "getSystemInfo")
    public void getSystemInfo(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "getSystemInfo : " + param);
        JSONObject data = new JSONObject();
        try {
            // Values come from device utilities and the user info service. The fixed "appid" of
            // 10005 is sent as it stands.
            data.put("appversion", DeviceInfoUtils.getVersionName(mContext));
            data.put("appid", 10005);
            data.put("token", AmmoxBizService.getUserInfoService().getToken());
            data.put("deviceId", DeviceInfoUtils.getSafeDeviceInfo(mContext));
            data.put("model", DeviceInfoUtils.getSafeKeyA());
            data.put("os", DeviceInfoUtils.getSafeKeyC());
            data.put("imei", DeviceInfoUtils.getImei(mContext));
            data.put("uid", AmmoxBizService.getUserInfoService().getUid());
            data.put("suuid", AppInfo2.getSystemInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onCallBack(data);
    }

    @JsInterface(name = "getLocationInfo")
    @Override
    public void getLocationInfo(JSONObject param, final JsCallback callback) {
        MapService mapService = ServiceManager.getInstance().getService(mContext, MapService.class);
        // When the map camera position is invalid, LocationModule gets the first try. A true
        // return means it owns the answer; a false return falls through, and the invalid
        // position's values are sent.
        PositionInfo positionInfo = mapService.getCameraPosition();
        if (!positionInfo.isValid()) {
            if (LocationModule.handleLocationRequest(mActivity, param, (result) -> callback.onCallBack(result))) {
                return;
            }
        }
        JSONObject data = new JSONObject();
        try {
            // Every field goes out as a string: a latitude of 39.9 becomes "39.9", and a null name
            // becomes "null".
            data.put("lat", String.valueOf(positionInfo.latitude));
            data.put("lng", String.valueOf(positionInfo.longitude));
            data.put("city_id", String.valueOf(positionInfo.cityId));
            data.put("area", String.valueOf(positionInfo.name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onCallBack(data);
    }

    @JsInterface(name = "getUserInfo")
    public void getUserInfo(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "getUserInfo : " + param);
        callback.onCallBack(getUserInfo());
    }


    @JsInterface(name = "finishCancellation")
    public void finishCancellation(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "finishCancellation : " + param);
        // Both values default to 0, so a call without them only answers the page.
        int isCancel = param.optInt("isCancel", 0);
        int scene = param.optInt("scene", 0);
        //召回逻辑
        if (scene == RECALL) {
            if (mContainer != null) {
                mContainer.reloadPage();
            }
            // Sent on the local broadcast manager, so only receivers registered in this app get
            // the recall intent.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(IntentFactory.accountRecallIntent);
            callback.onCallBack(new JSONObject());
            return;
        }
        if (isCancel == KICK_OFF) {
            if (mContainer != null) {
                mContainer.reloadPage();
            }
            // The log-off broadcast goes out only for isCancel equal to KICK_OFF; other values
            // just answer the page.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(IntentFactory.accountLogOffIntent);

        }
        callback.onCallBack(new JSONObject());
    }

    /**
     * Builds phone, token and uid from LoginService. It is shared by getUserInfo and the onData
     * path of requestLogin, so both send the same shape.
     */
    private JSONObject getUserInfo() {
        LoginService loginService = ServiceManager.getInstance().getService(mContext, LoginService.class);
        JSONObject data = new JSONObject();
        try {
            data.put("phone", loginService.getPhone());
            data.put("token", loginService.getToken());
            data.put("uid", loginService.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("getUserInfo() called, has xxx? " + !TextUtils.isEmpty(data.optString("phone")));
        return data;
    }

    @JsInterface(name = "requestLogin")
    public void requestLogin(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "requestLogin : " + param);
        int kick = param.optInt("kickout", 0);
        // A kick-off request sends the token-expire broadcast and returns without calling the
        // callback.
        if (kick == KICK_OFF) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(IntentFactory.tokenExpireIntent);
            return;
        }

        if (mContainer != null) {
            // The listener's onSuccess answers login_result 1, while onData answers login_result 0
            // plus the current user info, read when the answer is built.
            mContainer.setCallback(new WebViewListener.Callback() {
                @Override
                public void onSuccess() {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("login_result", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onCallBack(data);
                }

                @Override
                public void onData(Object param) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("login_result", 0);
                        data.put("userInfo", getUserInfo());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onCallBack(data);
                }
            });
        } else {
            // With no listener the page gets login_result 1 straight away.
            JSONObject data = new JSONObject();
            try {
                data.put("login_result", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onCallBack(data);
        }
    }

    @JsInterface(name = "setTitle")
    public void setTitle(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "setTitle : " + param + "title is " + param.optString("title")+"length is ="+param.optInt("length"));
        // optInt gives 0 when "length" is missing or not numeric. Any other value sends length and
        // title to onCallbackResult; 0 takes the other branch.
        if (param.optInt("length") != 0) {
            if (mContainer != null) {
                mContainer.onCallbackResult(param.optInt("length"), param.optString("title"));
            }
        } else {
            if (mContainer != null) {
                // showLoading runs even when the title is empty, but setTitle only runs for a
                // non-empty title.
                mContainer.showLoading();
                if (!TextUtils.isEmpty(param.optString("title"))) {
                    mContainer.setTitle(param.optString("title"));
                }
            }
        }
        callback.onCallBack(new JSONObject());
    }

    @JsInterface(name = "photograph")
    public void photograph(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "photograph : " + param);

        if (mContainer != null) {
            // The listener's onSuccess answers photograph_result 2; onData answers
            // photograph_result 0 with an empty "image" and type "jpg", whatever data it receives.
            mContainer.respondJs(param, new WebViewListener.Callback() {
                @Override
                public void onSuccess() {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("photograph_result", 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onCallBack(data);
                }

                @Override
                public void onData(Object param) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("photograph_result", 0);
                        data.put("image", "");
                        data.put("type", "jpg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onCallBack(data);
                }
            });
        } else {
            // With no listener the answer is photograph_result 2, the same as onSuccess.
            JSONObject data = new JSONObject();
            try {
                data.put("photograph_result", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onCallBack(data);
        }
    }

    @JsInterface(name = "pageClose")
    public void pageClose(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "pageClose : " + param);

        if (mContainer != null) {
            mContainer.reloadPage();
        }
        callback.onCallBack(new JSONObject());
    }

    @JsInterface(name = "clearCache")
    public void clearCache(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "clearCache : " + param);

        if (mContainer != null) {
            // The listener's onShare is what this handler triggers; the page is answered
            // afterwards.
            mContainer.onShare();
        }
        callback.onCallBack(new JSONObject());
    }


    @JsInterface(name = "gotoTaskDetails")
    public void gotoTaskDetails(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "gotoTaskDetails : " + param);
        if (mContainer != null) {
            mContainer.reloadPage();
        }
        // The page is answered before the checks, so it gets the same empty reply whether or not a
        // task refresh follows.
        callback.onCallBack(new JSONObject());
        // All four must hold: bizType 2, taskUrl "scheduling", and positive taskId and endTime.
        // For example, taskId 7 with endTime 0 fails, and no bundle is sent.
        if (2 == param.optInt("bizType", -1) &&
                "scheduling".equals(param.optString("taskUrl")) &&
                param.optLong("taskId", -1) > 0 &&
                param.optLong("endTime", -1) > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_biz_type", param.optInt("bizType", -1));
            // taskType is not part of the check and goes into the bundle as -1 when absent.
            bundle.putInt("key_task_type", param.optInt("taskType", -1));
            bundle.putLong("key_task_id", param.optLong("taskId", -1));
            bundle.putLong("key_end_time", param.optLong("endTime", -1));
            ListenerHub.getInstance().handleRefresh(bundle);
        }

    }

    @JsInterface(name = "shareWeixinAppmsg")
    public void shareWeixinAppmsg(JSONObject param, final JsCallback callback) {
        // The trace is reported before sharing, so it counts the tap whatever the share result.
        // Only the channel number differs among the four share handlers.
        RideTrace.create("qj_bicy_share_activity_ck")
                .add("show_board", 2)
                .add("channel", 1)
                .report();
        // ShareHelper gets the callback and answers the page itself.
        mShareHelper.shareWeixinAppmsg(param, callback);
    }

    @JsInterface(name = "shareWeixinTimeline")
    public void shareWeixinTimeline(JSONObject param, final JsCallback callback) {
        RideTrace.create("qj_bicy_share_activity_ck")
                .add("show_board", 2)
                .add("channel", 2)
                .report();
        // Same trace event as the other share handlers, with channel 2, then the share goes to
        // ShareHelper.
        mShareHelper.shareWeixinTimeline(param, callback);
    }

    @JsInterface(name = "shareSinaWeibo")
    public void shareSinaWeibo(JSONObject param, final JsCallback callback) {
        RideTrace.create("qj_bicy_share_activity_ck")
                .add("show_board", 2)
                .add("channel", 5)
                .report();
        // Channel 5 is traced before ShareHelper handles the Weibo share and its answer.
        mShareHelper.shareSinaWeibo(param, callback);
    }

    @JsInterface(name = "saveImage")
    public void saveImage(JSONObject param, final JsCallback callback) {
        RideTrace.create("qj_bicy_share_activity_ck")
                .add("show_board", 2)
                .add("channel", 6)
                .report();
        // Channel 6 is traced, then ShareHelper saves the image and answers the page.
        mShareHelper.saveImage(param, callback);
    }

    @JsInterface(name = "updateNativeTitle")
    public void updateNativeTitle(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "updateNativeTitle : " + param + "title is " + param.optString("navi_title"));
        // An empty or missing "navi_title" leaves the native title as it is; the page is answered
        // either way.
        if (!TextUtils.isEmpty(param.optString("navi_title"))) {
            if (mContainer != null) {
                mContainer.setTitle(param.optString("navi_title"));
            }
        }
        callback.onCallBack(new JSONObject());
    }

    @JsInterface(name = "callNativeLogin")
    public void callNativeLogin(JSONObject param, final JsCallback callback) {
        Logger.info("SRDDefaultJsModule", "callNativeLogin : " + param);
        if (mContainer != null) {
            mContainer.reloadPage();
        }
        // The token-expire broadcast goes out even when there is no listener, and the page is
        // answered after it is sent.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(IntentFactory.tokenExpireIntent);
        callback.onCallBack(new JSONObject());
    }
}
