/*
 * Hybrid bridge module that gives page scripts a closeCashier call. Either constructor takes the
 * container's web view and initializes Raven tracking from its context when that view exists.
 * closeCashier finishes the activity hosting the web view, and any exception is printed instead of
 * being passed to the page.
 */
package com.didi.didipay.web.hybird;

import com.didi.didipay.pay.util.RavenTracker;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.api.core.ErrorViewHandler;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONObject;

public class DidiPayJSModule extends BaseHybridModule {

    private FusionWebView mWebView;        // webview控件

    public DidiPayJSModule(DidipayHybirdContainer mContainer) {
        // The container is cast to ErrorViewHandler for the base class, so it must implement that
        // interface or a ClassCastException is thrown here.
        super((ErrorViewHandler) mContainer);
        this.mWebView = mContainer.getWebView();

        if (mWebView != null) {
            RavenTracker.initRaven(mWebView.getContext());
        }

    }

    public DidiPayJSModule(HybridContainer container) {
        super((ErrorViewHandler) container);
        this.mWebView = container.getWebView();

        if (mWebView != null) {
            RavenTracker.initRaven(mWebView.getContext());
        }
    }

    /**
     * 关闭当前收银台页面
     */
    @JsInterface(value = "closeCashier")
    public void closeCashier(JSONObject params, JsCallback callbackFunction) {
        // A null argument returns at once and the page stays open.
        if (params == null) {
            return;
        }

        try {

            int code = params.optInt("code");
            String msg = params.optString("msg");
            String extInfo = params.optString("extInfo");

            // Either the web view or its activity can be absent, and then nothing is finished.
            if (mWebView != null && mWebView.getActivity() != null) {
                mWebView.getActivity().finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
