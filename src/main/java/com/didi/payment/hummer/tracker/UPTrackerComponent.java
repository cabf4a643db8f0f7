/*
 * Forwards the trackEvent method to the static UPTracker.trackEvent. The event name is the first
 * argument as text, and the parameters come from the second argument, a JSON string parsed into a
 * map. Any other method name does nothing, and every call returns null to the script.
 */
package com.didi.payment.hummer.tracker;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UPTrackerComponent extends BaseInvoker{
    @Override
    protected Object invoke(Object o, String method, Object[] args) {
        return dispatch((UPTracker) o, method, args);
    }

    @Override
    protected Object createInstance(JSValue engine, Object[] args) {
        return createTracker(engine, args);
    }

    protected UPTracker createTracker(JSValue engine, Object[] args) {
        return new UPTracker();
    }

    protected Object dispatch(UPTracker upTracker, String method, Object[] args) {
        switch (method) {
            case "trackEvent":
                String eventName = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        eventName = String.valueOf(args[0]);
                    }
                }
                Map param = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        // A missing or null second argument leaves param null, and a non-string
                        // second argument fails the String cast.
                        param = (Map) HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>() {
                        }.getType());
                    }
                }
                UPTracker.trackEvent(eventName, param);
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "UPTracker";
    }
}
