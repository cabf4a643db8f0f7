/*
 * Hosts the password-verification Hummer page and carries its result back to the caller. onCreate
 * reads the launch extras, marks the window secure, and subscribes to keyboard socket events and
 * to app foreground and background changes; onDestroy undoes both subscriptions and drops the
 * registered callback. The script page is stored once rendering or evaluation finishes, and native
 * events reach it through showStatus and the foreground/background calls. Scripts end the flow
 * through doClose, which maps an action number to an SDK result code, invokes the completion
 * callback and normally finishes the activity.
 */
package com.didi.didipay.hummer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.biometric.PayNavigator;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayWebCallbackModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.registry.CallbackRegistry;
import com.didi.didipay.pay.service.ServiceLocator;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.AppInfoUtils;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.AppStateListener;
import com.didi.sdk.util.collection.CollectionUtils;
import com.google.gson.Gson;
import com.valrelin.didipay.hummer.bridge.R;
import com.valrelin.function.utils.EventTracker;
import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.container.fragment.MFEHummerBaseFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DidipayHummerVerifyActivity extends DidiPayHummerBaseActivity {

    private static final String TAG = "DidipayHummerActivity";
    private static final String BIZ_TAG = "didipay";
    private static final String BACKGROUND_REQUEST_TAG = "BACKGROUND_REQUEST_TAG";

    /**
     * Key of the completion callback in CallbackRegistry. A value of 0 means no callback was
     * passed; onDestroy removes this key.
     */
    protected int callbackCode;
    private DDPSDKVerifyPwdPageParams payParams;
    private PayCallback completionCallBack;
    private int verifyType = 0;
    /**
     * Script page stored by registerFunction; showStatus does nothing until it is set.
     */
    private com.didi.hummer.core.engine.JSValue jsPage;
    /**
     * Selects which keyboard socket events belong to this screen; it stays null when the intent
     * lacks the extra.
     */
    private String signTag;

    private com.didi.hummer.context.HummerContext hummerContext;

    /**
     * Receives securityKeyBoardSocket events as JSONObjects and forwards to the page, through
     * showStatus, only those whose signTag equals this screen's signTag. An event without signTag
     * makes getString throw JSONException, which is only printed.
     */
    private final DidipayEventBus.EventListener<Object> keyboardSocket = new DidipayEventBus.EventListener<Object>() {
        @Override
        public void onEvent(String event, Object data) {
            JSONObject socketEvent = (JSONObject) data;
            try {
                String eventSignTag = socketEvent.getString("signTag");
                if (TextUtils.equals(signTag, eventSignTag)) {
                    showStatus(socketEvent.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Passes app foreground and background transitions to the page's onAppEnterForeground and
     * onAppEnterBackground functions.
     */
    private AppStateListener appStateListener = new AppStateListener() {

        @Override
        public void applicationForegrounded() {
            Log.d(BACKGROUND_REQUEST_TAG, "applicationForegrounded");
            callHummerMethod("onAppEnterForeground");
        }

        @Override
        public void applicationBackgrounded() {
            Log.d(BACKGROUND_REQUEST_TAG, "applicationBackgrounded");
            callHummerMethod("onAppEnterBackground");
        }
    };

    @Override
    public MFEHummerBaseFragment createHummerFragment() {
        // Reads payParams and verifyType, which initData fills in during onCreate.
        MFEHummerBaseFragment hummerFragment = DidiPayHummerVerifyPasswordFragment.newInstance(
                (MFEMaitNavPage) getIntent().getSerializableExtra("mfe_navpage"), payParams, verifyType);
        return hummerFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar();
        // Launch extras are read before super.onCreate, so payParams and the other fields are
        // already set while the base class runs its setup.
        initData();
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        registerEvent();
        overridePendingTransition(R.anim.didipay_anim_bottom_in, 0);
        addAppStateListener();
    }

    private void initData() {
        // A missing extra yields 0. In that case no callback is looked up, and completeCallBack
        // reports nothing.
        callbackCode = getIntent().getIntExtra("extra_callback_code", 0);
        if (callbackCode != 0) {
            completionCallBack = CallbackRegistry.getCallback(callbackCode);
        }
        payParams = (DDPSDKVerifyPwdPageParams) getIntent().getSerializableExtra("extraPageParams");
        // Also stores the params in the shared AbsParamsHolder instance.
        AbsParamsHolder.getInstance().setParams(payParams);
        // verifyType stays 0 without this extra; when the extra is present, its value is cast to
        // int.
        if (getIntent().hasExtra("verify_type")) {
            verifyType = (int) getIntent().getSerializableExtra("verify_type");
        }
        if (getIntent().hasExtra("signTag")) {
            signTag =(String) getIntent().getSerializableExtra("signTag");
        }
    }

    private void registerEvent() {
        DidipayEventBus.getInstance().register("securityKeyBoardSocket", keyboardSocket);
    }

    private void unRegisterEvent() {
        DidipayEventBus.getInstance().unregister("securityKeyBoardSocket", keyboardSocket);
    }

    @Override
    public void initHummerRegister(com.didi.hummer.context.HummerContext hummer) {
        com.didi.hummer.e.a.a(hummer);
        super.initHummerRegister(hummer);
        // Stored so callHummerMethod can reach the page; until this runs, app state changes are
        // ignored.
        this.hummerContext = hummer;
    }

    @Override
    public void onPageRenderSucceed(com.didi.hummer.context.HummerContext hummerContext, com.didi.hummer.core.engine.JSValue jsPage) {
        super.onPageRenderSucceed(hummerContext, jsPage);
        registerFunction(hummerContext, jsPage);

    }

    @Override
    public void onPageRenderFailed(Exception e) {
        super.onPageRenderFailed(e);
        EventTracker.track("YOUR_RAVEN_ID", "tech_ddpsdk_hummer_exception");
        EventTracker.trackError("YOUR_RAVEN_ID", "tech_ddpsdk_hummer_exception", e, null);
    }

    @Override
    public void onEvaluateAfter(com.didi.hummer.context.HummerContext hummerContext, com.didi.hummer.core.engine.JSValue jsPage) {
        super.onEvaluateAfter(hummerContext, jsPage);
        // Both the render-success path and the post-evaluate path store the page, so whichever
        // runs first makes showStatus work.
        registerFunction(hummerContext, jsPage);
    }

    @Override
    public void registerFunction(com.didi.hummer.context.HummerContext hummerContext, com.didi.hummer.core.engine.JSValue jsPage) {
        // A null page never overwrites one stored earlier.
        if (jsPage != null) {
            this.jsPage = jsPage;
        }
    }

    private boolean isNeedOpen() {
        // In usage scene 7, keepOpen is ignored and the screen closes after completion.
        if (payParams.usageScene == 7) {
            return false;
        }
        return true;
    }

    private void completeCallBack(DDPSDKCode code, String msg, Map map) {
        if (completionCallBack != null) {
            // When there is no agreement to open (agreementParams is null or needOpenAgreement is
            // empty), the needAgreement entry is removed from the map before the callback sees it.
            if (payParams.agreementParams == null || TextUtils.isEmpty(payParams.agreementParams.needOpenAgreement)) {
                if (map != null) {
                    map.remove("needAgreement");
                }
            }
            completionCallBack.onComplete(code, msg, map);
        }

        // The screen stays open only when the map's keepOpen equals "1" and the usage scene is not
        // 7. For example, keepOpen "1" in scene 3 returns here, but in scene 7 the activity
        // finishes.
        if (map != null && map.containsKey("keepOpen") && isNeedOpen()) {
            String keepOpen = (String) map.get("keepOpen");
            if (TextUtils.equals(keepOpen, "1")) {
                return;
            }
        }

        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Maps the script's action number to a result code: 2 is success, 1 is cancel, 3 is fail, and
     * 0 or any other value is unknown. For example, doClose(3, msg, map) reports DDPSDKCodeFail,
     * and completeCallBack then decides whether to finish.
     */
    public void doClose(int buryActionType, String msg, Map map) {
        switch (buryActionType) {
            case 2:
                completeCallBack(DDPSDKCode.DDPSDKCodeSuccess, msg, map);
                break;
            case 1:
                completeCallBack(DDPSDKCode.DDPSDKCodeCancel, msg, map);
                break;
            case 3:
                completeCallBack(DDPSDKCode.DDPSDKCodeFail, msg, map);
                break;
            case 0:
                completeCallBack(DDPSDKCode.DDPSDKCodeUnknow, msg, map);
                break;
            default:
                completeCallBack(DDPSDKCode.DDPSDKCodeUnknow, msg, map);
                break;
        }
    }

    /**
     * Swaps in the callback registered under a new code. callbackCode is not changed, so onDestroy
     * still removes the original key.
     */
    public void refreshCallback(final int code) {
        completionCallBack = CallbackRegistry.getCallback(code);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.didipay_anim_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // The registry entry is removed only while a callback is still held. Clearing the field
        // first means nothing reports through it afterwards.
        if (completionCallBack != null) {
            completionCallBack = null;
            CallbackRegistry.removeCallback(callbackCode);
        }

        removeAppStateListener();
        unRegisterEvent();
        super.onDestroy();
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getNamespace() {
        return "Hummer_Namespace_DiDiPaySDK";
    }

    @Override
    public String getRavenId() {
        return "YOUR_RAVEN_ID";
    }

    @Override
    public String getVersion() {
        return "0.8.0";
    }

    /**
     * When params is non-empty, it is serialized to JSON and added to path under the key ext_info,
     * and the original params are still passed to startPay. The result returns to the script as a
     * map of code, message and otherInfo. If no router service is available, nothing happens and
     * the callback is never called.
     */
    public void hummerOpenNativeWeb(String path, String options, Map<String, String> params, final com.didi.hummer.core.engine.a_2 callback) {
        if (!CollectionUtils.isEmpty(params)) {
            Map<String, String> p = new HashMap<>();
            p.put("ext_info", AppInfoUtils.toJsonString(params));

            path = DidipayUrlUtils.appendParams(path, p);
        }
        final String targetUrl = path;
        PayNavigator payNavigator = ServiceLocator.getRouterService();
        if (payNavigator != null) {
            payNavigator.startPay(this, targetUrl, options, params,
                    (DDPSDKCode resultCode, String msg, Map otherInfo) -> {
                        Map hummerResultMap = new HashMap();
                        hummerResultMap.put("code", resultCode.getCode());
                        hummerResultMap.put("message", msg);
                        hummerResultMap.put("otherInfo", otherInfo);
                        if (callback != null) {
                            callback.call(hummerResultMap);
                        }
                    });
        }


    }

    private void addAppStateListener() {
        Log.d(BACKGROUND_REQUEST_TAG, "addAppStateListener");
        AnalysisActivityListener.addAppStateListener(appStateListener);
    }

    private void removeAppStateListener() {
        Log.d(BACKGROUND_REQUEST_TAG, "removeAppStateListener");
        // The listener is set to null after removal, so a second call does nothing.
        if (appStateListener != null) {
            AnalysisActivityListener.removeAppStateListener(appStateListener);
            appStateListener = null;
        }
    }


    private void callHummerMethod(String method) {
        // Returns early when the name is empty or the context is not registered yet. Otherwise the
        // page function is called with an empty string as its argument.
        if (TextUtils.isEmpty(method) || hummerContext == null) {
            Log.d(BACKGROUND_REQUEST_TAG, "callHummerMethod return");
            return;
        }
        // Uses the context's current page, not the stored jsPage field.
        com.didi.hummer.core.engine.JSValue jsPage = hummerContext.getJsPage();
        if (jsPage != null) {
            Log.d(BACKGROUND_REQUEST_TAG, "jsPage.callFunction:" + method);
            jsPage.callFunction(method, "");
        }
    }

    /**
     * Passes the keyboard event JSON to the page's showStatus function; the call is ignored until
     * a page is stored.
     */
    public void showStatus(String status) {
        if (jsPage != null) {
            jsPage.callFunction("showStatus", status);
        }
    }

    /**
     * Wraps the result in a DidipayWebCallbackModel, serializes it with Gson and posts the JSON to
     * hummerMessageSocket. For example, resultCode 1 becomes DDPSDKCodeCancel.
     */
    public void sendHummerMessage(int resultCode, String msg, Map resultMap) {
        DidipayWebCallbackModel webCallbackModel = new DidipayWebCallbackModel();
        webCallbackModel.code = getSDKCode(resultCode);
        webCallbackModel.message = msg;
        webCallbackModel.resultMap = resultMap;
        String result = new Gson().toJson(webCallbackModel);
        DidipayEventBus.getInstance().post("hummerMessageSocket", result);
    }

    private DDPSDKCode getSDKCode(int resultCode) {
        switch (resultCode) {
            case 2:
                return DDPSDKCode.DDPSDKCodeSuccess;
            case 3:
                return DDPSDKCode.DDPSDKCodeFail;
            case 1:
                return DDPSDKCode.DDPSDKCodeCancel;
            default:
                return DDPSDKCode.DDPSDKCodeUnknow;
        }
    }

}
