/*
 * Hosts a web page and hands its behaviour to one AbsPlatformWebPageProxy service, chosen by the
 * class name in the proxy_class extra. onCreate picks the proxy, writes the url and title into a
 * WEB_MODEL extra, attaches the proxy, runs the base setup, then registers each of the proxy's JS
 * functions on the fusion bridge. Each later lifecycle callback is forwarded to the proxy after
 * the base class has handled it. With no matching proxy, the activity runs as the plain base web
 * activity.
 */
package com.didi.pay.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.commoninterfacelib.ServiceManager;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.view.webview.fusion.model.FusionBridgeModule;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class WebProxyActivity extends PayFusionWebActivity implements IPlatformWebPageProxy {

    private AbsPlatformWebPageProxy proxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Proxy resolution must come first, because prepareWebModel and onAttach both do nothing
        // while proxy is null.
        resolveProxy();

        prepareWebModel();

        onAttach(this);

        // The proxy is attached to this activity before the base onCreate, while its JS functions
        // are registered only after it.
        super.onCreate(savedInstanceState);

        if (proxy == null) {
            return;
        }

        HashMap<String, JsFunction> jsMap = proxy.getJsFunctions();
        if (jsMap == null) {
            return;
        }
        for (String functionName : jsMap.keySet()) {
            JsFunction callback = jsMap.get(functionName);
            // If the bridge module is null, that function is skipped silently rather than failing.
            if (getFusionBridgeModule() != null) {
                getFusionBridgeModule().addFunction(functionName, new WebProxyActivity.JsFunctionBridge(functionName, callback));
            }
        }

    }

    /**
     * 准备WebModel，把title和url传递给WebModel
     */
    private void prepareWebModel() {
        if (proxy == null) {
            return;
        }

        WebModel model = new WebModel();
        try {
            model.url = getIntent().getStringExtra("url");
            model.title = getIntent().getStringExtra("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The model is stored only when a proxy was found, and url and title stay null when those
        // extras are absent.
        getIntent().putExtra("WEB_MODEL", model);
    }

    private void resolveProxy() {
        if (proxy != null) {
            return;
        }

        Iterator<AbsPlatformWebPageProxy> proxyIter = proxyIterator();

        if (proxyIter == null) {
            return;
        }

        while (proxyIter.hasNext()) {
            AbsPlatformWebPageProxy proxy_ = proxyIter.next();
            String proxyClass = null;
            try {
                proxyClass = getIntent().getStringExtra("proxy_class");
            } catch (Exception e) {
                PayLogger.error("HummerPay", "WebProxyActivity", "get proxyClass error.", e);
            }
            // Matching is by exact fully qualified class name, and the first match wins. A missing
            // proxy_class extra never matches, because TextUtils.equals(null, name) is false.
            if (TextUtils.equals(proxyClass, proxy_.getClass().getName())) {
                proxy = proxy_;
                break;
            }
        }
    }

    private Iterator<AbsPlatformWebPageProxy> proxyIterator() {
        return ServiceManager.getInstance().getServices(AbsPlatformWebPageProxy.class);
    }

    /**
     * Adapts a proxy JsFunction to the bridge and passes the registered name along, so one
     * callback can tell which function was invoked. execute always returns null.
     */
    class JsFunctionBridge extends FusionBridgeModule.Function {
        private String functionName;
        private JsFunction callback;

        public JsFunctionBridge(String functionName, JsFunction callback) {
            this.functionName = functionName;
            this.callback = callback;
        }

        @Override
        public JSONObject execute(JSONObject param) {
            if (callback != null) {
                callback.call(functionName, param);
            }

            return null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Called from onCreate ahead of super.onCreate, unlike the other forwarders, which run
        // after the base class.
        if (proxy != null)
            proxy.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (proxy != null)
            proxy.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (proxy != null)
            proxy.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (proxy != null)
            proxy.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (proxy != null)
            proxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (proxy != null)
            proxy.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (proxy != null)
            proxy.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (proxy != null)
            proxy.onDestroy();
    }
}
