/*
 * Records the caller's configuration in static fields, validates it, and then starts the flow by
 * initializing log reporting and launching the permission activity. The flow later reports its
 * outcome through notifyCallback. The static debug flag, debug environment and style are read
 * elsewhere, for example when choosing the service host.
 */
package com.didichuxing.diface.gauze;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.diface.gauze.act.DiFaceGauzePermissionActivity;
import com.didichuxing.diface.gauze.report.LogReport;

public final class DiFaceGauze {

    private static IDiFaceGauzeCallback callback;
    private static boolean DEBUG = false;
    private static String debugEnv = "";
    private static int style = 0;

    /**
     * Config fields are copied before the callback check, so a call with a null callback still
     * changes debug, env and style but launches nothing. An invalid config yields code 101 without
     * initializing the log reporter.
     */
    public static final void startGauzeFace(DiFaceGauzeConfig parameters, IDiFaceGauzeCallback callback) {
        if (parameters != null) {
            AppContextHolder.init(parameters.getContext());
            DEBUG = parameters.isDebug();
            debugEnv = parameters.getDebugEnv();
            style = parameters.getStyle();
            SystemUtil.init(parameters.getContext());
        }
        DiFaceGauze.callback = callback;

        if (callback == null) {
            return;
        } else if (parameters == null || !parameters.validate()) {
            // 参数错误
            callback.onResult(101);
        } else {
            LogReport.getInstance().init(parameters.getContext(), parameters);
            DiFaceGauzePermissionActivity.start(parameters.getContext(), parameters);
        }
    }

    /**
     * The callback is cleared after use, so only the first result reaches it, but event 1002 with
     * the code is still logged on every call.
     */
    public static void notifyCallback(int resultCode) {
        if (callback != null) {
            callback.onResult(resultCode);
            callback = null;
        }
        LogReport.getInstance().reportEventWithCode("1002", resultCode);
    }

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static String getDebugEnv() {
        return debugEnv;
    }

    public static int getStyle() {
        return style;
    }

}
