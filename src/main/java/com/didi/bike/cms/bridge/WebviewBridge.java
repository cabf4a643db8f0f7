/*
 * Handles the "WEBVIEW" bridge call by checking for a render context and a non-empty url argument,
 * then only logging that the call is ignored.
 */
package com.didi.bike.cms.bridge;

import android.text.TextUtils;

import com.didi.bike.cms.ILegoRender;
import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

public class WebviewBridge implements IBridge {

    private static final String KEY_URL = "url";

    @Override
    public String getBridgeName() {
        return "WEBVIEW";
    }

    @Override
    public void bridge(ILegoRender render, String bridgeName, Map<String, Object> args, JSCallback cb) {
        // Without a context there is nothing to bridge to, so the call does nothing.
        if (render.getContext() == null) {
            return;
        }
        String url = null;
        if (args.containsKey(KEY_URL)) {
            // remove takes the url out of the caller's args map; a non-String value here throws
            // ClassCastException.
            url = (String) args.remove(KEY_URL);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        System.out.println("WebviewBridge#bridge() ignore!!!");
    }
}
