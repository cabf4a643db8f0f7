/*
 * Exposes native ride services to the mini program's JavaScript as bridge methods for login, user
 * info, event reporting and payment. Each method posts its work to the UI thread and answers
 * through the given CallbackFunction. The constructor reads the bundle and SDK versions once, and
 * reportEvent attaches them to events. requestPayment opens a native payment page over the current
 * mini program page and keeps one listener for its result, which onDestroy removes.
 */
package com.quavinex.blackhorse.dimina;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.user.UserInfoService;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.AppDebugUtils;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.bridge.base.BridgeMethod;
import com.didi.dimina.container.bridge.base.BridgeModule;
import com.didi.dimina.container.bridge.base.CallbackFunction;
import com.didi.dimina.container.bundle.BundleInfoManager;
import com.didi.dimina.container.bundle.bean.AppInfo;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.service.module.BaseServiceModule;
import com.didi.dimina.container.util.CallBackUtil;
import com.didi.dimina.container.util.JSONUtil;
import com.didi.dimina.container.util.UiThreadUtil;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.RideLog;
import com.didi.unifiedPay.component.model.PayParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 骑行业务的dimina service bridge模块，提供登录、用户信息、埋点与支付接口。
 */
@BridgeModule
public class RideDMServiceBridgeModule extends BaseServiceModule {

    private String dmNativeSDKVersion = "";
    private String dmJSSDKVersion = "";
    private String dmJSAPPVersion = "";

    public RideDMServiceBridgeModule(DMMina mina) {
        super(mina);
        AppInfo.ModuleInfo moduleInfo;
        // A lookup that throws leaves this field and those after it empty. reportEvent adds the
        // versions only when all three are set, so a partial read adds none of them.
        try {
            moduleInfo = BundleInfoManager.getInstance().getSdkModuleInfo(mina, "DIMINA_JSSDK");
            dmJSAPPVersion = BundleInfoManager.getInstance().getAppModuleInfo(mina, "app").versionName;
            dmJSSDKVersion = moduleInfo.versionName;
            dmNativeSDKVersion = Dimina.getSdkVersion();
        } catch (Exception e) {
            //IGNORE
        }
    }

    @BridgeMethod(name = "login")
    public void login(final JSONObject jsonObject, final CallbackFunction callback) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //登录操作
                if (AmmoxBizService.getUserInfoService().isLoginValid()) {
                    RideLog.d("QJJSServiceModule", "login loginValid");
                    getUserInfo(jsonObject, callback);
                } else {
                    // The listener is added before login() is called, so a change reported during
                    // that call is not missed. It removes itself on the first change and replies
                    // only when the result is 0, so any other result leaves the callback
                    // unanswered.
                    AmmoxBizService.getUserInfoService().addLoginStateChangedListener(new UserInfoService.LoginStateChangedListener() {
                        @Override
                        public void onLoginChanged(int result) {
                            AmmoxBizService.getUserInfoService().removeLoginStateChangedListener(this);
                            if (result == 0) {
                                getUserInfo(jsonObject, callback);
                            }
                        }
                    });
                    AmmoxBizService.getUserInfoService().login();
                }
            }
        });
    }


    @BridgeMethod(name = "getUserInfo")
    public void getUserInfo(final JSONObject jsonObject, final CallbackFunction callback) {
        UiThreadUtil.runOnUiThread(() -> {
            //用户信息获取
            JSONObject phoneJSON = new JSONObject();
            JSONUtil.put(phoneJSON, "value", AmmoxBizService.getUserInfoService().getPhone());
            Map resultMap = new HashMap();
            resultMap.put("login", AmmoxBizService.getUserInfoService().isLoginValid());
            resultMap.put("phone", phoneJSON);
            resultMap.put("ticket", AmmoxBizService.getUserInfoService().getToken());
            resultMap.put("uid", AmmoxBizService.getUserInfoService().getUid());
            RideLog.d("QJJSServiceModule", "user info: login=" + resultMap.get("login"));
            CallBackUtil.onSuccess(resultMap, callback);
        });
    }

    @BridgeMethod(name = "reportEvent")
    public void reportEvent(final JSONObject jsonObject, final CallbackFunction callback) {
        UiThreadUtil.runOnUiThread(() -> {
            if (jsonObject.has("eventId")) {
                String eventId = jsonObject.optString("eventId", "");
                if (!TextUtils.isEmpty(eventId)) {
                    JSONObject paramsObj = jsonObject.optJSONObject("params");
                    RideTrace.EventBuilder traceBuilder = RideTrace.create(eventId);
                    if (paramsObj != null) {
                        Iterator<String> iterator = paramsObj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // Each parameter value is sent as its string form, so nested objects
                            // become JSON text and a JSON null becomes "null".
                            traceBuilder.add(key, paramsObj.opt(key).toString());
                        }
                    }
                    if (!TextUtils.isEmpty(dmJSAPPVersion) && !TextUtils.isEmpty(dmJSSDKVersion) && !TextUtils.isEmpty(dmNativeSDKVersion)) {
                        traceBuilder.add("pub_dimina_jssdk_version", dmJSSDKVersion).add("pub_dimina_jsapp_version", dmJSAPPVersion).add("pub_dimina_native_sdk_version", dmNativeSDKVersion);
                    }

                    traceBuilder.report();
                    if (AppDebugUtils.isDebuggable(GlobalContext.getContext())) {
                        RideLog.d("reportEvent", "eventId: " + eventId + ", params: " + paramsObj);
                    }
                }
            }
            // Success is reported even when eventId is missing or empty and nothing was traced.
            CallBackUtil.onSuccess(callback);
        });
    }


    // 支付结果订阅
    private BaseEventPublisher.OnEventListener<String> payEventSubscriber;

    @BridgeMethod(name = "requestPayment")
    public void requestPayment(final JSONObject jsonObject, final CallbackFunction callback) {
        UiThreadUtil.runOnUiThread(() -> {
            int fromType = jsonObject.optInt("fromType");
            // Reads "bizContent", falling back to "bizContent " (trailing space); otherwise the
            // value is 0.
            int bizContent = jsonObject.optInt("bizContent", jsonObject.optInt("bizContent "));
            String orderId = jsonObject.optString("orderId");
            String outTradeId = jsonObject.optString("outTradeId");
            String path = jsonObject.optString("path");

            if (mDimina.getPageManager() == null) {
                CallBackUtil.onFail("页面栈异常", callback);
                return;
            }
            // The page named by path is preferred; when path finds no page, the top page of the
            // stack is used.
            DMPage dmPage = mDimina.getPageManager().findPage(path);
            if (dmPage == null) {
                dmPage = mDimina.getPageManager().getTopPage();
            }
            // A destroyed mina, a missing activity or an empty orderId or outTradeId fails the
            // call before any page opens.
            if (dmPage == null || mDimina.isDestroyed() || mDimina.getActivity() == null || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(outTradeId)) {
                CallBackUtil.onFail("请检查参数是否有效[path,orderId,outTradeId]", callback);
                return;
            }
            Fragment fragment = dmPage.getFragment();
            // With no fragment on the page, nothing is shown and the callback is not answered.
            if (fragment != null) {
                PayParam payParam = new PayParam();
                payParam.outTradeId = outTradeId;
                Bundle bundle = new Bundle();
                // A bizContent of 1 marks the payment as htw and sets the session id to "ofo". Any
                // other value, including the default 0, sets it to "ebike".
                bundle.putBoolean("flag_is_htw", bizContent == 1);
                bundle.putSerializable("pay_param", payParam);
                bundle.putInt("key_from_type", fromType);
                bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
                bundle.putString("extra_base_current_sid", bizContent == 1 ? "ofo" : "ebike");
                // Over the mini program, in the container of the activity hosting it.
                DMNativePage.show(mDimina.getActivity(), DMPayFragment.class, bundle);
                // Only one payment listener is kept. A listener still pending from an earlier
                // request is dropped before the new one is made, so that earlier callback gets no
                // result.
                BaseEventPublisher.getPublisher().unsubscribe("end_service", payEventSubscriber);
                payEventSubscriber = new BaseEventPublisher.OnEventListener<String>() {
                    @Override
                    public void onEvent(String s, String flag) {
                        BaseEventPublisher.getPublisher().unsubscribe("end_service", this);
                        JSONObject resultJson = new JSONObject();
                        // success is true only for the "event_goto_pay_success" flag, and any
                        // other end_service flag replies false. The listener unsubscribes first,
                        // so it answers once.
                        JSONUtil.put(resultJson, "success", TextUtils.equals(flag, "event_goto_pay_success"));
                        callback.onCallBack(resultJson);
                    }
                };
                // The subscription is bound to the lifecycle of the page's fragment rather than to
                // this module.
                BaseEventPublisher.getPublisher().subscribe(fragment.getLifecycle(), "end_service", payEventSubscriber);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a listener still waiting for a payment result when the module is destroyed.
        BaseEventPublisher.getPublisher().unsubscribe("end_service", payEventSubscriber);
    }
}
