/*
 * Runs the web view activity with its lifecycle passed to a platform web page proxy chosen at
 * runtime. The proxy is taken from those loaded through ServiceRegistry, matched by class name
 * against the intent's "proxy_class" extra. It is then attached and asked for its JavaScript
 * functions, and each one is registered on DidiModule through a bridge. Each later lifecycle
 * callback is forwarded to the proxy after the base activity handles it. With no matching proxy
 * the activity works as a plain WebViewActivity.
 */
package com.quavinex.blackhorse.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.commoninterfacelib.ServiceRegistry;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.PlatformWebPage;
import com.quavinex.blackhorse.ui.webview.modules.DidiModule;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PaymentProxyWebActivity extends WebViewActivity implements PlatformWebPage {

    private AbsPlatformWebPageProxy webPageProxy;

    @Override
    public void onCreate(Bundle bundle) {
        // Attaching and registering happen before super.onCreate, so the functions are in
        // DidiModule before the base activity builds its web view fragment.
        onAttach(this);
        // onAttach has already done the lookup, so this repeats it only when that lookup found
        // nothing.
        findWebPageProxy();
        if (webPageProxy != null) {
            HashMap<String, PlatformWebPage.JsFunction> functions = webPageProxy.getJsFunctions();
            if (functions != null) {
                for (String key : functions.keySet()) {
                    PlatformWebPage.JsFunction value = functions.get(key);
                    DidiModule.addFunction(key, new JsFunctionBridge(key, value));
                }
            }
        }
        super.onCreate(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        findWebPageProxy();
        if (webPageProxy != null) {
            webPageProxy.onAttach(activity);
        }
    }

    private void findWebPageProxy() {
        try {

            // The first match is cached. When the extra is missing, no class name equals null and
            // no proxy is chosen.
            if (webPageProxy == null) {
                Iterator<AbsPlatformWebPageProxy> iterator = loadWebPageProxies();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        AbsPlatformWebPageProxy proxy = iterator.next();
                        if (TextUtils.equals(getIntent().getStringExtra("proxy_class"), proxy.getClass().getName())) {
                            webPageProxy = proxy;
                            break;
                        }
                    }
                }

            }


        } catch (Exception error) {
            // A failed lookup is only printed. The proxy stays null, so every forwarding method
            // skips it.
            error.printStackTrace();
        }
    }


    private Iterator<AbsPlatformWebPageProxy> loadWebPageProxies() {
        return ServiceRegistry.getInstance().load(AbsPlatformWebPageProxy.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webPageProxy != null) {
            webPageProxy.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webPageProxy != null) {
            webPageProxy.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webPageProxy != null) {
            webPageProxy.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webPageProxy != null) {
            webPageProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webPageProxy != null) {
            webPageProxy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webPageProxy != null) {
            webPageProxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webPageProxy != null) {
            webPageProxy.onDestroy();
        }
    }

    private class JsFunctionBridge extends DidiModule.JsHandler {
        public JsFunctionBridge(String name, PlatformWebPage.JsFunction value) {
            functionName = name;
            handler = value;
        }

        String functionName;
        PlatformWebPage.JsFunction handler;

        @Override
        public JSONObject handle(JSONObject param) {
            // handle returns null whether or not a handler is set.
            if (handler != null) {
                handler.invoke(functionName, param);
            }
            return null;
        }
    }
}
