package com.didi.onehybrid.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.didi.onehybrid.api.core.IWebView;
import com.didichuxing.foundation.io.Streams;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Parses bridge messages of page script and injects the bridge script.
 * <p>
 * Messages: {@code fusion://invokeNative?module=M&method=F&arguments=[..]&trace_id=T},
 * {@code fusion://callbackNative?callback_id=ID&arguments=[..]}, or the same fields as a JSON
 * object ({@code module}, {@code method} or {@code callback_id}, {@code arguments}).
 */
public final class BridgeHelper {

    private BridgeHelper() {
    }

    public static InvokeMessage parseInvokeMessage(String message) {
        // Null or empty text gives null before any parsing.
        if (message == null || message.isEmpty()) {
            return null;
        }
        InvokeMessage invokeMessage = new InvokeMessage();
        invokeMessage.setOrgProtocol(message);
        try {
            if (message.startsWith("fusion://")) {
                Uri uri = Uri.parse(message);
                String callbackId = uri.getQueryParameter("callback_id");
                if ("callbackNative".equals(uri.getHost()) && callbackId != null) {
                    invokeMessage.setFunctionName(callbackId);
                } else {
                    invokeMessage.setModuleName(uri.getQueryParameter("module"));
                    invokeMessage.setFunctionName(uri.getQueryParameter("method"));
                }
                invokeMessage.setArgs(uri.getQueryParameter("arguments"));
                invokeMessage.setTraceId(uri.getQueryParameter("trace_id"));
            } else {
                // Text that is no JSON object throws here, and the catch turns that into null.
                JSONObject json = new JSONObject(message);
                // Unlike the url form, the key alone decides here, whatever other fields are
                // present.
                if (json.has("callback_id")) {
                    invokeMessage.setFunctionName(json.optString("callback_id"));
                } else {
                    invokeMessage.setModuleName(json.optString("module", null));
                    invokeMessage.setFunctionName(json.optString("method", null));
                }
                Object arguments = json.opt("arguments");
                invokeMessage.setArgs(arguments == null ? null : arguments.toString());
                invokeMessage.setTraceId(json.optString("trace_id", null));
                // Only the JSON form carries "id", the call id that OldJavascriptBridgeAdapter
                // looks for in previous-protocol messages.
                invokeMessage.setPreviousCallId(json.optString("id", null));
            }
        } catch (Exception e) {
            return null;
        }
        // A message with no function name, such as a url without a method parameter, gives null.
        return invokeMessage.functionName() == null ? null : invokeMessage;
    }

    /**
     * Runs a script of the app's assets in the page.
     */
    public static void webViewLoadLocalJs(IWebView view, String path) {
        if (view == null || view.getView() == null) {
            return;
        }
        String script = readAsset(view.getView().getContext(), path);
        if (script != null) {
            view.evaluateJavascript(script, null);
        }
    }

    public static void webViewLoadLocalJs(WebView view, String path) {
        if (view == null) {
            return;
        }
        String script = readAsset(view.getContext(), path);
        if (script != null) {
            view.evaluateJavascript(script, null);
        }
    }

    private static String readAsset(Context context, String path) {
        // The stream is closed on every path, and the bytes are decoded as UTF-8.
        try (InputStream in = context.getAssets().open(path)) {
            return new String(Streams.readFully(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset gives null, which both callers treat as nothing to run.
            return null;
        }
    }
}
