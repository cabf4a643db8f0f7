package com.didi.dimina.container.bridge;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.jsengine.JSArray;
import com.didi.dimina.container.jsengine.JSObject;
import com.didi.dimina.container.util.JSONUtil;
import com.didi.dimina.container.util.LogUtil;

import org.json.JSONObject;

/**
 * The messages of one mini program between its service script (the JS engine), its pages (the web
 * engine) and native code. A call of the service script to native code is run through the DMMina's
 * bridge modules and answered to the service; the engines, hosts that are not rebuilt (see the
 * README), take their messages through a {@link Channel}.
 */
public class MessageTransfer {

    private static final String TAG = "DMMessageTransfer";

    /**
     * Where the messages for the pages and for the service script go.
     */
    public interface Channel {
        void toWebView(int webViewId, String data);

        void toService(String data);
    }

    private final DMMina dmMina;
    private Channel channel;
    private boolean oldTransfer;

    public MessageTransfer(DMMina dmMina) {
        this.dmMina = dmMina;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * Pages that talk through the old WebView interface send their messages through sendMessage.
     */
    public void setOldTransfer(boolean oldTransfer) {
        this.oldTransfer = oldTransfer;
    }

    public boolean isOldTransfer() {
        return oldTransfer;
    }

    /**
     * A call of the service script: [module, method, params (object or JSON text), callback id].
     * The answer goes back to the service as {callbackId, data}.
     */
    public Object invokeNativeFromService(JSArray args) {
        if (args == null || args.length() < 2) {
            return null;
        }
        String module = args.getString(0);
        String method = args.getString(1);
        JSONObject params = null;
        if (args.length() > 2) {
            Object raw = args.get(2);
            params = raw instanceof JSObject ? ((JSObject) raw).toJSONObject() : JSONUtil.toJSONObject(args.getString(2));
        }
        final String callbackId = args.length() > 3 ? args.getString(3) : null;
        dmMina.invoke(module, method, params, result -> {
            JSONObject answer = new JSONObject();
            JSONUtil.put(answer, "callbackId", callbackId);
            JSONUtil.put(answer, "data", result.length > 0 ? result[0] : null);
            sendToService(answer.toString());
        });
        return null;
    }

    /**
     * A message of a page: event with its params (JSON text), to be run like a service call on
     * the module that event names as "module.method".
     */
    public void sendMessage(int webViewId, String event, String params) {
        int dot = event == null ? -1 : event.indexOf('.');
        if (dot <= 0) {
            LogUtil.e(TAG, "message without module from web view " + webViewId + ": " + event);
            return;
        }
        dmMina.invoke(event.substring(0, dot), event.substring(dot + 1), JSONUtil.toJSONObject(params),
                result -> sendMessageToWebView(webViewId, String.valueOf(result.length > 0 ? result[0] : null)));
    }

    public void sendMessageToWebView(Integer webViewId, String data) {
        if (channel != null && webViewId != null) {
            channel.toWebView(webViewId, data);
        } else {
            LogUtil.d(TAG, "no web engine for web view " + webViewId + ": " + data);
        }
    }

    public void sendToService(String data) {
        if (channel != null) {
            channel.toService(data);
        } else {
            LogUtil.d(TAG, "no JS engine for: " + data);
        }
    }

    /**
     * An event for the service script, as {event, data}.
     */
    public void sendToService(String event, JSONObject data) {
        JSONObject message = new JSONObject();
        JSONUtil.put(message, "event", event);
        JSONUtil.put(message, "data", data);
        sendToService(message.toString());
    }
}
