/*
 * WebView that serves as the payment hybrid container. It configures settings and a user agent
 * carrying SDK, app and business tags, installs its own web view and chrome clients with tracking
 * clients chained behind them, and creates bridge modules on demand. Modules are built by
 * reflection with this view as their container and cached per class, so each module class gets one
 * instance per view. A WhiteScreenDetector is attached at init; detaching, going back and
 * destroyBridge drive its checks, and notifyJs reports errors to it.
 */
package com.didi.didipay.web.hybird;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.didi.didipay.pay.DidipayApi;
import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.util.WhiteScreenDetector;
import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;
import com.didi.didipay.web.hybird.config.DidipayWebChromeClient;
import com.didi.didipay.web.hybird.config.DidipayWebViewClient;
import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridContainer;
import com.didichuxing.omega.sdk.analysis.OmegaWebViewClient;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.valrelin.function.webview.TrackingWebViewClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class DidipayWebView extends FusionWebView implements DidipayHybirdContainer {

    /**
     * Filled by getExportModuleInstance; a failed creation is not cached, so it is tried again on
     * the next request.
     */
    private HashMap<Class, Object> moduleInstances = new HashMap<>();

    /**
     * User agent as it was before init appended anything; reset rebuilds from it.
     */
    private String userAgent;

    private DidipayJSBridgeAdapter jsAdapter;

    private WhiteScreenDetector jsBridge = new WhiteScreenDetector();

    public DidipayWebView(Context context) {
        super(context);

        init();
    }

    public DidipayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getContext().getFilesDir().getAbsolutePath() + "didipayCache/");
        settings.setJavaScriptEnabled(true);// 设置使用Javascript直接控制webview
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(false);

        userAgent = settings.getUserAgentString();

        Context context  = getContext();
        String addtion = "";
        if (context != null) {
            // Gives a suffix such as " DiDiPaySDK/0.8.0 <package>/<version> DiDiPayJSBridge/1.0";
            // without a context only the SDK tag is added.
            addtion = " DiDiPaySDK/0.8.0" + " " + AppInfoUtil.getPackageName(context) + "/" + AppInfoUtil.getVersionName(context) + " DiDiPayJSBridge/1.0";
        } else {
            addtion = " DiDiPaySDK/0.8.0";
        }

        settings.setUserAgentString(settings.getUserAgentString() + addtion);

        // 附加业务参数
        IBizParam bizParam = DidipayApi.getBizParam();
        if (bizParam != null && bizParam.extraParams() != null) {
            StringBuilder sb = new StringBuilder();
            // Each extra param is appended as " key/value", so an entry channel to x adds "
            // channel/x".
            for (Map.Entry<String, String> entry : bizParam.extraParams().entrySet()) {
                sb.append(" ").append(entry.getKey()).append("/").append(entry.getValue());
            }
            settings.setUserAgentString(settings.getUserAgentString() + sb.toString());
        }

        // On API 19 and below these three named interfaces are removed from the view.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            this.removeJavascriptInterface("searchBoxJavaBridge_");
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
        }

        jsAdapter = new DidipayJSBridgeAdapter(this);

        DidipayWebViewClient didipayWebViewClient = new DidipayWebViewClient(this, this);

        OmegaWebViewClient omegaWebViewClient = new OmegaWebViewClient();
        TrackingWebViewClient trackingWebViewClient = new TrackingWebViewClient("1193", omegaWebViewClient);

        // The tracking client, which wraps the Omega client, is set as the chained client of the
        // DidipayWebViewClient, and that client is the one installed on the view.
        didipayWebViewClient.setChainedClient(trackingWebViewClient);
        setWebViewClient(didipayWebViewClient);

        FusionWebChromeClient webChromeClient = new FusionWebChromeClient(this);

        DidipayWebChromeClient gpayWebChromeClient = new DidipayWebChromeClient(this);
        gpayWebChromeClient.setChainedClient(webChromeClient);
        setWebChromeClient(gpayWebChromeClient);

        jsBridge.attachWebView(this);
        jsBridge.setRavenId("1193");
    }

    /**
     * Resets the user agent from the saved base and reinstalls the clients, with overriding
     * disabled on the new web view client and an unchained FusionWebChromeClient as the chrome
     * client.
     */
    public void reset() {
        WebSettings settings = getSettings();

        String addition = "";
        Context context = getContext();
        if (context == null) {
            addition = "";
        } else {
            addition = " " + AppInfoUtil.getPackageName(context) + "/" + AppInfoUtil.getVersionName(context);
        }

        settings.setUserAgentString(userAgent + addition);

        IBizParam bizParam = DidipayApi.getBizParam();
        if (bizParam != null && bizParam.extraParams() != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : bizParam.extraParams().entrySet()) {
                sb.append(" ").append(entry.getKey()).append("/").append(entry.getValue());
            }
            settings.setUserAgentString(userAgent + sb.toString());
        }

        DidipayWebViewClient didipayWebViewClient = new DidipayWebViewClient(this, this);
        didipayWebViewClient.setDisableOverride(true);
        OmegaWebViewClient omegaWebViewClient = new OmegaWebViewClient();
        TrackingWebViewClient trackingWebViewClient = new TrackingWebViewClient("1193", omegaWebViewClient);
        didipayWebViewClient.setChainedClient(trackingWebViewClient);

        setWebViewClient(didipayWebViewClient);
        setWebChromeClient(new FusionWebChromeClient(this));
    }

    @Override
    public Activity getActivity() {
        // Assumes the view's context is an Activity; a view built with any other context throws
        // ClassCastException here.
        return (Activity)getContext();
    }

    @Override
    public Object getExportModuleInstance(Class clazz) {
        // FusionBridgeModule is built through its HybridContainer constructor; any other class
        // tries a DidipayHybirdContainer constructor first and falls back to HybridContainer. Any
        // reflection failure is printed and leaves obj null, which the caller receives.
        Object obj = moduleInstances.get(clazz);
        if (obj == null) {
            try {
                // 判断类名
                String name = clazz.getName();
                if (name.equals("com.didi.sdk.fusionbridge.module.FusionBridgeModule")) {
                    Constructor ctx = clazz.getConstructor(HybridContainer.class);
                    obj = ctx.newInstance(this);
                } else {
                    Constructor ctx = null;
                    try {
                        ctx = clazz.getConstructor(DidipayHybirdContainer.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ctx = clazz.getConstructor(HybridContainer.class);
                    }
                    obj = ctx.newInstance(this);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (obj != null) {
                moduleInstances.put(clazz, obj);
            }
        }
        return obj;
    }

    @Override
    public DidipayJSBridgeAdapter getJSAdapter() {
        return jsAdapter;
    }

    @Override
    public DidipayWebView getWebView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the checks with true and goBack stops them with false, while
        // destroyBridge starts them.
        jsBridge.stopCheck(true);
        super.onDetachedFromWindow();
    }

    @Override
    public void goBack() {
        jsBridge.stopCheck(false);
        super.goBack();
    }

    public void destroyBridge() {
        jsBridge.startCheck();
    }

    public void notifyJs(String type, String detail) {
        jsBridge.reportError(type, detail);
    }
}
