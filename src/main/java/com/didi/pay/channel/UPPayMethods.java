/*
 * Forwards payment calls from a script to native payment methods. init() pushes weak references to
 * contexts onto a static list, and getLastContext() returns the newest one that is still usable.
 * call() reads channelId, action and data from the script map, copies two ids from extParams into
 * data, and gets a PayMethod from PayMethodFactory. It then sends the method's response back to
 * the script as a JSON string. Each failure path is logged, tracked and traced instead of reaching
 * the script. release() clears the list and sets it to null, and a later init() creates a new one.
 */
package com.didi.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.pay.method.PayCallback;
import com.didi.pay.method.PayMethod;
import com.didi.pay.method.PayMethodFactory;
import com.didi.pay.model.PayResponse;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UPPayMethods {
    private static final String MODULE = "UPPayMethods";

    // 保存Activity的Context
    private static List<WeakReference<Context>> sContext = new ArrayList<>();

    /**
     * This only ever appends, so repeated or duplicate contexts pile up; stale entries are skipped
     * by getLastContext() rather than removed.
     */
    public static void init(Context context) {
        if (sContext == null) {
            sContext = new ArrayList<>();
        }
        sContext.add(new WeakReference<>(context));
    }

    /**
     * Without a usable context this returns after reporting the error, and the script callback is
     * never called.
     */
    public static void call(Map jsValue, JSCallback callback, Map<String, Object> extParams) {
        if (getLastContext() == null) {
            PayLogger.e("HummerPay", MODULE, "call failed, sContext not valid.");
            PayTracker.getTracker().createErrorEvent("CONTEXT_INVALID_ERROR", "call UPPayMethods failed", "call failed, sContext not valid.").track();
            UPRavenUtil.traceError("UPPayMethods_call", "call failed, sContext not valid");
            return;
        }
        JSValueParamWrapper paramWrapper = new JSValueParamWrapper(jsValue);
        // A missing channelId or action falls back to 0.
        int channel = paramWrapper.getInt("channelId", 0);
        int action = paramWrapper.getInt("action", 0);
        Map<String , Object> data = (Map<String, Object>) paramWrapper.getObject("data");
        // data may be null; then no ids are merged, and null is passed to method.call. When data
        // is present, extParams is dereferenced, so it must not be null.
        if (data != null) {
            // Only non-null values are copied, and they overwrite any same-named key in data;
            // extParams {didipayChannelId: 150} adds didipayChannelId 150.
            if (extParams.containsKey("didipayChannelId") && extParams.get("didipayChannelId") != null) {
                data.put("didipayChannelId", extParams.get("didipayChannelId"));
            }
            if (extParams.containsKey("trafficSourceChannelId") && extParams.get("trafficSourceChannelId") != null) {
                data.put("trafficSourceChannelId", extParams.get("trafficSourceChannelId"));
            }
        }
        PayLogger.i("HummerPay", MODULE, "call method, channel: " + channel + ", action:" + action + ", data: " + new Gson().toJson(data));

        PayMethod method = PayMethodFactory.create(channel, action, getLastContext(), extParams);
        if (method != null) {
            PayLogger.i("HummerPay", MODULE, "invoke method.call, class: " + method.getClass().getSimpleName());
            method.call(action, data, new PayCallback() {
                @Override
                public void call(PayResponse response) {
                    // A null response or a null callback leaves the script without a result; the
                    // case is only logged, tracked and traced.
                    if (response != null && callback != null) {
                        String result = new Gson().toJson(response);
                        PayLogger.i("HummerPay", MODULE, "method result: " + result);
                        callback.call(result);
                    } else {
                        PayLogger.w("HummerPay", MODULE, "response or callback not valid.");
                        PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "response or callback not valid.", "PayMethod callback params not valid.")
                                .attr("channel", channel).attr("action", action).track();
                        UPRavenUtil.traceError("UPPayMethods_call", "response is null? " + (response == null) + ", callback is null? " + (callback == null));
                    }
                }
            });

        } else {
            PayLogger.e("HummerPay", MODULE, "method of channel: " + channel + " not found.");
            PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "call UPPayMethods failed", "method of channel: " + channel + " not found.").track();
            UPRavenUtil.traceError("UPPayMethods_call", "method of channel: " + channel + " not found");
        }
    }

    /**
     * Scans from newest to oldest, skipping cleared references and Activities that are finishing
     * or destroyed; a context that is not an Activity is returned as is. With [A, B] where B is
     * finishing, A is returned. This returns null after release() or before any init().
     */
    public static Context getLastContext() {
        if (sContext != null && !sContext.isEmpty()) {
            for (int i=sContext.size() - 1; i>=0; i--) {
                WeakReference<Context> wc = sContext.get(i);
                if (wc != null && wc.get() != null) {
                    Context context = wc.get();
                    if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                        Log.d("succ2", "getLastContext finishju " + "name: " + (wc.get() instanceof Activity ? ((Activity) wc.get()).getLocalClassName() : wc.get().toString()));

                    } else {
                        Log.d("succ2", "getLastContext size: " + sContext.size() + ", name: " + (wc.get() instanceof Activity ? ((Activity) wc.get()).getLocalClassName() : wc.get().toString()));
                        return wc.get();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each reference is cleared before the list is emptied and set to null; an already empty list
     * is left in place.
     */
    public static void release() {
        if (sContext != null && !sContext.isEmpty()) {
            for (WeakReference<Context> wc : sContext) {
                if (wc != null) {
                    wc.clear();
                }
            }
            sContext.clear();
            sContext = null;
        }
    }

}
