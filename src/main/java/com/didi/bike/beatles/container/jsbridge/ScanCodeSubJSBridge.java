/*
 * Opens the scanner activity from the given activity and reports a scanned code to the page as
 * qrCode with success true.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.app.Activity;

import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.bike.beatles.container.util.JsonUtils;
import com.didi.bike.scan.ScanActivity;
import com.didi.onehybrid.jsbridge.JsCallback;

import org.json.JSONObject;

public class ScanCodeSubJSBridge {

    public void scanCode(JSONObject jsonObject, final JsCallback callback, Activity activity) {
        BeatlesLog.logInfo("PupupSubJSBridge scanCode");
        ScanActivity.start(activity, new ScanActivity.ResultListener() {
            @Override
            public void onScanned(String resultCode) {
                JSONObject object = new JSONObject();
                JsonUtils.putJsonValue(object, "qrCode", resultCode);
                JsonUtils.putJsonValue(object, "success", true);
                callback.onCallBack(object);
            }

            // Cancelling sends nothing, so the page gets no reply when the user leaves the
            // scanner.
            @Override
            public void onCancel() {
            }
        });
    }
}
