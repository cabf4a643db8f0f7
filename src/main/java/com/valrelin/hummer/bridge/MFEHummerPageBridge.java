/*
 * Exposes two static methods to JS: openPage routes to url through DRouter using the application
 * context, and closePage finishes the activity BleLockManager reports as current.
 */
package com.valrelin.hummer.bridge;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.HummerSDK;
import com.valrelin.hummer.util.BleLockManager;

import java.util.Map;

@Component
public class MFEHummerPageBridge {


    @JsMethod
    public static void openPage(String url, Map<String, Object> params) {
        com.didi.drouter.api.DRouter.build(url).start(HummerSDK.appContext);
    }

    @JsMethod
    public static void closePage() {//无参 关闭容器
        BleLockManager.getInstance().getCurrentActivity().finish();
    }
}
