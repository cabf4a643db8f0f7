package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The location SDK's remote switches and their parameters; a switch that is missing or off
 * reads as off, with the defaults given here.
 */
public class ApolloProxy {

    private static ApolloProxy sInstance;

    /** Default age under which a passive GPS fix still counts, in milliseconds. */
    private static final long DEFAULT_PASSIVE_GPS_VALID_TIME = 3000L;

    private ApolloProxy() {
    }

    public static synchronized ApolloProxy getInstance() {
        if (sInstance == null) {
            sInstance = new ApolloProxy();
        }
        return sInstance;
    }

    private static boolean allow(String name) {
        IToggle toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow();
    }

    private static IExperiment experiment(String name) {
        IToggle toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow() ? toggle.getExperiment() : null;
    }

    /** Whether the log is written to the log service unencrypted. */
    public boolean supportLogBamaiUnencrypt() {
        return allow("locsdk_log_bamai_unencrypt");
    }

    /**
     * The key of the location service's request bodies ({@link Const#encrypt}), as the service's
     * switch gives it; "" while the switch is off or gives none.
     */
    public String getRequestKey() {
        IExperiment experiment = experiment("locsdk_request_encrypt");
        return experiment == null ? "" : experiment.getStringParam("key", "");
    }

    /** Whether the log is also written for the driving recorder. */
    public boolean supportWriteLog4DrivingRecorder() {
        return allow("locsdk_write_log_4_driving_recorder");
    }

    /** Whether the detailed lines go to the log service. */
    public boolean supportLogBamaiInDetail() {
        return allow("locsdk_log_bamai_in_detail");
    }

    /** Whether the location trace is collected. */
    public boolean isTraceAp() {
        return allow("locsdk_trace_ap");
    }

    /** How old a passive GPS fix may be and still count as recent, in milliseconds. */
    public long getPassiveGpsValidTime() {
        IExperiment experiment = experiment("locsdk_passive_gps_valid_time");
        if (experiment == null) {
            return DEFAULT_PASSIVE_GPS_VALID_TIME;
        }
        return experiment.getParam("valid_time", DEFAULT_PASSIVE_GPS_VALID_TIME);
    }

    /** The thresholds of the location drift monitor, or null while the monitor is off. */
    public static LocsdkMonitorParams getMonitorSwitchsParams() {
        IExperiment experiment = experiment("locsdk_monitor_switchs");
        if (experiment == null) {
            return null;
        }
        LocsdkMonitorParams params = new LocsdkMonitorParams();
        params.loc_drift_nlp_min_gap_time = experiment.getParam("loc_drift_nlp_min_gap_time", params.loc_drift_nlp_min_gap_time);
        params.loc_drift_nlp_min_gap_dis = experiment.getParam("loc_drift_nlp_min_gap_dis", params.loc_drift_nlp_min_gap_dis);
        params.loc_drift_nlp_max_speed_ms = experiment.getParam("loc_drift_nlp_max_speed_ms", params.loc_drift_nlp_max_speed_ms);
        params.loc_drift_nlp_percent = experiment.getParam("loc_drift_nlp_percent", params.loc_drift_nlp_percent);
        return params;
    }

    /** Thresholds of the check that a network fix drifted away from the GPS fix. */
    public static class LocsdkMonitorParams {
        /** Gaps under this many milliseconds and ... */
        public int loc_drift_nlp_min_gap_time = 10000;
        /** ... under this many metres are not checked. */
        public int loc_drift_nlp_min_gap_dis = 200;
        /** Speeds from GPS to network fix at or above this (m/s) count as a drift. */
        public float loc_drift_nlp_max_speed_ms = 100f;
        /** Percentage of drifts that are tracked. */
        public int loc_drift_nlp_percent = 100;

        @Override
        public String toString() {
            return "{gapTime=" + loc_drift_nlp_min_gap_time + ", gapDis=" + loc_drift_nlp_min_gap_dis
                    + ", maxSpeed=" + loc_drift_nlp_max_speed_ms + ", percent=" + loc_drift_nlp_percent + "}";
        }
    }
}
