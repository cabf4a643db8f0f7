/*
 * Reports SDK events to the Omega SDK with sampling per event. Each public tracker passes an event
 * id, with a parameter map or as a ready Event, to trackSampleEvent. trackSampleEvent asks
 * VDRApolloProxy for that id's percentage and sends the event only if isSampledByPercent passes.
 * The init-result event also carries the device's sensor list, split by type value into standard
 * types and device-private types with their names.
 */
package com.didi.vdr;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class OmegaUtils {


    private static final Random RANDOM = new Random();

    public static void trackVDRChangeBearingEvent(Map<String, String> params) {
        trackSampleEvent(Config.OG_VDR_LOC_BEARING_ERROR, params);
    }

    /**
     * Adds msg only when it is non-empty, the throwable only as its message, and the sensor
     * attributes only when a context is given; success is stored as passed.
     */
    public static void trackVdrInitResult(Context context, int success, String msg, Throwable e) {
        final Event event = new Event("vdrsdk_init_result");
        event.putAttr("result", success);

        if (!TextUtils.isEmpty(msg)) {
            event.putAttr("msg", msg);
        }

        if (e != null) {
            event.putAttr("e", e.getMessage());
        }

        if (context != null) {
            Map<Integer, String> sensorInfos = DeviceUtils.getSensorInfo(context);
            event.putAttr("sensor_common", buildCommonSensorInfoString(sensorInfos));
            event.putAttr("sensor_private", buildPrivateSensorInfoString(sensorInfos));
        }

        trackSampleEvent(event);

        return;
    }

    /**
     * A value of 30 passes when nextInt(100) gives 0 to 29, so about 30 in 100 calls pass. 100 or
     * more always passes, and 0 or less never does, including the -1 returned for a null event id.
     */
    private static boolean isSampledByPercent(int percent) {
        if (percent >= 100) {
            return true;
        }

        if (percent <= 0) {
            return false;
        }

        return RANDOM.nextInt(100) < percent;
    }

    private static void trackSampleEvent(String eventId, Map params) {
        long sample = VDRApolloProxy.getTrackEventSample(eventId);
        // The long rate is narrowed to int, which is fine for percentages in the 0 to 100 range.
        if (isSampledByPercent((int) sample)) {
            // A null map sends the bare event id.
            if(params == null) {
                OmegaSDK.trackEvent(eventId);
            }
            else {
                OmegaSDK.trackEvent(eventId, params);
            }
        }
    }

    private static void trackSampleEvent(Event event) {
        // A null event is ignored before any lookup.
        if(event == null) return;

        final long sample = VDRApolloProxy.getTrackEventSample(event.getEventId());
        if (isSampledByPercent((int) sample)) {
            OmegaSDK.trackEvent(event);
        }
    }

    public static void trackVDRInvalidPos(HashMap<String, String> params) {
        trackSampleEvent(Config.OG_VDR_FILTER_LOCTION, params);
    }

    private static String buildCommonSensorInfoString(Map<Integer, String> sensorInfos) {
        final StringBuilder sb = new StringBuilder();
        if (sensorInfos != null && sensorInfos.size() > 0) {
            for (Map.Entry<Integer, String> sensorInfo : sensorInfos.entrySet()) {
                final int type = sensorInfo.getKey();
                // Types below 0x10000 are Android's standard sensor types, written as "type;"; an
                // accelerometer (1) and a gyroscope (4) give "1;4;" in map order.
                if (type < 0x10000) {
                    sb.append(type);
                    sb.append(";");
                }
            }
        }

        return sb.toString();
    }


    private static String buildPrivateSensorInfoString(Map<Integer, String> sensorInfos) {
        final StringBuilder sb = new StringBuilder();
        if (sensorInfos != null && sensorInfos.size() > 0) {
            for (Map.Entry<Integer, String> sensorInfo : sensorInfos.entrySet()) {
                final int type = sensorInfo.getKey();
                final String sensorName = sensorInfo.getValue();
                // Types from 0x10000 up are device-private, so the name is kept too, as
                // "type,name;".
                if (type >= 0x10000) {
                    sb.append(type);
                    sb.append(",");
                    sb.append(sensorName);
                    sb.append(";");
                }
            }
        }

        return sb.toString();
    }

    public static void trackTCNLoadFileErr(Map<String, Integer> params) {
        trackSampleEvent("get_tcn_model_file_err", params);
    }
}
