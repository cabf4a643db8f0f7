/*
 * Answers getSystemInfo with one JSON object describing the device, screen, web view, SDK and
 * current mini program. Screen size comes from the default display, using the real size from API
 * 17 on, which includes system bars; pixel ratio comes from display density, and window size from
 * the web view's current layout size. Any exception while collecting these is printed and
 * swallowed, and then the callback is never invoked.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.didi.bike.beatles.container.BeatlesSdk;
import com.didi.bike.beatles.container.launch.BeatlesLauncher;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.bike.beatles.container.util.JsonUtils;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.onehybrid.jsbridge.JsCallback;

import org.json.JSONObject;

class SystemInfoSubJSBridge {

    private BeatlesWebView webView;
    private BeatlesLauncher mina;
    /**
     * May be null: getPixelRatio checks for that, but getScreenWidth and getScreenHeight use it
     * directly, and the exception that follows ends in getSystemInfo's catch.
     */
    private Activity activity;

    SystemInfoSubJSBridge(BeatlesWebView webView, Activity activity) {
        this.activity = activity;
        this.webView = webView;
        mina = webView.getBeatlesMina();
        BeatlesLog.logInfo("SystemInfoSubJSBridge init");
    }

    void getSystemInfo(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("SystemInfoSubJSBridge getSystemInfo");
        try {
            String brand = DeviceInfoUtils.getBrand();
            String model = DeviceInfoUtils.getModel();
            float pixelRatio = getPixelRatio();
            int screenWidth = getScreenWidth();
            int screenHeight = getScreenHeight();
            // The web view's laid-out size in pixels, 0 before it has been measured.
            int windowWidth = webView.getWidth();
            int windowHeight = webView.getHeight();
            String beatlesSDKVersion = BeatlesSdk.getVersion();
            String system = DeviceInfoUtils.getSystemVersion();
            String platform = "android";
            String bundleName = mina.getContainer().getBundleName();
            String namespace = mina.getContainer().getNamespace();
            JSONObject data = new JSONObject();
            JsonUtils.putJsonValue(data, "brand", brand);
            JsonUtils.putJsonValue(data, "model", model);
            JsonUtils.putJsonValue(data, "pixelRatio", pixelRatio);
            JsonUtils.putJsonValue(data, "screenWidth", screenWidth);
            JsonUtils.putJsonValue(data, "screenHeight", screenHeight);
            JsonUtils.putJsonValue(data, "windowWidth", windowWidth);
            JsonUtils.putJsonValue(data, "windowHeight", windowHeight);
            JsonUtils.putJsonValue(data, "SDKVersion", beatlesSDKVersion);
            JsonUtils.putJsonValue(data, "system", system);
            JsonUtils.putJsonValue(data, "platform", platform);
            JsonUtils.putJsonValue(data, "bundleName", bundleName);
            JsonUtils.putJsonValue(data, "namespace", namespace);
            // AppVersion is read through the activity passed in at construction.
            JsonUtils.putJsonValue(data, "AppVersion", DeviceInfoUtils.getVersionName(activity));
            callback.onCallBack(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the display density, e.g. 3.0 on a 480 dpi screen since density is dpi / 160, or -1
     * when there is no activity.
     */
    private float getPixelRatio() {
        if (activity == null) {
            return -1;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // -1 marks a missing window manager and is passed to the page unchanged.
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        // getRealSize on API 17 and above gives the full physical size; older devices fall back to
        // getSize, which excludes system decoration areas, so the number can be smaller there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * Same as getScreenWidth but returns the vertical size.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

}
