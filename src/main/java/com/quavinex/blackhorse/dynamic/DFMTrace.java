/*
 * Sends RideTrace events for dynamic feature modules: one when modules are installed, one when a
 * module is launched, and one when modules are downloaded. Each method gathers its params in a
 * HashMap, then adds every entry to the event builder as a string and sends it. Param order
 * therefore follows HashMap iteration, not insertion order. A static table maps a destination id
 * to its module name, which dynamicFeatureName returns so callers such as the Dimina launcher can
 * label their events.
 */
package com.quavinex.blackhorse.dynamic;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.didi.ride.biz.RideTrace;
import com.quavinex.blackhorse.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Dynamic Feature Trace.
 */
public final class DFMTrace {

    private DFMTrace() {
    }

    /**
     * The static initializer fills this once with the dimina host destination, and afterwards it
     * is only read.
     */
    private static final Map<Integer, Destination> sDestinations;

    static {
        sDestinations = new HashMap<>();
        sDestinations.put(R.id.diminaHostActivity,
                new Destination(R.id.diminaHostActivity, "dimina",
                        "com.quavinex.blackhorse.feature.dimina.DMActivity"));
    }

    public static String dynamicFeatureName(@IdRes int destinationId) {
        Destination destination = sDestinations.get(destinationId);
        // An unknown id yields an empty string instead of null.
        return destination == null ? "" : destination.mModuleName;
    }

    /**
     * Pairs a navigation destination id with its feature module name and entrance class name.
     */
    private static final class Destination {
        @IdRes
        private final int mDestinationId;
        private final String mModuleName;
        private final String mEntranceClassName;

        Destination(@IdRes int destinationId,
                    @NonNull String moduleName,
                    @NonNull String entranceClassName) {
            this.mModuleName = moduleName;
            this.mEntranceClassName = entranceClassName;
            this.mDestinationId = destinationId;
        }
    }

    /**
     * Trace dynamic feature modules installed.
     *
     * @param moduleNames module names.
     * @param nextStep    next step.
     */
    public static void traceDFMsInstalled(String moduleNames, String nextStep) {
        Map<String, Object> params = new HashMap<>();
        params.put("module_names", moduleNames);
        params.put("next_step", nextStep);
        RideTrace.EventBuilder builder = RideTrace.newBuilder("qj_dfms_mounted_bt");
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
            // String.valueOf turns a null value into the text "null". For example,
            // traceDFMsInstalled(null, "x") sends module_names="null".
            builder.addParams(entry.getKey(), String.valueOf(entry.getValue()));
        }
        builder.send();

    }

    /**
     * Trace dynamic feature module launch.
     *
     * @param moduleName Module name.
     * @param entrance   entrance.
     * @param extra      extra info.
     */
    public static void traceDFMLaunched(String moduleName, String entrance, String extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("module_name", moduleName);
        params.put("entrance_class", entrance);
        // Unlike module_name and entrance_class, which are always sent, extras is left out
        // entirely when null.
        if (extra != null) {
            params.put("extras", extra);
        }
        RideTrace.EventBuilder builder = RideTrace.newBuilder("qj_dfm_launch_suc_bt");
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
            builder.addParams(entry.getKey(), String.valueOf(entry.getValue()));
        }
        builder.send();
    }

    /**
     * 打点：动态模块下载
     *
     * @param status 下载结果
     * @param trace 错误日志
     */
    public static void traceDFMsInstall(String status, String trace) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        // A null trace is left out, while status is always sent and becomes "null" if it is null.
        if (trace != null) {
            params.put("trace", trace);
        }
        RideTrace.EventBuilder builder = RideTrace.newBuilder("qj_dfms_downloading_bt");
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
            builder.addParams(entry.getKey(), String.valueOf(entry.getValue()));
        }
        builder.send();
    }
}
