/*
 * Shows a native toast with the page's title text, choosing the toast type from the icon value.
 * With no title nothing is shown, and the callback is never invoked.
 */
package com.didi.bike.beatles.container.jsbridge;

import com.didi.bike.ammox.tech.TechServices;
import com.quavinex.blackhorse.baseservice.toast.ToastType;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.onehybrid.jsbridge.JsCallback;

import org.json.JSONObject;

class ToastSubJSBridge {

    void showToast(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("ToastSubJSBridge showToast");
        // Default is Success; icon "error" maps to Notice, "warn" maps to Msg, and any other or
        // missing icon keeps Success.
        ToastType toastType = ToastType.Success;
        if (jsonObject.has("title")) {
            String title = jsonObject.optString("title");
            if (jsonObject.has("icon")) {
                String toastTypeStr = jsonObject.optString("icon");
                if ("error".equals(toastTypeStr)) {
                    toastType = ToastType.Notice;
                } else if ("warn".equals(toastTypeStr)) {
                    toastType = ToastType.Msg;
                }
            }
            TechServices.getToastService().show(toastType, title);
        }
    }

}
