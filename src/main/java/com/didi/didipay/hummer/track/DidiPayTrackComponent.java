/*
 * Exposes a Hummer invoker named DDPHummerAnalytics so script code can record analytics. Each
 * script-side instance is a new DidiPayTrack. Method calls arrive by name with positional
 * arguments, which invokeTrack unpacks and passes to the static DidiPayTrack event, error and
 * request methods.
 */
package com.didi.didipay.hummer.track;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class DidiPayTrackComponent extends BaseInvoker {
    @Override
    public String getName() {
        return "DDPHummerAnalytics";
    }

    /**
     * Protected and reached through createInstance, so a subclass can return a different instance.
     */
    protected DidiPayTrack createTrackInstance(JSValue jsEngine, Object[] args) {
        return new DidiPayTrack();
    }

    @Override
    protected Object createInstance(JSValue jsEngine, Object[] args) {
        return this.createTrackInstance(jsEngine, args);
    }

    @Override
    protected Object invoke(Object track, String methodName, Object[] args) {
        return this.invokeTrack((DidiPayTrack) track, methodName, args);
    }

    /**
     * Always returns null, and unknown method names do nothing. A missing or null argument becomes
     * null for strings and 0 for numbers, and numeric slots must hold a Number or the cast throws.
     */
    protected Object invokeTrack(DidiPayTrack track, String methodName, Object[] args) {
        Object result = null;
        switch (methodName) {
            case "trackEvent":    //事件埋点
                String event = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String msg = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String ext = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                DidiPayTrack.trackEvent(event, msg, ext);
                break;
            case "trackError":    //错误信息埋点
                // The four error fields map in order to code, message, path and exception text.
                String errCode = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String errMsg = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String path = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                String exceptionInfo = args.length > 3 && args[3] != null ? String.valueOf(args[3]) : null;
                DidiPayTrack.trackError(errCode, errMsg, path, exceptionInfo);
                break;
            case "trackRequest":    //网络请求埋点
                String messageId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String method = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String url = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                String params = args.length > 3 && args[3] != null ? String.valueOf(args[3]) : null;
                // Example: args ["m1", "GET", "u", null, 1000.0, 1250.0] yields params null,
                // timestamps 1000 and 1250, responseCode 0 and response null, since args stops
                // before slots 6 and 7.
                long startTimeStamp = args.length > 4 && args[4] != null ? ((Number)args[4]).longValue() : 0;
                long endTimeStamp = args.length > 5 && args[5] != null ? ((Number)args[5]).longValue() : 0;
                int responseCode = args.length > 6 && args[6] != null ? ((Number)args[6]).intValue() : 0;
                String response = args.length > 7 && args[7] != null ? String.valueOf(args[7]) : null;
                DidiPayTrack.trackRequest(messageId, method, url, params, startTimeStamp, endTimeStamp, responseCode, response);
                break;
        }
        return result;
    }
}
