package com.quavinex.blackhorse.baseservice.webview;

import android.content.Context;

import org.json.JSONObject;

/**
 * Answers one kind of call from a web page (user info, location, navigation, photos); supports()
 * chooses the handler by the bridge method's name.
 */
public interface WebViewHandler {

    boolean supports(String method);

    /**
     * The result goes to callback: onSuccess with the data, or onFail when the call can't be
     * answered.
     */
    void handle(Context context, JSONObject params, BHWebViewInterface.Callback callback);
}
