/*
 * Routes the script trackEvent call to MFERayTracker.trackEvent after converting its three
 * positional arguments. The event id and name become text through String.valueOf, and missing or
 * null ones give null. The parameter map is parsed from JSON text. The call returns null to the
 * script, as does any other method name.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** Dispatches JS calls to MFERayTracker. */
public class RayTrackerComponent extends BaseInvoker {

    @Override
    protected Object invoke(Object o, String s, Object[] os) {
        return invoke((MFERayTracker) o, s, os);
    }

    @Override
    protected Object createInstance(JSValue context, Object[] params) {
        return createViewInstance(context, params);
    }

    protected MFERayTracker createViewInstance(JSValue context, Object[] params) {
        return new MFERayTracker();
    }

    protected Object invoke(MFERayTracker view, String method, Object[] args) {
        switch (method) {
            case "trackEvent": {
                // For example, arguments ("e1", 5) give eventId "e1" and eventName "5", and params
                // stays null because args.length is 2.
                String eventId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String eventName = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;

                // The third argument must be a String, since it is cast before HMGsonUtil.fromJson parses it into
                // a map.
                Map<String,Object> params = args.length > 2 && args[2] != null ? HMGsonUtil.fromJson((String) args[2], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                MFERayTracker.trackEvent(eventId, eventName, params);
                break;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "MFERayTracker";
    }
}
