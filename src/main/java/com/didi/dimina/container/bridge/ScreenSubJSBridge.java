/*
 * Reads and changes the screen brightness and keep-screen-on flag of the window hosting the mini
 * program. The setters post window changes to the UI thread and report success at once, before the
 * change has run. getScreenBrightness reads synchronously on the calling thread and falls back to
 * the system brightness setting when the window has no value of its own.
 */
package com.didi.dimina.container.bridge;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.base.CallbackFunction;
import com.didi.dimina.container.util.CallBackUtil;
import com.didi.dimina.container.util.UIHandlerUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScreenSubJSBridge {
    private final DMMina mDmMina;

    public ScreenSubJSBridge(DMMina mina) {
        mDmMina = mina;
    }

    /**
     * 设置屏幕亮度
     */
    void setScreenBrightness(final JSONObject paras, CallbackFunction callback) {
        // value must be within 0 to 1 inclusive; a missing key or a value outside that range fails
        // with "error parameter".
        if (paras.has("value")) {
            final float value = (float) paras.optDouble("value");
            if (value > 1 || value < 0) {
                CallBackUtil.onFail("error parameter", callback);
                return;
            }
            // Window attributes are changed on the UI thread, so the update runs later than this
            // method returns.
            UIHandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    Window window = mDmMina.getActivity().getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.screenBrightness = value;
                    window.setAttributes(lp);
                }
            });

            CallBackUtil.onSuccess(callback);
        } else {
            CallBackUtil.onFail("error parameter", callback);
        }
    }

    /**
     * 设置是否常亮屏幕
     */
    void setKeepScreenOn(final JSONObject paras, CallbackFunction callback) {

        UIHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                // optBoolean yields false when the key is missing, so a call without keepScreenOn
                // clears the flag.
                if (paras.optBoolean("keepScreenOn")) {
                    mDmMina.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    mDmMina.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

        CallBackUtil.onSuccess(callback);
    }

    /**
     * 获取屏幕亮度
     */
    void getScreenBrightness(JSONObject paras, CallbackFunction callback) {
        Map<String, Object> res = new HashMap<>();

        // A negative window brightness means the window has no value of its own and follows the
        // system setting.
        float value = mDmMina.getActivity().getWindow().getAttributes().screenBrightness;
        if (value < 0) {
            ContentResolver contentResolver = mDmMina.getActivity().getContentResolver();
            int defVal = 125;
            // The system setting runs 0 to 255 and is scaled to 0 to 1, so 255 gives 1.0 and the
            // default 125 gives about 0.49.
            value = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, defVal)
                    * 1.0F / 255.0F;
        }
        res.put("value", value);
        CallBackUtil.onSuccess(res, callback);
    }
}
