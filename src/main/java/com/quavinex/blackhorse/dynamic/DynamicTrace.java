/*
 * Maps container ids to module names and sends the dynamic-module analytics events through
 * RideTrace. Each trace method builds a parameter map, leaving out null optional values, then
 * copies every entry into an event builder as a string and sends it. The static block fills the
 * module map once with a single entry, for diminaHostActivity.
 */
package com.quavinex.blackhorse.dynamic;

import com.didi.ride.biz.RideTrace;
import com.quavinex.blackhorse.R;

import java.util.HashMap;
import java.util.Map;

public final class DynamicTrace {
    /**
     * Filled only in the static block below and read by getModuleName.
     */
    private static final Map<Integer, ModuleInfo2> moduleMap = new HashMap<>();
    static {
        moduleMap.put(R.id.diminaHostActivity,
                new ModuleInfo2(R.id.diminaHostActivity, "dimina", "com.quavinex.blackhorse.feature.dimina.DMActivity"));
    }

    public static String getModuleName(int containerId) {
        ModuleInfo2 moduleInfo = moduleMap.get(containerId);
        // An id with no entry gives an empty string rather than null.
        return moduleInfo == null ? "" : moduleInfo.moduleName;
    }

    private DynamicTrace() {}

    public static void traceModulesMounted(String moduleName, String nextStep) {
        Map<String, Object> params = new HashMap<>();
        params.put("module_names", moduleName);
        params.put("next_step", nextStep);
        RideTrace.EventBuilder eb = RideTrace.createEvent("qj_dfms_mounted_bt");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns each value into text before it is added to the event.
            eb.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        eb.send();
    }

    public static void traceLaunchSuccess(String moduleName, String activity, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("module_name", moduleName);
        params.put("entrance_class", activity);
        // Null data is left out of the event; otherwise String.valueOf would send the text null.
        if (data != null) {
            params.put("extras", data);
        }

        RideTrace.EventBuilder eb = RideTrace.createEvent("qj_dfm_launch_suc_bt");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            eb.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        eb.send();
    }

    public static void traceDownloading(String status, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        if (data != null) {
            // As in traceLaunchSuccess, the trace key is added only when data is present.
            params.put("trace", data);
        }
        RideTrace.EventBuilder eb = RideTrace.createEvent("qj_dfms_downloading_bt");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            eb.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        eb.send();
    }

    /**
     * Immutable record of one module's container id, name and entrance class name.
     */
    private static final class ModuleInfo2 {
        private final String moduleName;
        private final String entranceClass;
        private final int moduleId;

        ModuleInfo2(int id, String name, String entranceClass) {
            this.moduleName = name;
            this.entranceClass = entranceClass;
            this.moduleId = id;
        }
    }
}
