/*
 * Hosts the Hummer password verification page inside a DidipayHummerVerifyActivity, which the
 * casts in the script callbacks require. onCreate prepares the network client, tracking, Raven and
 * the security utilities, and starts listening for biometric results. Pay parameters built from
 * the fragment arguments are injected into the script context as __PAY_PARAMS and kept in the
 * AbsParamsHolder singleton. After render or evaluation, three script functions are registered to
 * close the page, open a native web page or notify the caller.
 */
package com.didi.didipay.hummer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.pay.constant.CertConfig2;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayOpenBiometricParamInfo;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayHeadersInterception;
import com.didi.didipay.pay.net.DidipaySMInterception;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.DidiPayApolloUtils;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.valrelin.bridge.hummer.regist.inject.GlobalParamInjector;
import com.valrelin.function.utils.EventTracker;
import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.container.fragment.MFEHummerMaitFragment;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class DidiPayHummerVerifyPasswordFragment extends MFEHummerMaitFragment {

    /**
     * Read from the arguments in both initPage and onViewCreated; buildPayParams dereferences it.
     */
    private DDPSDKVerifyPwdPageParams pageParams;
    private int verifyType = 0;

    /**
     * Set when the page renders or is evaluated; the biometric listener uses it to reach the
     * script page.
     */
    private HummerContext hummerContext;
    /**
     * Set in onViewCreated; buildPayParams reads its startHummerTime.
     */
    private MFEMaitNavPage navPage;
    
    /**
     * The argument keys here must match those read back in initPage and onViewCreated.
     */
    public static DidiPayHummerVerifyPasswordFragment newInstance(MFEMaitNavPage navPage, DDPSDKVerifyPwdPageParams params, int verifyType) {
        DidiPayHummerVerifyPasswordFragment fragment = new DidiPayHummerVerifyPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mfe_navpage", navPage);
        bundle.putSerializable("extraPageParams", params);
        bundle.putInt("verify_type", verifyType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // initPage returns early without an activity, leaving pageParams unset. The biometric
        // listener is registered either way and removed again in onDestroyView.
        initPage();
        registerBiometricListener();
    }

    @Override
    public void onViewCreated(View view, Bundle saveInstanceState) {

        // These fields are assigned before super.onViewCreated, so they are already set when it
        // runs.
        pageParams = (DDPSDKVerifyPwdPageParams) getArguments().getSerializable("extraPageParams");
        AbsParamsHolder.getInstance().setPageParams(pageParams);
        verifyType = getArguments().getInt("verify_type");
        navPage = (MFEMaitNavPage) getArguments().getSerializable("mfe_navpage");

        super.onViewCreated(view, saveInstanceState);


    }

    private void initPage() {
        if (null == getActivity()) {
            return;
        }
        initNetwork();

        //初始化Raven
        RavenTracker.initRaven(getContext());
        initTracking();
        DidipaySMUtils.init(getContext());
        pageParams = (DDPSDKVerifyPwdPageParams) getArguments().get("extraPageParams");
        AbsParamsHolder.getInstance().setPageParams(pageParams);
    }

    private void initNetwork() {
        if (null == getActivity()) return;
        // Registers an HTTPS client under the key didipay with 30 second connect, read and write
        // timeouts and the header and SM interceptors.
        setClient("didipay", ((HttpRpcClient) new RpcClientFactory(getContext())
                .getRpcClient("https"))
                .newBuilder()
                .setConnectTimeout(30000L)
                .setReadTimeout(30000L)
                .setWriteTimeout(30000L)
                .addInterceptor(new DidipayHeadersInterception())
                .addInterceptor(new DidipaySMInterception())
                .build());
    }

    private void initTracking() {
        // 1193 is the same id used for the render failure events below.
        setAppId("didipay", "1193");
    }

    /**
     * Needs pageParams and navPage to be set, since both are dereferenced. The security headers
     * are added only while the encrypt switch is on.
     */
    private HashMap<String, Object> buildPayParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("usageScene", pageParams.usageScene);
        params.put("agreementParams", pageParams.agreementParams);
        params.put("pageType", pageParams.pageType.getType());
        params.put("token", pageParams.token);
        params.put("utmInfo", pageParams.getUtmInfo());
        params.put("extInfo", pageParams.extInfo);
        params.put("showForgotPwd", pageParams.showForgotPwd);
        params.put("bizTag", "didipay");
        //生物信息认证参数
        params.put("openBiometricParams", new DidipayOpenBiometricParamInfo(getContext()));
        params.put("verifyType", verifyType);
        params.put("loadStartTimeForPerf", navPage.startHummerTime);

        //要不要下发安全通道加密头
        if (DidiPayApolloUtils.isEncryptApiOn()) {
            params.put("securityHeaders", buildSecurityHeaders());
        }

        return params;
    }

    @Override
    public void initHummerRegister(HummerContext hummerContext) {
        com.didi.hummer.e.a.a(hummerContext);
        com.didi.hummer.e.a.a(hummerContext);
        // Pay parameters are injected before super.initHummerRegister, so the script context holds
        // __PAY_PARAMS by the time the superclass registration runs.
        GlobalParamInjector.inject(hummerContext, "__PAY_PARAMS", buildPayParams());
        super.initHummerRegister(hummerContext);
    }

    @Override
    public void onPageRenderSucceed(HummerContext hummerContext, JSValue jsEngine) {
        // Stored before registration so the biometric listener can later call into this page.
        this.hummerContext = hummerContext;
        super.onPageRenderSucceed(hummerContext, jsEngine);
        registerFunction(hummerContext, jsEngine);
    }

    @Override
    public void onPageRenderFailed(Exception e) {
        super.onPageRenderFailed(e);
        EventTracker.track("1193", "tech_ddpsdk_hummer_exception");
        EventTracker.trackError("1193", "tech_ddpsdk_hummer_exception", e, null);
    }

    @Override
    public void onEvaluateAfter(HummerContext hummerContext, JSValue jsEngine) {
        super.onEvaluateAfter(hummerContext, jsEngine);
        this.hummerContext = hummerContext;
        registerFunction(hummerContext, jsEngine);
    }

    @Override
    public void registerFunction(HummerContext hummerContext, JSValue jsEngine) {
        // Reached from both onPageRenderSucceed and onEvaluateAfter; without a script engine
        // nothing is registered.
        if (null != jsEngine) {
            hummerContext.registerJSFunction(jsEngine, "doClose", this::doCloseJs);
            hummerContext.registerJSFunction(jsEngine, "hummerOpenNativeWeb", this::openWebJs);
            hummerContext.registerJSFunction(jsEngine, "notifyCaller", this::notifyCallerJs);
        }
    }

    private Object doCloseJs(Object[] arg) {
        if (getActivity() == null) {
            return null;
        }

        // arg[0] must be a Number; pattern 0 prints it without a fraction, so 2.0 becomes "2" and
        // then 2. arg[1] is the message and arg[2] the info map handed to the activity.
        int code = Integer.parseInt(new DecimalFormat("0").format(arg[0]));
        String message = (String) arg[1];

        ((DidipayHummerVerifyActivity) getActivity()).doClose(code, message, (Map<String, Object>) arg[2]);
        return null;
    }

    /**
     * The arguments are, in order, two strings, a string map and a callback object, passed
     * straight to the activity.
     */
    private Object openWebJs(Object[] args) {
        if (getActivity() == null) {
            return null;
        }

        ((DidipayHummerVerifyActivity) getActivity()).hummerOpenNativeWeb((String) args[0], (String) args[1], (Map<String, String>) args[2], (com.didi.hummer.core.engine.a_2) args[3]);
        return null;
    }
    
    private Object notifyCallerJs(Object[] args) {
        if (getActivity() == null) {
            return null;
        }


        // 预留了现在只能处理H5的消息
        Map<String, Object> target = (Map<String, Object>) args[0];
        try {
            // code is parsed from its string form, so it must print as a plain integer. A failed
            // parse or cast jumps to the catch, which only logs and leaves the page open.
            int code = Integer.parseInt(String.valueOf(target.get("code")));
            String msg = (String) target.get("message");
            Map<String, Object> info = (Map<String, Object>) target.get("info");

            // Routing: no info map or no target key closes the page with the result. Target "web"
            // passes the message on through sendHummerMessage without closing, and any other
            // target also closes. For example, info {target=web} sends a message, while info
            // {target=app} closes.
            if (info == null) {
                ((DidipayHummerVerifyActivity) getActivity()).doClose(code, msg, info);
                return null;
            }

            String targetString = (String) info.get("target");
            if (targetString == null) {
                ((DidipayHummerVerifyActivity) getActivity()).doClose(code, msg, info);
                return null;
            }

            switch (targetString) {
                case "web":
                    ((DidipayHummerVerifyActivity) getActivity()).sendHummerMessage(code, msg, info);
                    break;
                default:
                    ((DidipayHummerVerifyActivity) getActivity()).doClose(code, msg, info);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    private void registerBiometricListener() {
        DidipayEventBus.getInstance().register("show_biometric_view", biometricListener);
    }

    private void unregisterBiometricListener() {
        DidipayEventBus.getInstance().unregister("show_biometric_view", biometricListener);
    }

    /**
     * Does nothing when the context has no script page yet.
     */
    private void callBiometricPay(HummerContext hummerContext, DDPSDKOpenBiometricViewParams params) {
        JSValue engine = hummerContext.getJsPage();
        if (engine != null) {
            engine.callFunction("handleBiometricPay", params);
        }
    }

    /**
     * Ignores payloads of other types, and events arriving after the activity is gone or
     * finishing. For a live activity it first refreshes the activity callback from
     * callbackHashCode. It then hands the params to the script's handleBiometricPay when success
     * is "1", or otherwise closes with code 3 and no info.
     */
    private final DidipayEventBus.EventListener<Object> biometricListener = new DidipayEventBus.EventListener<Object>() {
        @Override
        public void onEvent(String event, Object data) {
            if (data instanceof DDPSDKOpenBiometricViewParams) {
                DDPSDKOpenBiometricViewParams params = (DDPSDKOpenBiometricViewParams) data;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((DidipayHummerVerifyActivity)getActivity()).refreshCallback(params.callbackHashCode);
                    if (TextUtils.equals("1", params.success)) {
                        callBiometricPay(hummerContext, (DDPSDKOpenBiometricViewParams) data);
                    } else {
                        ((DidipayHummerVerifyActivity)getActivity()).doClose(3, "", null);
                    }
                }
            }
        }
    };

    /**
     * Names the message encryption algorithm and the certificate serial from CertConfig2; these
     * are added to the pay params only when the encrypt switch is on.
     */
    public HashMap<String, Object> buildSecurityHeaders() {
        HashMap<String, Object> map = new HashMap<>();
        //消息主体加密方法
        map.put("x-digital-envelope-algorithm", "GM_L3_DATA_STANDARD");
        //　证书ID
        map.put("x-callee-encrypt-sn", CertConfig2.configVersion);

        return map;
    }


    @Override
    public void onDestroyView() {
        // Removes the listener registered in onCreate so bus events stop reaching this page.
        unregisterBiometricListener();
        super.onDestroyView();
    }



}
