/*
 * WebView debug page: onCreate replaces the fragment arguments with a bundle for a fixed test page
 * built by WebViewUtil.getBundle. It then shows a toast and writes a log line naming which WebView
 * core DiminaWebSDK reports as loaded.
 */
package com.quavinex.blackhorse.debug;

import android.os.Bundle;
import android.widget.Toast;

import com.didi.ride.util.LogUtils;
import com.didiglobal.booster.instrument.ShadowToast;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;
import com.weltetor.web.sdk.DiminaWebSDK;

/**
 * WebView 测试页
 */
public class WebViewTestFragment extends WebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = "https://pages.example/m/hmBridgeTest.html";
        Bundle bundle = WebViewUtil.getBundle(url);
        setArguments(bundle);

        // 提示装载结果
        String tip = DiminaWebSDK.isD6Loaded() ? "D6 WebView Core" : "System WebView Core";
        ShadowToast.show(Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT));
        LogUtils.d("isD6Loaded: " + tip);
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }
}
