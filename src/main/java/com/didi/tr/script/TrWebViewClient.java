/*
 * WebViewClient that forwards each overridden callback to a wrapped client, or to the
 * FusionWebViewClient base when none is given. On each page start it also injects the
 * hybridListener.js asset into the page. Injection happens only when the engine is ready, behavior
 * detection is on and the device runs KitKat or later. Unlike TrJsLoader, it repeats the injection
 * on every page start, even for the same address.
 */
package com.didi.tr.script;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.tr.common.TREngine;
import com.didi.tr.common.TrLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TrWebViewClient extends FusionWebViewClient {

    /**
     * When non-null, this client receives each overridden callback instead of the base class, so
     * the base's own handling is skipped for those calls.
     */
    private WebViewClient client;

    public TrWebViewClient(HybridableContainer hybridableContainer,
                           WebViewClient webViewClient) {
        super(hybridableContainer);
        client = webViewClient;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        TrLog.d("Engine ready = " + TREngine.getManager().isReady() + ",client = " + client);
        if (client != null) {
            // The wrapped client runs first and the script is injected afterwards, so injection
            // does not wait on anything the client does.
            client.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
        if (!TREngine.getManager().isReady()
                || !TREngine.getManager().isBehaviorDetection()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Stops here when the engine is off or detection is disabled, or before KitKat, where
            // evaluateJavascript does not exist.
            return;
        }
        // The asset is read from disk again on every page start. If reading fails, an empty script
        // is evaluated.
        String loadJs = loadJs(view.getContext());
        TrLog.d("onPageStarted view load javascript...");
        view.evaluateJavascript(loadJs, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                TrLog.d("evaluateJavascript finish,value = " + value);
            }
        });
    }



    /**
     * Same reader as in TrJsLoader: 1024-byte chunks, default charset, and an empty string on
     * IOException.
     */
    private String loadJs(Context context) {
        String js = "";
        try {
            InputStream ins = context.getAssets().open("hybridListener.js");
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream finio = new ByteArrayOutputStream();
            int i;
            while ((i = ins.read(bytes)) > 0) {
                finio.write(bytes, 0, i);
            }
            js = finio.toString();
            ins.close();
            finio.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return js;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (client != null) {
            client.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    /**
     * The WebResourceRequest overload of shouldOverrideUrlLoading exists from Nougat on.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        // The wrapped client's answer decides whether the WebView loads the address itself.
        return client == null ? super.shouldOverrideUrlLoading(view,request) : client.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return client == null ? super.shouldOverrideUrlLoading(view,url) : client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (client != null) {
            client.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (client != null) {
            client.onPageCommitVisible(view, url);
        } else {
            super.onPageCommitVisible(view, url);
        }
    }

    /**
     * The WebResourceRequest overload of shouldInterceptRequest exists from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return client == null ? super.shouldInterceptRequest(view,request) : client.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null from either source lets the WebView load the resource normally.
        return client == null ? super.shouldInterceptRequest(view,url) : client.shouldInterceptRequest(view, url);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (client != null) {
            client.onTooManyRedirects(view, cancelMsg, continueMsg);
        } else {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

}
