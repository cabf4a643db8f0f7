/*
 * Exposes native actions to web pages hosted in a hybrid container. Each method tagged with
 * @JsInterface can be called from JavaScript under the tag's name, gets the page's JSON arguments,
 * and, where it answers at all, replies through the JsCallback. Most handlers do one of three
 * things: publish a named event on the shared BaseEventPublisher, read order or city-config
 * singletons and serialize them to JSON, or open another page through DRouter, Router, OpenH5Utils
 * or the share API. The activity captured at construction is used for resources, navigation and
 * finishing the page. Many handlers return silently, without replying, when that activity is not a
 * FragmentActivity or when no business context with a navigation exists. The two marketing-dialog
 * handlers initialize the Hummer SDK once per process before loading CMS content.
 */
package com.didi.ride.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.router.RouteCallback;
import com.didi.bike.ammox.tech.router.Router;
import com.didi.bike.base.intent.IntentHelper;
import com.didi.bike.cms.CmsDialog;
import com.didi.bike.cms.CmsEvent;
import com.didi.bike.cms.CmsEventListener;
import com.didi.bike.cms.CmsLoader;
import com.didi.bike.cms.CmsRequest;
import com.didi.bike.cms.RenderResult;
import com.didi.bike.cms.RenderResultCallback;
import com.didi.bike.cms.TemplateTypes;
import com.didi.bike.cms.common.RenderCallBack;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.ebike.biz.gift.GiftTrigger;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.cityconfig.ParkingPortModel;
import com.didi.bike.htw.data.cityconfig.RegionInfoModel;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderState;
import com.didi.bike.htw.data.pay.RedpackModel;
import com.didi.bike.htw.data.result.Result2;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.bike.utils.JsonUtils;
import com.didi.bike.utils.ResourceUtils;
import com.didi.drouter.api.DRouter;
import com.didi.hummer.HummerConfig;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.onecar.base.ActivityStack;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onekeyshare.ShareApi;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.payment.thirdpay.api.PayChannel;
import com.didi.payment.thirdpay.api.PayChannelFactory;
import com.didi.payment.thirdpay.api.WxPayChannel;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.beatles.BeatlesEndServiceModule;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.reduction.RidePoorExpReduction;
import com.didi.ride.biz.manager.RideParkManager;
import com.didi.ride.biz.manager.RideCityConfigManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideUnlockBoardViewModel;
import com.didi.ride.hummer.bridge.AuthBridge;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.url.UrlBuilder;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;
import com.didi.sdk.util.FastClickUtils;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js Bridge module
 */
public class SRDDefaultJsModule extends BaseHybridModule {
    /**
     * Log tag used by the RideLog calls in this module and by the error report in getCityConfig.
     */
    protected static final String TAG = "SRDDefaultJsModule";
    protected static final String SCHEME_PAGE_CERT = "cert";
    /**
     * Host activity taken from the container when the module is built; handlers use it to read
     * strings, start activities, set a result and finish the page.
     */
    private Activity mActivity;

    /**
     * Values of the "type" argument of getData: 1 returns the parking-port model with its
     * education texts, 2 returns the park info from RideParkManager.
     */
    private static final int DATA_TYPE_PARK_MODEL = 1;
    private static final int DATA_TYPE_PARK_PORTS_MODEL = 2;

    /**
     * Progress dialog currently shown by showProgressDialog; it is null when none is showing, and
     * it is cleared by dismissProgressDialog.
     */
    private ProgressDialogFragment mProgressDialogFragment;
    /**
     * Handles image uploads for uploadAuthImg; it is given the application context rather than the
     * activity.
     */
    private AuthBridge authBridge;

    /**
     * The container's activity must be non-null here, because getApplicationContext() is called on
     * it immediately to build the AuthBridge.
     */
    public SRDDefaultJsModule(HybridContainer hybridView) {
        super(hybridView);
        mActivity = hybridView.getActivity();
        authBridge = new AuthBridge(mActivity.getApplicationContext());
    }

    /**
     * Sends no reply; it only publishes the hide-page event, and whichever component listens for
     * that event hides the page.
     */
    @JsInterface("closeWebView")
    public void closeWebView(JSONObject jsonObject, JsCallback jsCallback) {
        RideLog.info(TAG, "closeWebView");
        BaseEventPublisher.getPublisher().publish("bike_event_hide_web_page");
    }

    /**
     * The page gets an empty-object reply before the pay event is published, so the reply does not
     * depend on what the event's listeners do.
     */
    @JsInterface("gotoPay")
    public void gotoPay(JSONObject jsonObject, JsCallback jsCallback) {
        RideLog.info(TAG, "gotoPay");
        jsCallback.onCallBack("{}");
        BaseEventPublisher.getPublisher().publish("event_go_to_pay");
    }

    /**
     * Replies only for type 1 or 2. A null argument, an unknown type, or a missing or non-integer
     * "type" (getInt throws, caught below) ends without any callback.
     */
    @JsInterface("getData")
    public void getData(JSONObject jsonObject, final JsCallback jsCallback) {
        try {
            if (jsonObject == null) {
                return;
            }
            int type = jsonObject.getInt("type");
            switch (type) {
                case DATA_TYPE_PARK_MODEL:
                    ParkingPortModel parkingPortModel = CityConfigManager.getInstance().getParkingPortInfo(mActivity);
                    // The reply starts as the model's own JSON, and the flat education fields are
                    // added on top of it. Each pair of fields is added only when its show flag is
                    // set and its config object exists.
                    JSONObject obj = new JSONObject(JsonUtils.toJson(parkingPortModel));
                    if (parkingPortModel != null) {
                        if (parkingPortModel.noParkingEducationShowDialog &&
                                parkingPortModel.noParkingEducationConfig != null) {
                            obj.put("noParkingEducationContent", parkingPortModel.noParkingEducationConfig.content);
                            obj.put("noParkingEducationTitle", parkingPortModel.noParkingEducationConfig.title);
                        }
                        if (parkingPortModel.parkSpotEducationShowDialog &&
                                parkingPortModel.parkSpotEducationConfig != null) {
                            obj.put("parkSpotEducationContent", parkingPortModel.parkSpotEducationConfig.content);
                            obj.put("parkSpotEducationTitle", parkingPortModel.parkSpotEducationConfig.title);
                        }
                    }

                    // Region education texts are checked separately from the parking model. They
                    // can appear even when neither parking pair was added.
                    RegionInfoModel regionInfo = CityConfigManager.getInstance().getRegionInfo(mActivity);
                    if (regionInfo != null && regionInfo.regionEducationShowDialog && regionInfo.educationConfig != null) {
                        obj.put("regionEducationContent", regionInfo.educationConfig.content);
                        obj.put("regionEducationTitle", regionInfo.educationConfig.title);
                    }
                    jsCallback.onCallBack(obj);
                    break;
                case DATA_TYPE_PARK_PORTS_MODEL:
                    // Type 2 replies with the park info serialized and reparsed as a JSON object,
                    // with no extra fields.
                    jsCallback.onCallBack(new JSONObject(JsonUtils.toJson(RideParkManager.getInstance().getParkInfo())));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes the unlock event and does not reply.
     */
    @JsInterface("goOnUnlockFlow")
    public void goOnUnlockFlow(JSONObject jsonObject, JsCallback jsCallback) {
        BaseEventPublisher.getPublisher().publish("event_go_unlock");
    }

    /**
     * Expects "channel_id", "appid" and "sign_url". getString throws at the first missing key, so
     * every key after it keeps its "" default. For example, a missing "appid" leaves both appid
     * and signUrl empty while channelId is still set.
     */
    @JsInterface("openFreePayment")
    public void openFreePayment(JSONObject jsonObject, JsCallback jsCallback) {
        String channelId = "";
        String appid = "";
        String signUrl = "";
        try {
            channelId = jsonObject.getString("channel_id");
            appid = jsonObject.getString("appid");
            signUrl = jsonObject.getString("sign_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reply codes: -2 means the app is not installed, -3 means it cannot sign (a version too
        // low, by the message used), and -1 means any channel other than "wechat" or "alipay".
        // registerApp runs before the capability checks.
        if ("wechat".equals(channelId)) {
            WxPayChannel wxPayChannel = PayChannelFactory.newWxChannel(mActivity);
            wxPayChannel.registerApp(appid);
            if (!wxPayChannel.isSupportApi()) {
                jsCallback.onCallBack(Result2.create(-2,
                        mActivity.getString(R.string.paymethod_dialog_wexin_not_install)));
            } else if (!wxPayChannel.isSupportSign()) {
                jsCallback.onCallBack(Result2.create(-3,
                        mActivity.getString(R.string.paymethod_dialog_wexin_version_low)));
            } else {
                wxPayChannel.processUrl(signUrl);
                jsCallback.onCallBack(Result2.createError(200, ""));
            }
        } else if ("alipay".equals(channelId)) {
            // In this branch a reply is sent here only when the app is missing. When it is
            // installed, signing starts and this method itself sends nothing back.
            PayChannel aliPayChannel = PayChannelFactory.newAliChannel(mActivity);
            if (!aliPayChannel.isAppInstalled()) {
                jsCallback.onCallBack(Result2.create(-2,
                        mActivity.getString(R.string.paymethod_dialog_wexin_not_install)));
            } else {
                aliPayChannel.sign(mActivity, signUrl);
            }
        } else {
            jsCallback.onCallBack(Result2.create(-1, "error params!"));
        }
    }

    /**
     * The city config is serialized to a string and parsed back into a JSONObject for the reply.
     * If parsing throws, the error is logged and the page gets no reply.
     */
    @JsInterface("getCityConfig")
    public void getCityConfig(JSONObject jsonObject, JsCallback jsCallback) {
        String config = JsonUtils.toJson(RideCityConfigManager.getInstance().getCityConfig(mActivity));
        try {
            jsCallback.onCallBack(new JSONObject(config));
        } catch (Exception e) {
            TechServices.getLocationService().error(TAG, e.toString());
        }
    }

    public void qrScan(JSONObject jsonObject, JsCallback jsCallback) {
    }

    public void selectPhoto(JSONObject jsonObject, JsCallback jsCallback) {
    }

    /**
     * Delegates entirely to AuthBridge, including when and how the page is answered.
     */
    @JsInterface("uploadAuthImg")
    public void uploadAuthImg(JSONObject jsonObject, JsCallback jsCallback) {
        authBridge.uploadAuthImage(jsonObject, jsCallback);
    }

    /**
     * submitResult 1 opens the result page with "success". Any other value, including a missing
     * key (optInt gives 0), opens it with "failed". The page is opened before the fixed reply
     * {code:1000, msg:"ok", data:{}} is sent.
     */
    @JsInterface("abroadCertResult")
    public void abroadCertResult(JSONObject result, JsCallback jsCallback) {
        int submitResult = result.optInt("submitResult");
        String url = UrlBuilder.buildUrl("OneTravel", "bike", "/abroad/cert/result");
        DRouter.build(url)
                .putExtra("pageStatus", submitResult == 1 ? "success" : "failed" )
                .start(mActivity);

        JSONObject obj = new JSONObject();

        try {
            obj.put("code", 1000);
            obj.put("msg", "ok");
            obj.put("data", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsCallback.onCallBack(obj);
    }

    /**
     * Registered under the name "route". It returns without replying when there is no business
     * context or navigation, when the activity is not a FragmentActivity, or when "url" is empty.
     * Otherwise the router runs the URL as a command and replies with whatever parameters it
     * collects.
     */
    @JsInterface("route")
    public void requireRedPackDialog(final JSONObject result, final JsCallback jsCallback) {
        if (ActivityStack.getBusinessContext() == null || ActivityStack.getBusinessContext().getNavigation() == null || !(mActivity instanceof FragmentActivity)) {
            return;
        }

        String url = result.optString("url", "");
        if (TextUtils.isEmpty(url)) {
            return;
        }


        Router.createCommand(url)
                .call(mActivity, new RouteCallback() {
                    @Override
                    public void collectParams(Map<String, Object> params) {
                        // This local result shadows the method's parameter of the same name; it
                        // wraps only the params map handed back by the router.
                        JSONObject result = new JSONObject(params);
                        jsCallback.onCallBack(result);
                    }
                });
    }

    /**
     * Replies false for each failure: null params, "poorExpReduce" not true, empty "outTradeId",
     * no business context, no current order, an order that is not finished, or a failed detail
     * request. It replies true only after the fetched order proves finished.
     */
    @JsInterface("openPoorExperiencePage")
    public void openPoorExperiencePage(final JSONObject params, final JsCallback jsCallback) {
        RideLog.info(TAG, "openPoorExperiencePage, params: " + params);
        if (params == null) {
            RideLog.d(TAG, "params is null");
            jsCallback.onCallBack(false);
            return;
        }

        final String outTradeId = params.optString("outTradeId");
        final boolean isPoorExperience = params.optBoolean("poorExpReduce");
        if (isPoorExperience && !TextUtils.isEmpty(outTradeId)) {
            final BusinessContext context = ActivityStack.getBusinessContext();
            if (context == null) {
                RideLog.d(TAG, "context is null");
                jsCallback.onCallBack(false);
                return;
            }

            // The order checked is the current HT order, not the one named by outTradeId.
            // outTradeId is only passed on to the opened page.
            final HTOrder currentOrder = RideOrderManager.getInstance().getCurrentHtOrder();
            if (currentOrder == null) {
                RideLog.d(TAG, "order is null");
                jsCallback.onCallBack(false);
                return;
            }

            RideOrderManager.getInstance().fetchOrderDetail(1, currentOrder.orderId, new RideOrderManager.OrderDetailListener() {
                @Override
                public void onDetailLoaded(RideBaseOrder order) {
                    if (order.orderStatus != OrderState.FINISH.code) {
                        RideLog.d(TAG, "order status is not finish");
                        jsCallback.onCallBack(false);
                        return;
                    }

                    // The page is answered and its activity finished before the reduction page
                    // opens. That page is opened through the business context captured before the
                    // request, not through mActivity.
                    jsCallback.onCallBack(true);
                    if (mActivity != null) {
                        mActivity.finish();
                    }

                    // Display fields are copied from the original JS params into a serializable
                    // model. A missing key becomes "" for strings, 0 for level and false for the
                    // flag.
                    RidePoorExpReduction poorExpReduction = new RidePoorExpReduction();
                    poorExpReduction.firstLine = params.optString("firstLine");
                    poorExpReduction.secondLine = params.optString("secondLine");
                    poorExpReduction.thirdLine = params.optString("thirdLine");
                    poorExpReduction.paySuccessToast = params.optString("paySuccessToast");
                    poorExpReduction.badgeUrl = params.optString("badgeUrl");
                    poorExpReduction.level = params.optInt("level");
                    poorExpReduction.poorExpReduce = params.optBoolean("poorExpReduce");

                    Bundle bundle = new Bundle();
                    bundle.putString("key_out_trade_id", outTradeId);
                    bundle.putSerializable("key_poor_exp_reduction", poorExpReduction);

                    RideRouter.openPoorExpReduction(context, bundle);
                }

                @Override
                public void onDetailFailed(int code, String msg) {
                    RideLog.d(TAG, "request order detail failure, code: " + code + ", msg: " + msg);
                    jsCallback.onCallBack(false);
                }
            });
        } else {
            RideLog.d(TAG, "params is error");
            jsCallback.onCallBack(false);
        }
    }

    /**
     * Never replies. It does nothing unless there is a business context with navigation, the
     * activity is a FragmentActivity, and both "bizType" and "spotId" are non-empty.
     */
    @JsInterface("showMarketingDialog")
    public void showMarketingDialog(final JSONObject result, JsCallback jsCallback) {
        if (ActivityStack.getBusinessContext() == null || ActivityStack.getBusinessContext().getNavigation() == null || !(mActivity instanceof FragmentActivity)) {
            return;
        }

        final String bizType = result.optString("bizType", "");
        final String spotId = result.optString("spotId", "");
        if (!TextUtils.isEmpty(spotId) && !TextUtils.isEmpty(bizType)) {
            // Hummer is initialized before the CMS loader is created; initHummer is a no-op after
            // the first call in the process.
            initHummer(mActivity.getApplication());

            // The dialog is shown only when rendering reports State.SUCC; any other state leaves
            // it hidden with no reply to the page.
            final CmsDialog dialog = new CmsLoader(mActivity, "111").createDialog(spotId);
            dialog.render(new RenderCallBack() {
                @Override
                public void onRender(State state, Code code) {
                    if (state == State.SUCC) {
                        dialog.show();
                    }
                }
            }, new CmsEventListener() {
                @Override
                public void onExposure(CmsEvent cmsEvent) {
                    // bizType is mapped to a number for tracking: "bike" gives 1 and any other
                    // value gives 2. The same mapping is repeated in both click branches below.
                    int bizTypeNum;
                    if (TextUtils.equals("bike", bizType)) {
                        bizTypeNum = 1;
                    } else {
                        bizTypeNum = 2;
                    }
                    RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_sw", true)
                            .putInt("biz_type", bizTypeNum).putString("bizContent", cmsEvent.content).send();
                }

                @Override
                public void onClick(CmsEvent cmsEvent) {
                    // An image-dialog card whose clicked element is 101 is tracked as a close.
                    // Every other click is tracked as a tap on the content.
                    if (TemplateTypes.isDialogImg(cmsEvent.cardId) && cmsEvent.elementId == 101) {
                        // 关闭
                        int bizTypeNum;
                        if (TextUtils.equals("bike", bizType)) {
                            bizTypeNum = 1;
                        } else {
                            bizTypeNum = 2;
                        }
                        RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_close_ck", true)
                                .putInt("biz_type", bizTypeNum).putString("bizContent", cmsEvent.content).send();
                    } else {
                        // 点击
                        int bizTypeNum;
                        if (TextUtils.equals("bike", bizType)) {
                            bizTypeNum = 1;
                        } else {
                            bizTypeNum = 2;
                        }
                        RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_ck", true)
                                .putInt("biz_type", bizTypeNum).putString("bizContent", cmsEvent.content).send();
                    }

                    // This runs after both tracking branches, so a close click also opens the
                    // event's url in an H5 page, with jumpUrl passed as the source.
                    WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                    params.url = cmsEvent.url;
                    params.source = cmsEvent.jumpUrl;
                    OpenH5Utils.openH5(ActivityStack.getBusinessContext().getContext(), params);
                }
            });
        }
    }

    /**
     * Process-wide flag shared by every instance of this module, so Hummer is initialized at most
     * once however many pages create modules.
     */
    private static volatile boolean isInited = false;

    private void initHummer(final Application application) {
        // The flag is set before HummerSDK.init is called. Any later call returns here whatever
        // that init did.
        if (isInited) {
            return;
        }
        isInited = true;
        // Uses the "onebike_hummer" namespace. JS log lines go to logcat under "RideHummer" at
        // debug level, whatever the level argument is.
        HummerSDK.init(application, new HummerConfig.Builder()
                .setNamespace("onebike_hummer")
                .setJSLogger(new com.didi.hummer.f.b.a() {
                    @Override
                    public void log(int level, String content) {
                        Log.d("RideHummer", content);
                    }
                })
                .setExceptionCallback(new ExceptionCallback() {
                    @Override
                    public void onException(Exception e) {
                        // The exception text is shown as a short toast only when the application
                        // is debuggable; the exception is logged in every build.
                        if (FastClickUtils.isDebuggable(application)) {
                            com.b.a.a.f.a(Toast.makeText(application, e.toString(), Toast.LENGTH_SHORT));
                        }
                        Log.e("RideHummer", "HMHummer Exception", e);
                    }
                })
                .builder());
    }

    /**
     * Never replies. A "type" of "miniApp" shares a mini program directly. Any other value,
     * including a missing one, opens the share panel.
     */
    @JsInterface("share")
    public void share(final JSONObject result, final JsCallback jsCallback) {
        if (ActivityStack.getBusinessContext() == null || ActivityStack.getBusinessContext().getNavigation() == null || !(mActivity instanceof FragmentActivity)) {
            return;
        }
        final FragmentActivity activity = (FragmentActivity) mActivity;
        String type = result.optString("type", "");
        if ("miniApp".equals(type)) {
            shareToMiniApp(result, activity);
        } else {
            shareToOtherApp(result, activity);
        }
    }


    /**
     * Passes the "url" argument with an empty deep link and does not reply. An empty url is still
     * passed on.
     */
    @JsInterface("openWebView")
    public void openWebView(final JSONObject result, final JsCallback jsCallback) {
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }
        final String url = result.optString("url", "");
        OpenH5Utils.openH5WithDeepLink(mActivity, url, "");
    }

    /**
     * Passes both the "url" and "deepLink" arguments, each defaulting to "", to OpenH5Utils and
     * does not reply.
     */
    @JsInterface("deepLinkJump")
    public void deepLinkJump(final JSONObject result, final JsCallback jsCallback) {
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }
        final String deepLink = result.optString("deepLink", "");
        final String webUrl = result.optString("url", "");
        OpenH5Utils.openH5WithDeepLink(mActivity, webUrl, deepLink);
    }

    /**
     * Sends nothing when "eventId" is missing or empty, and never replies. Every value in "params"
     * is sent as text through String.valueOf. For example, {"count":3} becomes count="3", and a
     * nested object is sent as its JSON text.
     */
    @JsInterface("traceEvent")
    public void traceEvent(final JSONObject result, final JsCallback jsCallback) {
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }
        if (result.has("eventId")) {
            String eventId = result.optString("eventId", "");
            if (!TextUtils.isEmpty(eventId)) {
                RideTrace.EventBuilder builder = RideTrace.createEvent(eventId);
                JSONObject params = result.optJSONObject("params");
                if (params != null) {
                    Iterator<String> iterator = params.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        builder.putString(key, String.valueOf(params.opt(key)));
                    }
                }
                builder.send();
            }
        }
    }

    /**
     * Needs both "eventCode" and "tracking". If "tracking" is a JSON array, org.json's optString
     * returns the array's JSON text, which parseList then turns into EventTracking items. Codes
     * other than "exposure", "click" or "close" are ignored.
     */
    @JsInterface("operateMonitor")
    public void operateMonitor(final JSONObject result, final JsCallback jsCallback) {
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }
        if (result.has("eventCode") && result.has("tracking")) {
            String eventCode = result.optString("eventCode", "");
            List<EventTracking> trackingList = JsonUtils.parseList(result.optString("tracking", ""), EventTracking.class);
            if (TextUtils.equals(eventCode, "exposure")) {
                LegoMonitorHelper.getInstance().reportEvents(mActivity, LegoMonitorHelper.EventType.EXPOSURE, trackingList);
            } else if (TextUtils.equals(eventCode, "click")) {
                LegoMonitorHelper.getInstance().reportEvents(mActivity, LegoMonitorHelper.EventType.CLICK, trackingList);
            } else if (TextUtils.equals(eventCode, "close")) {
                LegoMonitorHelper.getInstance().reportEvents(mActivity, LegoMonitorHelper.EventType.CLOSE, trackingList);
            }
        }
    }

    /**
     * Needs a business context with navigation, a FragmentActivity, and non-empty "bizType",
     * "orderId" and "spotId". orderId must parse as a long: "12345" passes, while "abc" or "1.5"
     * returns silently. It never replies to the page.
     */
    @JsInterface("requireMarketDialog")
    public void requireMarketDialog(final JSONObject result, final JsCallback jsCallback) {
        if (ActivityStack.getBusinessContext() == null || ActivityStack.getBusinessContext().getNavigation() == null || !(mActivity instanceof FragmentActivity)) {
            return;
        }
        final String bizType = result.optString("bizType", "");
        final String orderId = result.optString("orderId", "");
        final String spotId = result.optString("spotId", "");

        if (TextUtils.isEmpty(spotId) || TextUtils.isEmpty(bizType) || TextUtils.isEmpty(orderId)) {
            return;
        }
        // A boxed Long is used so that null can mark a failed parse after the exception is
        // swallowed.
        Long longOrderId = null;
        try {
            longOrderId = Long.parseLong(orderId);
        } catch (Exception e) {
        }
        if (longOrderId == null) {
            return;
        }

        initHummer(mActivity.getApplication());

        CmsLoader loader = new CmsLoader(mActivity, "111");
        CmsRequest request = new CmsRequest(spotId);
        // The request's extra is built from the numeric order id and whether bizType equals
        // "bike".
        request.setExtra(RideUnlockBoardViewModel.buildUnlockExtra(longOrderId, TextUtils.equals("bike", bizType)));
        loader.load(
                request,
                new RenderResultCallback() {
                    @Override
                    public void onResult(RenderResult renderResult) {
                        // When the result carries data, it is shown as a red pack. Otherwise the
                        // rendered dialog view, if there is one, is shown directly.
                        if (renderResult.getData() != null) {
                            // 展示红包
                            if (ActivityStack.getBusinessContext() != null) {
                                INavigation navigation = ActivityStack.getBusinessContext().getNavigation();
                                if (navigation == null) {
                                    return;
                                }
                                // The uid from the share service is passed to the red pack as its
                                // extra.
                                String extra = BizServices.getShare().getUid();
                                // The reported biz content is the card's first content entry, as in
                                // the twin BeatlesEndServiceModule.requireMarketDialog (same CMS biz 111,
                                // same RedPackManager.showRedPack slot); the card holds no image list.
                                String imgUrl = "";
                                if (renderResult.getData().contents != null && renderResult.getData().contents.size() > 0) {
                                    imgUrl = renderResult.getData().contents.get(0);
                                }
                                // This bizType shadows the outer string. It comes from
                                // RideRouter's current biz type ("bike" gives 1, anything else 2),
                                // not from the page's "bizType" argument.
                                int bizType = TextUtils.equals("bike", RideRouter.getInstance().getBizType()) ? 1 : 2;
                                // If the card's dataJson does not parse into a RedpackModel,
                                // nothing is shown.
                                RedpackModel redpackModel = JsonUtils.fromJson(renderResult.getData().dataJson, RedpackModel.class);
                                if (redpackModel == null) {
                                    return;
                                }
                                // The spot id from the request and the layout id from the render
                                // result are attached before the model is handed over.
                                redpackModel.spotId = spotId;
                                redpackModel.layoutId = renderResult.getData().layoutId;
                                BeatlesEndServiceModule.RedPackManager.showRedPack(redpackModel, navigation, orderId, extra, imgUrl, bizType);
                            }
                        } else {
                            CmsDialog dialog = renderResult.getView();
                            if (dialog != null) {
                                dialog.show();
                            }
                        }
                    }
                },
                new CmsEventListener() {
                    @Override
                    public void onExposure(CmsEvent cmsEvent) {
                    }

                    @Override
                    public void onClick(CmsEvent cmsEvent) {
                        // The click url is passed through GiftTrigger.resolveKey together with the
                        // event content before it is opened. The page is opened from the business
                        // context's context, not from mActivity.
                        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                        params.url = GiftTrigger.getInstance().resolveKey(cmsEvent.url, cmsEvent.content);
                        RideLog.info("jdoe", "url is =" + params.url);
                        OpenH5Utils.openH5(ActivityStack.getBusinessContext().getContext(), params);

                    }
                }
        );
    }


    // 小程序分享到微信
    private void shareToMiniApp(JSONObject jsonObject, FragmentActivity activity) {
        // Only "appId" and "appPath" (stored under "path") go into the extra map. info.type is
        // "miniApp" here, because share only calls this method for that type.
        HashMap map = new HashMap<String, String>();
        map.put("appId", jsonObject.optString("appId", ""));
        map.put("path", jsonObject.optString("appPath", ""));

        OneKeyShareInfo info = new OneKeyShareInfo();
        info.extra = map;
        info.type = jsonObject.optString("type", "");
        info.title = jsonObject.optString("sharingTitle", "");
        info.content = jsonObject.optString("sharingContent", "");
        info.url = jsonObject.optString("striveListUrl", "");
        info.imageUrl = jsonObject.optString("sharingImage", "");
        // The platform is fixed, so no share panel is shown; ShareApi.directShare goes straight to
        // that one target.
        info.platform = SharePlatform.WXCHAT_PLATFORM;

        ShareApi.directShare(activity, info, null);
    }

    // 分享到朋友圈/微信好友
    private void shareToOtherApp(JSONObject jsonObject, FragmentActivity activity) {
        // Offers exactly two platforms in the panel. The icon comes from "sharingIcon" rather than
        // the "sharingImage" used for mini-program shares, and the SMS text repeats
        // "sharingContent".
        ArrayList<SharePlatform> platforms = new ArrayList<SharePlatform>();
        platforms.add(SharePlatform.WXCHAT_PLATFORM);
        platforms.add(SharePlatform.WXMOMENTS_PLATFORM);

        ShareInfo info = new ShareInfo();
        info.platforms = platforms;
        info.title = jsonObject.optString("sharingTitle", "");
        info.content = jsonObject.optString("sharingContent", "");
        info.url = jsonObject.optString("striveListUrl", "");
        info.imageUrl = jsonObject.optString("sharingIcon", "");
        info.smsMessage = jsonObject.optString("sharingContent", "");

        ShareApi.showShareView(activity, info, null);
    }

    /**
     * Takes only a callback and never calls it; it publishes the certification-success event.
     */
    @JsInterface("onQualifySucceed")
    public void onQualifySucceed(final JsCallback callback) {
        RideLog.info(TAG, "onQualifySucceed");
        BaseEventPublisher.getPublisher().publish("bike_event_cert_success");
    }

    /**
     * Publishes the deposit-success event, then sets result code 111 on the activity and finishes
     * it, so the activity that started this page receives 111.
     */
    @JsInterface("onUseBicycle")
    public void useBicycle(final JsCallback callback) {
        RideLog.info(TAG, "onUseBicycle");
        BaseEventPublisher.getPublisher().publish("bike_event_deposit_success");
        mActivity.setResult(111);
        mActivity.finish();
    }

    /**
     * Always finishes the page. The result is set to RESULT_CANCELED only for a non-empty
     * errorCode other than "200" or "40011". For example, "500" cancels, while "" or a null
     * argument leaves whatever result was set before.
     */
    @JsInterface("repairApiDone")
    public void onRepairApiDone(final JSONObject result, final JsCallback callback) {
        RideLog.info(TAG, "onRepairApiDone");
        String errorCode = "";
        if (result != null) {
            errorCode = result.optString("errorCode", "");
        }
        if (!"200".equals(errorCode) && !"40011".equals(errorCode) && !"".equals(errorCode)) {
            mActivity.setResult(Activity.RESULT_CANCELED);
        }
        mActivity.finish();
    }

    /**
     * Records the tab-click trace, then publishes the event that shows the qualify page; it does
     * not reply.
     */
    @JsInterface("openOfoPage")
    public void openOfoPage(final JsCallback callback) {
        RideLog.info(TAG, "openOfoPage");
        RideTrace.track("ofobg_tab_ck");
        BaseEventPublisher.getPublisher().publish("home_show_qualify_page");
    }

    /**
     * The intro-click trace is reported only when an "ebike" business context is found. The
     * hide-page event is published in every case.
     */
    @JsInterface("closeGuidePage")
    public void closeGuidePage(final JSONObject result, final JsCallback callback) {
        RideLog.info(TAG, "closeGuidePage");
        BusinessContext context = HtwHelper.findBusinessContext("ebike");
        if (context != null) {
            EbikeTrace.create("ebike_p_home_introKnow_ck").report(context.getContext());
        }
        BaseEventPublisher.getPublisher().publish("bike_event_hide_web_page");
    }

    /**
     * With no current order it replies with an empty callback. Otherwise it replies with the
     * order's four start and end coordinates.
     */
    @JsInterface("getOrderLocInfo")
    public void getOrderLocInfo(final JSONObject result, final JsCallback callback) {
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            callback.onCallBack();
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("startLat", order.startLat);
            obj.put("endLat", order.endLat);
            obj.put("startLng", order.startLng);
            obj.put("endLng", order.endLng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onCallBack(obj);
    }

    @JsInterface("openPage")
    public void openPage(JSONObject json, JsCallback jsCallback) {/* doNoThing */}

    @JsInterface("recoverOrder")
    public void recoverOrder(JSONObject json, JsCallback jsCallback) {/* doNoThing */}

    @JsInterface("openNative")
    public void openNative(JSONObject json, JsCallback jsCallback) {/* doNoThing */}

    @JsInterface("getLocationInfo")
    public void getLocationInfo(JSONObject json, JsCallback jsCallback) {/* doNoThing */}

    /**
     * Any dialog already tracked is dismissed first, so at most one is held in the field. context
     * must be non-null, because its getContext() is read to build the text.
     */
    protected void showProgressDialog(BusinessContext context, int resId) {
        dismissProgressDialog(context);
        mProgressDialogFragment = new ProgressDialogFragment();
        mProgressDialogFragment.setContent(ResourceUtils.getString(context.getContext(), resId), false);
        if (context != null) {
            context.getNavigation().showDialog(mProgressDialogFragment);
        }
    }

    /**
     * Does nothing if there is no dialog or no context. The field is cleared after a successful
     * dismiss and also when dismissing throws, so a failed dismiss is not retried.
     */
    protected void dismissProgressDialog(BusinessContext context) {
        try {
            if (mProgressDialogFragment != null && context != null) {
                context.getNavigation().dismissDialog(mProgressDialogFragment);
                mProgressDialogFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgressDialogFragment = null;
        }
    }

    /**
     * Sends no reply once the activity is finishing or destroyed. Otherwise it replies
     * {"result":true} if the settings screen was started, and false if starting it threw.
     */
    @JsInterface("openAppSetting")
    public void openAppSetting(JSONObject json, JsCallback jsCallback) {
        if (mActivity != null && !mActivity.isFinishing()
                && !mActivity.isDestroyed()) {
            boolean result = false;

            try {
                Intent intent = IntentHelper.appSettingsIntent(mActivity);
                mActivity.startActivity(intent);
                result = true;
            } catch (Exception e) {
                // do nothing
            }

            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsCallback.onCallBack(resultJson);
        }
    }

    /**
     * Sends no reply once the activity is finishing or destroyed. The "location" field reports
     * only whether ACCESS_FINE_LOCATION is granted; coarse location is not checked.
     */
    @JsInterface("getAppAuthorizeSettings")
    public void getAppAuthorizeSettings(JSONObject json, JsCallback jsCallback) {
        if (mActivity != null && !mActivity.isFinishing()
                && !mActivity.isDestroyed()) {
            boolean result = ActivityCompat.checkSelfPermission(
                    mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("location", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsCallback.onCallBack(resultJson);
        }
    }


    /**
     * KOP OS Model 获取ODIN
     *
     * @param json
     * @param jsCallback
     */
    @JsInterface("obtainKopOsimOdin")
    public void obtainKopOsimOdin(JSONObject json, JsCallback jsCallback) {
        // The reply always goes out when a callback is given. It contains "odin" only when the
        // "ofo" config mode is exactly "OSim" and its odin value is non-empty; otherwise it is an
        // empty object.
        if (jsCallback == null) {
            return;
        }
        JSONObject resultJson = new JSONObject();
        if (TextUtils.equals(BizServices.getConfig().getMode("ofo"), "OSim")) {
            String odin = BizServices.getConfig().getOdin("ofo");
            if (!TextUtils.isEmpty(odin)) {
                try {
                    resultJson.put("odin", odin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        jsCallback.onCallBack(resultJson);
    }

}
