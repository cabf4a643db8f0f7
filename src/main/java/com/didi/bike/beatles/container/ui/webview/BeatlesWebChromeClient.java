/*
 * Sets page globals and loads the JS bridge into a Fusion web view as a page loads, and drives the
 * view's load-progress bar. The prop map and env version must be injected before progress reaches
 * 25 to reach that load's globals. mJSInjected limits injection to once per load and is cleared
 * whenever progress is reported below 25, so a later load that starts low again gets a fresh
 * injection.
 */
package com.didi.bike.beatles.container.ui.webview;

import android.webkit.WebView;

import com.didi.bike.beatles.container.BeatlesEnvVersion;
import com.didi.bike.beatles.container.util.JSONUtil;
import com.didi.bike.beatles.container.util.LogUtil;
import com.didi.bike.beatles.container.util.ShadowBoxHelper;
import com.didi.bike.utils.JsonUtil;
import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.jsbridge.BridgeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BeatlesWebChromeClient extends FusionWebChromeClient {

    /**
     * Serialized as window.BeatlesPageProp; null or empty gives an empty object.
     */
    private Map<String, Object> mProp;
    /**
     * Its value becomes App_Info.envVersion; null gives an empty App_Info.
     */
    private BeatlesEnvVersion mEnvVersion;
    private boolean mJSInjected = false;
    private FusionWebView mFusionWebView;

    public BeatlesWebChromeClient(FusionWebView fusionWebView) {
        super(fusionWebView);
        mFusionWebView = fusionWebView;
    }

    public void injectPropMap(Map<String, Object> propMap) {
        mProp = propMap;
    }

    public void injectEnvVersion(BeatlesEnvVersion envVersion) {
        mEnvVersion = envVersion;
    }

    /**
     * Example: progress 10 clears the flag, 30 injects env, domain, prop and bridge and sets the
     * flag, and 60 and 100 skip injection. The globals are set before the bridge script is loaded.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 25) {
            if (mJSInjected) {
                mJSInjected = false;
            }
        } else if (!mJSInjected) {
            // inject env & virtual domain & prop
            LogUtil.i("WebView inject prop");
            injectEnvVersion();
            injectVirtualDomainUrl();
            injectProp();

            LogUtil.i("WebView inject bridge");
            // inject bridge
            BridgeHelper.webViewLoadLocalJs(view, "fusion/didibridge4.js");
            mJSInjected = true;
        }

        // progress
        if (newProgress < 100) {
            // Below 100 the bar shows the value; at 100 it is hidden instead.
            mFusionWebView.showLoadProgress(newProgress);
        } else {
            mFusionWebView.hiddenLoadProgress();
        }
    }

    private void injectVirtualDomainUrl() {
        LogUtil.i("inject virtual domain url ====> " + ShadowBoxHelper.VIRTUAL_DOMAIN_URL);
        JSONObject env = new JSONObject();
        JSONUtil.put(env, "USER_DATA_PATH", ShadowBoxHelper.VIRTUAL_DOMAIN_URL);
        // The JSONObject's string form is concatenated, so the page gets window.BT_ENV with
        // USER_DATA_PATH set to the virtual domain that ShadowBoxHelper maps to sandbox files.
        mFusionWebView.loadUrl("javascript:window.BT_ENV = " + env);
    }

    private void injectProp() {
        if (mProp == null || mProp.isEmpty()) {
            mFusionWebView.loadUrl("javascript: window.BeatlesPageProp = {};");
        } else {
            // The whole map is serialized and spliced into the script as an object literal.
            String propJson = JsonUtil.jsonFromObject(mProp);
            LogUtil.i("inject prop ====> " + propJson);
            mFusionWebView.loadUrl("javascript:window.BeatlesPageProp = " + propJson);
        }
    }

    private void injectEnvVersion() {
        if(mEnvVersion == null) {
            mFusionWebView.loadUrl("javascript: window.App_Info = {};");
        } else {
            Map<String, Object> data = new HashMap<>();
            data.put("envVersion", mEnvVersion.getValue());
            String dataJson = JsonUtil.jsonFromObject(data);
            LogUtil.i("inject env ====> " + dataJson);
            mFusionWebView.loadUrl("javascript:window.App_Info = " + dataJson);
        }
    }
}
