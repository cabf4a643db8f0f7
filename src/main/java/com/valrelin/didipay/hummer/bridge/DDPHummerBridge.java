/*
 * Binds DDPHummerAdapter to Hummer as a BaseInvoker under the name "DDPHummerAdapter". invoke
 * hands each script call's method name and raw argument array to dispatch, which converts every
 * positional slot to the Java type the static adapter method expects before calling it.
 * createInstance delegates to newAdapter, which is protected so a subclass can supply a different
 * adapter.
 */
package com.valrelin.didipay.hummer.bridge;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.core.engine.a_2;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class DDPHummerBridge extends BaseInvoker {
    @Override public String getName() {
        // Scripts refer to the component by this string, so changing it changes the name they must
        // use.
        return "DDPHummerAdapter";
    }

    @Override protected Object invoke(Object $this, String methodName, Object[] args) {
        // The cast throws ClassCastException if $this is some other type. The adapter methods
        // called from dispatch are all static.
        return dispatch((DDPHummerAdapter) $this, methodName, args);
    }

    @Override protected Object createInstance(JSValue engine, Object[] args) {
        return newAdapter(engine, args);
    }

    protected DDPHummerAdapter newAdapter(JSValue engine, Object[] args) {
        // Each call returns a new adapter. Since the adapter holds no state, instances are
        // interchangeable.
        return new DDPHummerAdapter();
    }

    /**
     * Arguments are positional and optional: a missing or null slot becomes null. Map arguments
     * arrive as JSON strings and are parsed by HMGsonUtil.fromJson, so a non-String there throws
     * ClassCastException. An unknown method name does nothing, and the result is always null.
     */
    protected Object dispatch(DDPHummerAdapter adapter, String methodName, Object[] args) {
        switch (methodName) {
            case "openPage":
                // openPage expects slot 0 to be a JSON object string, parsed into a map, and slot
                // 1 to be the callback. A numeric scene in that JSON may arrive as a Double, which
                // getPageType reads through its int value.
                DDPHummerAdapter.openPage(args.length > 0 && args[0] != null ?
                        (Map<String, Object>) HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>() {}.getType()) :
                        null, args.length > 1 && args[1] != null ? (a_2) args[1] : null);
                break;
            case "openContainerWeb":
                // openContainerWeb takes url first and title second, the reverse of openNativeWeb
                // below. Slot 2 is a JSON string parsed into a string map, and slot 3 is the
                // callback.
                DDPHummerAdapter.openContainerWeb(args.length > 0 && args[0] != null ?
                        String.valueOf(args[0]) :
                        null, args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null,
                        args.length > 2 && args[2] != null ?
                                (Map<String, String>) HMGsonUtil.fromJson((String) args[2], new TypeToken<Map<String, String>>() {}.getType()) :
                                null, args.length > 3 && args[3] != null ? (a_2) args[3] : null);
                break;
            case "openNativeWeb":
                // openNativeWeb takes title, then url, then the params JSON string, then the
                // callback.
                DDPHummerAdapter.openNativeWeb(args.length > 0 && args[0] != null ?
                        String.valueOf(args[0]) :
                        null, args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null,
                        args.length > 2 && args[2] != null ?
                                (Map<String, String>) HMGsonUtil.fromJson((String) args[2], new TypeToken<Map<String, String>>() {}.getType()) :
                                null, args.length > 3 && args[3] != null ? (a_2) args[3] : null);
                break;
            case "startPay":
                // startPay is the only target given the context, passing mHummerContext inherited
                // from BaseInvoker.
                DDPHummerAdapter
                        .startPay(mHummerContext, args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                                args.length > 1 && args[1] != null ? (a_2) args[1] : null);
                break;
            case "verifyPassword":
                // Slot 0 stays a JSON string here, because verifyPassword parses it itself.
                DDPHummerAdapter.verifyPassword(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? (a_2) args[1] : null);
                break;
        }
        return null;
    }
}
