/*
 * Web activity that hands its lifecycle to a page proxy chosen at runtime. On creation it loads
 * the registered AbsPlatformWebPageProxy services, keeps the one whose class name equals the
 * "proxy_class" extra, stores a WebModel built from the "url" and "title" extras, attaches the
 * proxy and then runs the superclass setup. After that it registers each of the proxy's JS
 * functions on the bridge module. Later lifecycle callbacks are forwarded to the proxy after the
 * superclass handles them, and every forward is skipped when no proxy matched.
 */
package com.didi.payment.wallet.china.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.commoninterfacelib.ServiceRegistry;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.view.webview.fusion.model.FusionBridgeModule;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class WalletWebProxyActivity extends PayFusionWebActivity implements IPlatformWebPageProxy {
    private AbsPlatformWebPageProxy proxy;

    @Override
    public void onCreate(Bundle bundle) {
        // Order matters: prepareWebModel does nothing until a proxy is resolved, and the WEB_MODEL
        // extra and the proxy attachment happen before super.onCreate runs.
        ensureProxy();
        prepareWebModel();
        onAttach(this);
        super.onCreate(bundle);
        AbsPlatformWebPageProxy absPlatformWebPageProxy = this.proxy;
        if (absPlatformWebPageProxy == null) {
            return;
        }
        // JS functions are registered only after super.onCreate, and each name is wrapped in a
        // JsFunctionBridge so calls from the page reach the proxy's callback under that name.
        HashMap<String, IPlatformWebPageProxy.JsFunction> jsFunctions = absPlatformWebPageProxy.getJsFunctions();
        if (jsFunctions == null) {
            return;
        }
        for (String str : jsFunctions.keySet()) {
            IPlatformWebPageProxy.JsFunction aVar = jsFunctions.get(str);
            if (getBridgeModule() != null) {
                getBridgeModule().addFunction(str, new JsFunctionBridge(str, aVar));
            }
        }
    }

    /**
     * Without a proxy the intent is left without a WEB_MODEL extra; if reading the extras throws,
     * the exception is printed and the model is still stored with whatever fields were already
     * set.
     */
    private void prepareWebModel() {
        if (this.proxy == null) {
            return;
        }
        WebModel webModel = new WebModel();
        try {
            webModel.url = getIntent().getStringExtra("url");
            webModel.title = getIntent().getStringExtra("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        getIntent().putExtra("WEB_MODEL", webModel);
    }

    // Picks the registered proxy whose class name matches the "proxy_class" extra.
    private void ensureProxy() {
        AbsPlatformWebPageProxy next;
        // Once a proxy is set, later calls return at once, so the lookup runs only one time per
        // instance.
        if (this.proxy != null) {
            return;
        }
        Iterator<AbsPlatformWebPageProxy> findProxyCandidates = findProxyCandidates();
        if (findProxyCandidates == null) {
            return;
        }
        while (findProxyCandidates.hasNext()) {
            next = findProxyCandidates.next();
            String str = null;
            try {
                str = getIntent().getStringExtra("proxy_class");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first candidate whose fully qualified class name matches wins; if the extra is
            // absent, the null name matches no class and the proxy stays null.
            if (TextUtils.equals(str, next.getClass().getName())) {
                this.proxy = next;
                return;
            }
        }
    }

    private Iterator<AbsPlatformWebPageProxy> findProxyCandidates() {
        // A null iterator from the registry is treated the same as finding no candidates.
        return ServiceRegistry.getInstance().loadServices(AbsPlatformWebPageProxy.class);
    }

    @Override
    public void onAttach(Activity activity) {
        // Called from onCreate with this activity, so the proxy sees the activity before the
        // superclass creates the page.
        AbsPlatformWebPageProxy absPlatformWebPageProxy = this.proxy;
        if (absPlatformWebPageProxy != null) {
            absPlatformWebPageProxy.onAttach(activity);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AbsPlatformWebPageProxy absPlatformWebPageProxy = this.proxy;
        if (absPlatformWebPageProxy != null) {
            absPlatformWebPageProxy.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AbsPlatformWebPageProxy absPlatformWebPageProxy = this.proxy;
        if (absPlatformWebPageProxy != null) {
            absPlatformWebPageProxy.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        AbsPlatformWebPageProxy absPlatformWebPageProxy = this.proxy;
        if (absPlatformWebPageProxy != null) {
            absPlatformWebPageProxy.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AbsPlatformWebPageProxy absPlatformWebPageProxy = this.proxy;
        if (absPlatformWebPageProxy != null) {
            absPlatformWebPageProxy.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AbsPlatformWebPageProxy absPlatformWebPageProxy = this.proxy;
        if (absPlatformWebPageProxy != null) {
            absPlatformWebPageProxy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AbsPlatformWebPageProxy absPlatformWebPageProxy = this.proxy;
        if (absPlatformWebPageProxy != null) {
            absPlatformWebPageProxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbsPlatformWebPageProxy absPlatformWebPageProxy = this.proxy;
        if (absPlatformWebPageProxy != null) {
            absPlatformWebPageProxy.onDestroy();
        }
    }

    /**
     * Adapter that lets the bridge module invoke a proxy callback, passing along the registered
     * function name and the JSON arguments from the page.
     */
    class JsFunctionBridge extends FusionBridgeModule.BridgeFunction {
        private IPlatformWebPageProxy.JsFunction callback;
        private String functionName;

        public JsFunctionBridge(String str, IPlatformWebPageProxy.JsFunction aVar) {
            this.functionName = str;
            this.callback = aVar;
        }

        @Override
        public JSONObject execute(JSONObject jSONObject) {
            IPlatformWebPageProxy.JsFunction aVar = this.callback;
            if (aVar == null) {
                return null;
            }
            // The callback's own outcome is not returned; execute always yields null to the
            // bridge.
            aVar.call(this.functionName, jSONObject);
            return null;
        }
    }
}
