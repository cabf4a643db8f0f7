/*
 * Opens the payment SDK's pages and routes each page's result back to the caller's callback.
 * Checkout-style pages open in a web activity and take their callback from a static stack: each
 * opener pushes one entry, getCallBack reads the top, and clearCallBack pops it. Native, biometric
 * and result pages instead register a TrackingCallBack in CallbackRegistry under its hash code,
 * and that code travels in the launch bundle as "extra_callback_code". Most launches go through
 * the router from ServiceLocator when one is present, and otherwise fall back to an explicit
 * Intent. Each callback is wrapped so that its start and completion are recorded with
 * RavenTracker.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.didipay.hummer.view.DidipayHummerVerifyActivity;
import com.didi.didipay.pay.activity.DidiFingerVerifyActivity;
import com.didi.didipay.pay.activity.DidipayShowResultActivity;
import com.didi.didipay.pay.activity.DidipayVerifyProcessActivity;
import com.didi.didipay.pay.activity.DidipayVerifyPwdActivity;
import com.didi.didipay.pay.biometric.PayNavigator;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.WebViewModel;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.registry.CallbackRegistry;
import com.didi.didipay.pay.service.ServiceLocator;
import com.didi.didipay.pay.util.BiometricChecker;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.AppInfoUtils;
import com.didi.didipay.pay.util.DebugConfig;
import com.didi.didipay.pay.util.DebugLog;
import com.didi.didipay.pay.util.DidiPayApolloUtils;
import com.didi.didipay.pay.util.MapMergeUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.RavenTrackUtils;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.ContextUtils;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.sdk.util.collection.CollectionUtils;
import com.valrelin.hummer.bean.MFEMaitNavPage;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

public class DidipayPageSDK {
    /**
     * Log tag used by the deprecated business-parameter methods.
     */
    private static final String TAG = "DidipayPageSDK";
    /**
     * 弹出SDK页面结果回调栈
     */
    private static Stack<DidipayPageSDK.CallBack2> mCallBackStack = new Stack<>();

    /**
     * Cached business parameters, set by init or filled lazily by getBusinessDataParam from the
     * service loader, and kept for the life of the process.
     */
    private static IBusinessDataParam mDataParam;

    public static WebViewListener getWebListener() {
        return mWebViewListener;
    }

    public static void setWebViewListener(WebViewListener listener) {
        mWebViewListener = listener;
    }

    /**
     * Single process-wide listener for web-view events, replaced by each call to
     * setWebViewListener; it is null until one is set.
     */
    private static WebViewListener mWebViewListener;

    /**
     * Hook for whoever observes web-view events; the getter exposes the registered instance so
     * other code can forward WebViewModel events to it.
     */
    public interface WebViewListener {
        /**
         * webview 相关事件回调
         * @param model
         */
        void onWebViewEvent(WebViewModel model);
    }

    /**
     * 已废弃，不再执行任何操作
     */
    @Deprecated
    public static void initWebView(Context context) {
    }

    /**
     * 初始化，进行业务参数注入
     *
     * @param param
     * @deprecated 使用{@link DidipayAPI#init(IBizParam)} 替代
     */
    @Deprecated
    public static void init(IBusinessDataParam param) {
        DebugLog.log(TAG, "init(IBusinessDataParam) deprecated, use DidipayAPI.init(IBizParam) instead.");
        // Overwrites any earlier value, including one that getBusinessDataParam loaded lazily.
        mDataParam = param;
    }

    /**
     * 获取当前的业务数据参数
     *
     * @return
     * @deprecated 使用{@link DidipayAPI#getBizParam()} 替代
     */
    @Deprecated
    public static IBusinessDataParam getBusinessDataParam() {
        DebugLog.log(TAG, "getBusinessDataParam deprecated, use DidipayAPI.getBizParam instead.");
        // Lazy load runs only while nothing has been cached, so an explicit init always takes
        // precedence over the service-provider value.
        if (mDataParam == null) {
            DebugLog.log(TAG, "Load BusinessDataParam from ServiceProvider");
            mDataParam = com.didichuxing.foundation.spi.ServiceLoader.load(IBusinessDataParam.class).get();
        }
        return mDataParam;
    }

    /**
     * Constructing an instance loads the business parameters through the service loader and calls
     * the deprecated init only when a provider returned non-null, so an existing cached value is
     * never overwritten with null.
     */
    public DidipayPageSDK() {
        IBusinessDataParam param = com.didichuxing.foundation.spi.ServiceLoader.load(IBusinessDataParam.class).get();
        if (param != null) {
            init(param);
        }
    }

    /**
     * Pay callback.
     */
    public interface CallBack2 extends PayCallback {

    }

    /**
     * Completion callback that both the page entry points and the service callers take.
     */
    public interface CompletionCallBack extends CallBack2, DiDiPayCompleteCallBack {
    }

    /**
     * 获取当前结果回调
     *
     * @return
     */
    public static StatefulCallBack getCallBack() {
        // 栈为空时没有结果回调
        if (mCallBackStack.empty()) {
            return null;
        }
        // peek leaves the entry on the stack; only clearCallBack removes it, so repeated calls
        // return wrappers around the same callback.
        final DidipayPageSDK.CallBack2 top = mCallBackStack.peek();
        // 默认空回调不作为结果回调返回
        if (top instanceof EmptyCallBack) {
            return null;
        }
        // The wrapper records whether onComplete ran, so a caller can check isCompleted and avoid
        // reporting a result twice. Each call to getCallBack creates a fresh wrapper with
        // completed set to false, so the flag only covers calls made through that same wrapper.
        return new StatefulCallBack() {
            boolean completed = false;

            @Override
            public boolean isCompleted() {
                return completed;
            }

            @Override
            public void onComplete(DDPSDKCode responCode, String message, Map extMsg) {
                // top can be null because openPageWithParams pushes the caller's callback as
                // given, and that may be null. In that case completed stays false.
                if (top != null) {
                    completed = true;
                    top.onComplete(responCode, message, extMsg);
                }
            }
        };
    }

    /**
     * Pushes a do-nothing entry so that getCallBack returns null while it is on top. A later
     * clearCallBack pops it, which keeps pushes and pops balanced.
     */
    public static void addEmptyCallBack() {
        mCallBackStack.push(new EmptyCallBack());
    }

    public static void clearCallBack() {
        // 结果回调出栈
        if (!mCallBackStack.empty()) {
            // Only the top entry is removed, so each page opened through the stack needs exactly
            // one matching clearCallBack; an extra call on an empty stack is ignored.
            mCallBackStack.pop();
        }
    }

    /**
     * 弹出各种SDK页面
     *
     * @param context Activity或者Application都可以
     * @param pageParams 要求必填参数：token
     * @param callback
     */
    public static void openPageWithParams(Context context, DDPSDKPageParams pageParams, DidipayPageSDK.CallBack2 callback) {
        // Validation runs before any initialisation or push, so failed parameters leave the
        // callback stack untouched when a callback is present to report the failure.
        String errorInfo = validatePageParams(pageParams);
        // The early return needs both an error message and a callback; an empty string from
        // validatePageParams means every required field was present.
        if (!TextUtils.isEmpty(errorInfo) && callback != null) {
            callback.onComplete(DDPSDKCode.DDPSDKCodeFail, errorInfo, null);
            return;
        }
        // Only this entry point initialises the tracker; the others rely on it having been set up
        // earlier.
        RavenTracker.initRaven(context);
        DidipayApi.init(context);
        String scene = ContextUtils.getActivityName(context);
        OmegaUtils.checkChannelId(scene, pageParams);

        if (pageParams != null && pageParams.extInfo != null) {
            // sourceUrl is dropped before the parameters are serialised into the query string
            // below, so that key is not carried into the page request.
            pageParams.extInfo.remove("sourceUrl");
        }

        // The callback is pushed before the page launches so the web page can find it on top of
        // the stack when it reports a result.
        mCallBackStack.push(callback);
        // The query string is taken before extInfo is created or given presentMode. The
        // presentMode entry therefore travels in the extInfo map that is passed to
        // gotoWebActivity.
        String paramsQuery = pageParams.toString();
        String rUrl;
        if(pageParams.extInfo == null){
            pageParams.extInfo = new HashMap<>();
        }
        pageParams.extInfo.put("presentMode", pageParams.presentMode);
        // Each web case builds a checkstand route from its fragment plus the query string and
        // opens the same web activity, passing the page type and token as the ticket.
        // VERIFYPWDNATIVE instead hands off to the native password flow. A pageType not listed
        // opens nothing, yet leaves the pushed callback on the stack.
        switch (pageParams.pageType) {
            case UNKNOW:
                rUrl = "https://pay.example/checkstand/index.html#/redirect?" + paramsQuery;
                gotoWebActivity(context, rUrl, pageParams.pageType, pageParams.token, pageParams.extInfo);
                break;
            case BINDCARD:
                // The screen-shot event is posted as true for bind-card, password, card
                // management, wallet balance, password component and quick-pay pages. It is not
                // posted for UNKNOW, SIGNCARD or PAYORDERSETTING.
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                rUrl = "https://pay.example/checkstand/index.html#addBankCard?" + paramsQuery;
                gotoWebActivity(context, rUrl, pageParams.pageType, pageParams.token, pageParams.extInfo);
                break;
            case SIGNCARD:
                rUrl = "https://pay.example/checkstand/index.html#/agreementPay?" + paramsQuery;
                gotoWebActivity(context, rUrl, pageParams.pageType, pageParams.token, pageParams.extInfo);
                break;
            case VERIFYPWDH5:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                rUrl = "https://pay.example/checkstand/index.html#/verifyPayPwd?" + paramsQuery;
                gotoWebActivity(context, rUrl, pageParams.pageType, pageParams.token, pageParams.extInfo);
                break;
            case VERIFYPWDNATIVE:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                // The native flow registers its own TrackingCallBack in CallbackRegistry, so the
                // entry just pushed is popped again to keep the stack balanced. The cast requires
                // the caller to have passed a DDPSDKVerifyPwdPageParams for this page type.
                mCallBackStack.pop();
                verifyPwdNativeWithParams(context, (DDPSDKVerifyPwdPageParams) pageParams, callback);
                break;
            case MANAGECARD:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                rUrl = "https://pay.example/checkstand/index.html#/cardManage?" + paramsQuery;
                gotoWebActivity(context, rUrl, pageParams.pageType, pageParams.token, pageParams.extInfo);
                break;
            case PAYORDERSETTING:
                rUrl = "https://pay.example/checkstand/index.html#/paySetting?" + paramsQuery;
                gotoWebActivity(context, rUrl, pageParams.pageType, pageParams.token, pageParams.extInfo);
                break;
            case WALLETBALANCE:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                rUrl = "https://pay.example/checkstand/index.html#/wallet/balance?" + paramsQuery;
                gotoWebActivity(context, rUrl, pageParams.pageType, pageParams.token, pageParams.extInfo);
                break;
            case PSDCOMPONENT:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                rUrl = "https://pay.example/checkstand/index.html#/password?" + paramsQuery;
                gotoWebActivity(context, rUrl, pageParams.pageType, pageParams.token, pageParams.extInfo);
                break;
            case QUICKPAY:
                DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                rUrl = "https://pay.example/checkstand/index.html#/agreementPay/fast?" + paramsQuery;
                gotoWebActivity(context, rUrl, pageParams.pageType, pageParams.token, pageParams.extInfo);
                break;
        }
    }

    /**
     * Collects one message per missing required field and returns an empty string when none are
     * missing. Example: sign-card params with an empty token and an empty sign give "token参数为空"
     * followed by "\nsign参数为空". Only token is checked for other parameter types.
     */
    private static String validatePageParams(DDPSDKPageParams pageParams) {
        StringBuffer errorLookOut = new StringBuffer();
        if (TextUtils.isEmpty(pageParams.token)) {
            errorLookOut.append("token参数为空");
        }

        // The sign-card subtype has to carry every merchant and signature field. Each empty one
        // adds its own line, prefixed with a newline.
        if (pageParams instanceof DDPSDKSignCardPageParams) {
            DDPSDKSignCardPageParams signCardPageParams = null;
            signCardPageParams = (DDPSDKSignCardPageParams) pageParams;
            if (TextUtils.isEmpty(signCardPageParams.merchantId)) {
                errorLookOut.append("\nmerchantId参数为空");
            }

            if (TextUtils.isEmpty(signCardPageParams.merchantAgreementId)) {
                errorLookOut.append("\nmerchantAgreementId参数为空");
            }

            if (TextUtils.isEmpty(signCardPageParams.notifyUrl)) {
                errorLookOut.append("\nnotifyUrl参数为空");
            }

            if (TextUtils.isEmpty(signCardPageParams.noncestr)) {
                errorLookOut.append("\nnoncestr参数为空");
            }

            if (TextUtils.isEmpty(signCardPageParams.timeStamp)) {
                errorLookOut.append("\ntimeStamp参数为空");
            }

            if (TextUtils.isEmpty(signCardPageParams.sign)) {
                errorLookOut.append("\nsign参数为空");
            }

            if (TextUtils.isEmpty(signCardPageParams.signType)) {
                errorLookOut.append("\nsignType参数为空");
            }
        }

        return errorLookOut.toString();
    }


    /**
     * 绑卡
     *
     * @param context
     * @param callback 结果回调
     * @deprecated 使用bindCardWithParams(Context context，DDPSDKBindCardParams params, CallBack2 callback)替代
     */
    @Deprecated
    public static void bindCardWithParams(Context context, DDPSDKCommonPageParams pageParams, DidipayPageSDK.CallBack2 callback) {

        // The deprecated variant copies every extInfo entry in as a top-level query parameter, and
        // also puts the whole map as JSON under ext_info. A null extInfo skips the copy, and
        // ext_info gets whatever toJsonString returns for null.
        DidipayApi.init(context);

        String scene = ContextUtils.getActivityName(context);
        OmegaUtils.checkChannelId(scene, pageParams);

        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);

        Map<String, Object> trackMap = RavenTrackUtils.getParamsAndTrack(context, pageParams, "DidiPayPageSDK_bindCardWithParams_DDPSDKCommonPageParams_Start");

        // The completion event is recorded with the map returned by the start-tracking call, so
        // both events share the same parameters.
        mCallBackStack.push(new TrackingCallBack(callback, trackMap,
                "DidiPayPageSDK_bindCardWithParams_DDPSDKCommonPageParams_Complete"));

        Map<String, String> paramsMap = new HashMap<>();
        if(pageParams.extInfo != null) {
            paramsMap.putAll(pageParams.extInfo);
        }
        paramsMap.put("ext_info", AppInfoUtils.toJsonString(pageParams.extInfo));
        String url = "https://pay.example/checkstand/index.html#addBankCard?";
        url = DidipayUrlUtils.appendParams(url, paramsMap);
        // null is passed as extInfo here, so the web params keep their default extInfo; the extra
        // values reach the page only through the URL.
        gotoWebActivity(context, url, PageType.BINDCARD, pageParams.token, null);
    }

    /**
     * 绑卡
     *
     * @param context
     * @param callback 结果回调
     */
    public static void bindCardWithParams(Context context, DDPSDKBindCardParams pageParams, DidipayPageSDK.CallBack2 callback) {

        DidipayApi.init(context);

        String scene = ContextUtils.getActivityName(context);
        OmegaUtils.checkChannelId(scene, pageParams);

        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);

        Map<String, Object> trackMap = RavenTrackUtils.getParamsAndTrack(context, pageParams, "DidiPayPageSDK_bindCardWithParams_DDPSDKBindCardParams_Start");

        mCallBackStack.push(new TrackingCallBack(callback, trackMap,
                "DidiPayPageSDK_bindCardWithParams_DDPSDKBindCardParams_Complete"));

        Map<String, String> paramsMap = new HashMap<>();
        // needAgreement is used as a string, while agreementSelected is converted with
        // String.valueOf.
        paramsMap.put("need_agreement", pageParams.needAgreement);
        paramsMap.put("agreement_selected", String.valueOf(pageParams.agreementSelected));

        Map<String, String> utmParam = OmegaUtils.getUtmInfo(pageParams);
        // UTM values are merged into the same query map before ext_info is added. mergeStringMap
        // decides which entries win on duplicate keys.
        MapMergeUtils.mergeStringMap(paramsMap, utmParam);

        paramsMap.put("ext_info", AppInfoUtils.toJsonString(pageParams.extInfo));
        String url = "https://pay.example/checkstand/index.html#addBankCard?";
        url = DidipayUrlUtils.appendParams(url, paramsMap);
        gotoWebActivity(context, url, PageType.BINDCARD, pageParams.token, null);
    }

    /**
     * 签约卡
     *
     * @param context
     * @param callback 结果回调
     */
    public static void signCardWithParams(Context context, DDPSDKSignCardPageParams pageParams, DidipayPageSDK.CallBack2 callback) {

        DidipayApi.init(context);

        String scene = ContextUtils.getActivityName(context);
        OmegaUtils.checkChannelId(scene, pageParams);

        Map<String, Object> trackMap = RavenTrackUtils.getParamsAndTrack(context, pageParams, "DidiPayPageSDK_signCardWithParams_Start");

        mCallBackStack.push(new TrackingCallBack(callback, trackMap,
                "DidiPayPageSDK_signCardWithParams_Complete"));

        String url = "https://pay.example/checkstand/index.html#/agreementPay?";
        // Unlike the bind-card methods, the query comes straight from the params' toString rather
        // than from appendParams.
        url += pageParams.toString();
        gotoWebActivity(context, url, PageType.SIGNCARD, pageParams.token, null);
    }

    /**
     * 验证支付密码（H5页面）
     *
     * @param context
     * @param callback 结果回调
     */
    public static void verifyPwdh5WithParams(Context context, DDPSDKCommonPageParams pageParams, DidipayPageSDK.CallBack2 callback) {

        DidipayApi.init(context);

        String scene = ContextUtils.getActivityName(context);
        OmegaUtils.checkChannelId(scene, pageParams);

        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);

        Map<String, Object> trackMap = RavenTrackUtils.getParamsAndTrack(context, pageParams, "DidiPayPageSDK_verifyPwdh5WithParams_Start");

        mCallBackStack.push(new TrackingCallBack(callback, trackMap,
                "DidiPayPageSDK_verifyPwdh5WithParams_Complete"));

        String url = "https://pay.example/checkstand/index.html#/verifyPayPwd?";
        url += pageParams.toString();
        gotoWebActivity(context, url, PageType.VERIFYPWDH5, pageParams.token, null);
    }

    /**
     * Opens the biometric verification page. The params are stored in AbsParamsHolder for the
     * launched page, and the extra DidipayAuthCtrlModel goes in the bundle as "extraData".
     */
    public static void verifyBiometricNativeWithParams(Context context, DDPSDKVerifyPwdPageParams params, DidipayAuthCtrlModel extraData, DidipayPageSDK.CallBack2 callback) {

        // Start tracking runs before DidipayApi.init here, while most other entry points
        // initialise first.
        Map<String, Object> trackMap = RavenTrackUtils.getParamsAndTrack(context, params, "DidiPayPageSDK_VerifyBiometricWithParams_Start");
        AbsParamsHolder.getInstance().setParams(params);

        DidipayApi.init(context);

        DidipayPageSDK.TrackingCallBack trackingCallBack = new DidipayPageSDK.TrackingCallBack(callback, trackMap,
                "DidiPayPageSDK_VerifyBiometricWithParams_Complete");
        // The registry key is the wrapper's hashCode. The same number goes into the bundle under
        // extra_callback_code, and that number is what connects the launched page to this
        // callback.
        CallbackRegistry.putCallback(trackingCallBack.hashCode(), trackingCallBack);

        Bundle bundle = new Bundle();
        bundle.putInt("extra_callback_code", trackingCallBack.hashCode());
        bundle.putSerializable("extraPageParams", params);
        bundle.putSerializable("extraData", extraData);
        // A registered router opens the path; otherwise an explicit Intent is used.
        // FLAG_ACTIVITY_NEW_TASK is required by Android when the context is not an Activity, such
        // as an Application context.
        PayNavigator router = ServiceLocator.getRouterService();
        if (router != null) {
            router.startActivity(context, "/activity/finger", bundle);
        } else {
            Intent intent = new Intent(context, DidiFingerVerifyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 验证支付密码：有生物识别能力则进指纹验证页，否则进密码验证页
     *
     * @param context
     * @param params
     * @param callback
     */
    public static void verifyWithParams(Context context, DDPSDKVerifyPwdPageParams params, DidipayPageSDK.CallBack2 callback) {
        // The params are stored before branching, so both the fingerprint path and the password
        // path see the same holder value.
        AbsParamsHolder.getInstance().setParams(params);
        // Devices without usable fingerprint support go straight to the password flow. That flow
        // does its own init, channel check and tracking.
        if (!BiometricChecker.isFingerprintAvailable(context)) {
            // 进「密码验证页」
            verifyPwdNativeWithParams(context, params, callback);
        } else {
            // 进「指纹验证页」
            DidipayApi.init(context);

            String scene = ContextUtils.getActivityName(context);
            OmegaUtils.checkChannelId(scene, params);

            Map<String, Object> trackMap = RavenTrackUtils.getParamsAndTrack(context, params, "DidiPayPageSDK_VerifyWithParams_Start");

            TrackingCallBack trackingCallBack = new TrackingCallBack(callback, trackMap,
                    "DidiPayPageSDK_VerifyWithParams_Complete");
            // Registered the same way as the other native pages: the hash code is the key in both
            // the registry and the bundle.
            CallbackRegistry.putCallback(trackingCallBack.hashCode(), trackingCallBack);

            Bundle bundle = new Bundle();
            bundle.putInt("extra_callback_code", trackingCallBack.hashCode());
            bundle.putSerializable("extraPageParams", params);
            PayNavigator router = ServiceLocator.getRouterService();
            if (router != null) {
                router.startActivity(context, "/activity/process", bundle);
            } else {
                Intent intent = new Intent(context, DidipayVerifyProcessActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 原生验证支付密码
     *
     * @param context
     * @param params
     * @param callback
     */
    public static void verifyPwdNativeWithParams(Context context, DDPSDKVerifyPwdPageParams params, DidipayPageSDK.CallBack2 callback) {
        AbsParamsHolder.getInstance().setParams(params);
        DidipayApi.init(context);
        // A remote toggle chooses the script-page keyboard over the native activity. Both paths
        // register a TrackingCallBack, but each records a different event name.
        if (DidiPayApolloUtils.isHummerPwdToggleOn(context)) {
            verifyPwdNativeWithParamsInHummer(context, params, callback);
        } else {
            verifyPwdNativeWithParamsInNative(context, params, callback);
        }
    }

    /**
     * Native password page: it is tracked under its own event names and opened through the router
     * path "/activity/verify_native" or DidipayVerifyPwdActivity.
     */
    public static void verifyPwdNativeWithParamsInNative(Context context, DDPSDKVerifyPwdPageParams params, DidipayPageSDK.CallBack2 callback) {

        DidipayApi.init(context);

        String scene = ContextUtils.getActivityName(context);
        OmegaUtils.checkChannelId(scene, params);

        Map<String, Object> trackMap = RavenTrackUtils.getParamsAndTrack(context, params, "DidiPayPageSDK_Verify_Pwd_Native_Start");

        DidipayPageSDK.TrackingCallBack trackingCallBack = new DidipayPageSDK.TrackingCallBack(callback, trackMap,
                "DidiPayPageSDK_Verify_Pwd_Native_Complete");


        CallbackRegistry.putCallback(trackingCallBack.hashCode(), trackingCallBack);

        /*
        以Activity形式打开页面
         */
        Bundle bundle = new Bundle();
        bundle.putSerializable("extraPageParams", params);
        bundle.putInt("extra_callback_code", trackingCallBack.hashCode());
        PayNavigator router = ServiceLocator.getRouterService();
        if (router != null) {
            router.startActivity(context, "/activity/verify_native", bundle);
        } else {
            Intent intent = new Intent(context, DidipayVerifyPwdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public static void verifyPwdNativeWithParamsInHummer(Context context, DDPSDKVerifyPwdPageParams params, DidipayPageSDK.CallBack2 callback) {
        // verify_type 0 is passed with a new random signTag on every call, so each opening gets a
        // distinct tag.
        showSMKeyboard(context, params,0,
                UUID.randomUUID().toString(), callback);
    }

    /**
     * Builds the navigation page description for the script-driven keyboard and opens it. The
     * caller supplies type and signTag, which are passed through unchanged in the bundle.
     */
    public static void showSMKeyboard(Context context, DDPSDKVerifyPwdPageParams params, int type,
                                      String signTag, DidipayPageSDK.CallBack2 callback) {

        DidipayApi.init(context);

        String scene = ContextUtils.getActivityName(context);
        OmegaUtils.checkChannelId(scene, params);

        Map<String, Object> trackMap = RavenTrackUtils.getParamsAndTrack(context, params, "DidiPayPageSDK_Verify_Pwd_Hummer_Start");

        DidipayPageSDK.TrackingCallBack trackingCallBack = new DidipayPageSDK.TrackingCallBack(callback, trackMap,
                "DidiPayPageSDK_Verify_Pwd_Hummer_Complete");

        CallbackRegistry.putCallback(trackingCallBack.hashCode(), trackingCallBack);


        /*
        以Activity形式打开页面
         */
        MFEMaitNavPage mfeMaitNavPage = new MFEMaitNavPage();
        // 测试页面开启时从测试地址加载
        if (DebugConfig.isTestPageEnabled()) {
            mfeMaitNavPage.url = DebugConfig.getTestPageUrl() + "/index.js";
            mfeMaitNavPage.isTestPage = true;
        }
        // The bundle path, version, app id and assets location are fixed values that the page
        // description carries to the launched activity.
        mfeMaitNavPage.maitUrl = "verify_password/index.js";
        mfeMaitNavPage.version = "0.8.0";
        mfeMaitNavPage.maitAppId = "451364";
        mfeMaitNavPage.assetsPath = "JsBundles/verify_keyboard";

        //启动打点
        mfeMaitNavPage.startHummerTime = System.currentTimeMillis();

        Bundle bundle = new Bundle();
        bundle.putInt("extra_callback_code", trackingCallBack.hashCode());
        bundle.putInt("verify_type", type);
        bundle.putString("signTag", signTag);
        bundle.putSerializable("mfe_navpage", mfeMaitNavPage);
        bundle.putSerializable("extraPageParams", params);
        PayNavigator router = ServiceLocator.getRouterService();
        if (router != null) {
            router.startActivity(context, "/activity/verify_hummer", bundle);
        } else {
            Intent intent = new Intent(context, DidipayHummerVerifyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }


    /**
     * 生物识别
     *
     * @param context
     * @param pageParams
     * @param callback
     */
    public static void handleBiometricPay(Context context, DDPSDKOpenBiometricViewParams pageParams,
                                          DidipayPageSDK.CallBack2 callback) {
        // No activity is started here. The view is shown by whichever subscriber handles the
        // "show_biometric_view" event, and it finds the callback through the hash code stored on
        // the params.
        Map<String, Object> trackMap = RavenTrackUtils.getParamsAndTrack(context, pageParams, "DidiPayPageSDK_HandleBiometricPay_Start");

        DidipayPageSDK.TrackingCallBack trackingCallBack = new DidipayPageSDK.TrackingCallBack(callback, trackMap,
                "DidiPayPageSDK_HandleBiometricPay_Complete");
        CallbackRegistry.putCallback(trackingCallBack.hashCode(), trackingCallBack);

        // The callback key is written onto the params object itself, because the event carries
        // only pageParams.
        pageParams.callbackHashCode = trackingCallBack.hashCode();
        // 通过事件通知展示生物识别视图
        DidipayEventBus.getInstance().post("show_biometric_view", pageParams);
    }

    /**
     * 管理卡
     *
     * @param context
     * @param callback
     */
    public static void manageCardWithParams(Context context, DDPSDKCommonPageParams pageParams, DidipayPageSDK.CallBack2 callback) {

        DidipayApi.init(context);

        String scene = ContextUtils.getActivityName(context);
        OmegaUtils.checkChannelId(scene, pageParams);

        Map<String, Object> trackMap = RavenTrackUtils.getParamsAndTrack(context, pageParams, "DidiPayPageSDK_manageCardWithParams_Start");

        // Card management uses the stack path like the other web pages, so a clearCallBack must
        // follow its completion.
        mCallBackStack.push(new TrackingCallBack(callback, trackMap,
                "DidiPayPageSDK_manageCardWithParams_Complete"));

        String url = "https://pay.example/checkstand/index.html#/cardManage?";
        url += pageParams.toString();
        gotoWebActivity(context, url, PageType.MANAGECARD, pageParams.token, null);
    }

    /**
     * 打开支付结果页
     *
     * @param context
     * @param pageParams
     * @param callback
     */
    public static void openResultPageWithParams(Context context,
                                                DDPSDKPayParams pageParams,
                                                DidipayPageSDK.CallBack2 callback) {

        DidipayApi.init(context);

        Map<String, Object> trackMap = RavenTrackUtils.getParamsAndTrack(context, pageParams, "DidiPayPageSDK_OpenResultPageWithParams_Start");
        DidipayPageSDK.TrackingCallBack trackingCallBack = new DidipayPageSDK.TrackingCallBack(callback, trackMap,
                "DidiPayPageSDK_OpenResultPageWithParams_Complete");

        CallbackRegistry.putCallback(trackingCallBack.hashCode(), trackingCallBack);
        // The title is taken out of extInfo and then removed from it. It reaches the result page
        // only as a separate bundle string, not inside the serialised params.
        String resultPageTitle = "";
        if(pageParams.extInfo != null && pageParams.extInfo.containsKey("ddp_result_page_title")) {
            resultPageTitle = pageParams.extInfo.get("ddp_result_page_title");
            pageParams.extInfo.remove("ddp_result_page_title");
        }

        Bundle bundle = new Bundle();
        bundle.putInt("extra_callback_code", trackingCallBack.hashCode());
        bundle.putSerializable("extraPageParams", pageParams);
        // An empty or absent title leaves the key out of the bundle altogether.
        if(!TextUtils.isEmpty(resultPageTitle)) {
            bundle.putString("ddp_result_page_title", resultPageTitle);
        }
        PayNavigator router  = ServiceLocator.getRouterService();
        if(router != null) {
            router.startActivity(context, "/activity/result", bundle);
        } else {
            Intent intent = new Intent(context, DidipayShowResultActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 接入DIDIPay SDK提供的公共原生页面
     *
     * @param context
     * @param url  原生页面
     * @param token
     * @param callback  结果回调
     */
    public static void openNativeWeb(Context context, String url, String token, final DidipayPageSDK.CallBack2 callback) {
        // Convenience overload with no extra parameters; nothing gets appended to the URL.
        openNativeWeb(context, url, token, null, callback);
    }

    /**
     * 接入DIDIPay SDK提供的公共原生页面
     *
     * @param context
     * @param url 原生页面
     * @param token
     * @param params 附加参数  (合并到url中)
     * @param callback 结果回调
     */
    public static void openNativeWeb(Context context, String url, String token,
                                     Map<String, String> params, final DidipayPageSDK.CallBack2 callback) {

        DidipayApi.init(context);

        // Only checkstand URLs get the channel check and parameter appending. Any other URL is
        // opened exactly as given.
        if (DidipayUrlUtils.isCheckstandUrl(url)) {
            String scene = ContextUtils.getActivityName(context);
            OmegaUtils.checkChannelId(scene, params, url);

            //如果url中含有channelId，则不添加附加参数
            if (!DidipayUrlUtils.checkTargetInUrl("channelId", url)) {
                url = DidipayUrlUtils.appendParams(url, params);
            }
        }

        Map<String, Object> track = new HashMap<>();
        track.put("url", url);
        track.put("token", token);
        // The tracking map starts with url and token, then takes the caller's params. The map
        // returned by getParamsAndTrack becomes the completion-tracking map.
        MapMergeUtils.mergeIntoObjectMap(track, params);
        track = RavenTrackUtils.getParamsAndTrack(context, track, "DidiPayPageSDK_openNativeWeb_Start");

        mCallBackStack.push(new TrackingCallBack(callback, track,
                "DidiPayPageSDK_openNativeWeb_Complete"));
        // The same params map is handed over as extInfo, so the web page receives them even when
        // they were not appended to the URL.
        gotoWebActivity(context, url, null, token, params);
    }

    /**
     * Launches the web activity and records a launch event. ticket carries the token and pageType
     * may be null, as it is for openNativeWeb.
     */
    private static void gotoWebActivity(Context context, String url, PageType pageType, String ticket,
                                        Map<String, String> extInfo) {
        DidipayWebParams webParams = new DidipayWebParams();
        webParams.url = url;
        webParams.pageType = pageType;
        webParams.ticket = ticket;

        // When extInfo is null, the field keeps whatever default DidipayWebParams gives it.
        if (extInfo != null) {
            webParams.extInfo = extInfo;
        }

        // The hybrid engine is initialised before each launch, so the web activity can rely on it
        // being ready.
        com.didi.onehybrid.HybridEngine.init(context);
        Intent intent = new Intent();
        // A new-task flag is always set, so any Context, including an Application context, can
        // start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("didipay_extra_key_model", webParams);
        intent.setClass(context, DidipayWebActivity.class);
        context.startActivity(intent);

        // The launch is tracked after startActivity returns. Entries copied from extInfo can
        // overwrite r_url, token or pageType if they use the same keys.
        Map<String, Object> track = new HashMap<>();
        track.put("r_url", url);
        track.put("token", ticket);
        if(pageType != null) {
            track.put("pageType", pageType.getType());
        }
        if(!CollectionUtils.isEmpty(extInfo)) {
            track.putAll(extInfo);
        }

        RavenTrackUtils.getParamsAndTrack(context, track, "DidipayPageSDK_gotoWebActivity");
    }

    /**
     * Placeholder pushed by addEmptyCallBack. Its completion does nothing, and getCallBack
     * deliberately never returns it.
     */
    static class EmptyCallBack implements CallBack2 {

        @Override
        public void onComplete(DDPSDKCode code, String message, Map extMsg) {

        }
    }

    /**
     * Callback returned by getCallBack; isCompleted reports whether onComplete has already been
     * called on that wrapper.
     */
    public interface StatefulCallBack extends CallBack2 {
        boolean isCompleted();
    }

    /**
     * Wraps a caller's callback so that each completion is also sent as a tracking event. The
     * tracking map is the one built when the page opened, and it is updated in place.
     */
    public static class TrackingCallBack implements CallBack2 {
        private final PayCallback callBack;
        private final Map<String, Object> trackingParams;
        private final String eventName;

        public TrackingCallBack(final PayCallback callBack, final Map<String, Object> trackingParams,
                                final String eventName) {
            this.callBack = callBack;
            this.trackingParams = trackingParams;
            this.eventName = eventName;
        }

        @Override
        public void onComplete(DDPSDKCode code, String message, Map extMsg) {
            // The caller is notified before tracking. A null caller callback still produces a
            // completion event.
            if (callBack != null) {
                callBack.onComplete(code, message, extMsg);
            }
            // The result code name and message are added to the start-tracking parameters.
            // Non-empty extMsg entries are then merged in and can overwrite r_code, r_msg or
            // earlier keys.
            trackingParams.put("r_code", code.name());
            trackingParams.put("r_msg", message);
            if (!CollectionUtils.isEmpty(extMsg)) {
                trackingParams.putAll(extMsg);
            }
            // Sent once per onComplete call, under the completion event name given at
            // construction.
            RavenTracker.createRequestTrack(eventName, trackingParams);
        }
    }
}
