/*
 * Records which gesture kinds happen during one touch sequence in static flags, then sends one
 * tracking event per recorded kind when the sequence ends. The setters are called while a gesture
 * is in progress. onActionUp ends single-finger sequences, and onTwoFingerUp ends multi-finger
 * ones; each clears the flags through reset. Double-tap zoom-in and two-finger single-tap zoom-out
 * are reported at once instead. All flags are static, so every caller shares one gesture state.
 */
package com.didi.map.common.utils;

import android.os.SystemClock;

import com.didi.map.MapStatistics;
import com.didi.hawiinav.common.utils.ApolloHawaii;

import java.util.HashMap;
import java.util.Map;

public class GestureStatistic {

    private static final String GESTURE_EVENT_ID = "Hawaii_Gesture_Happen";

    private static boolean isQuickZoom;
    private static boolean isMultiFinger;
    private static boolean isScroll;
    private static boolean isZoomIn;
    private static boolean isZoomOut;

    public static void setScroll(boolean isScroll) {
        GestureStatistic.isScroll = isScroll;
    }

    /**
     * A zoom factor of 1 or more marks a zoom-out and anything below marks a zoom-in. Flags are
     * only ever set here and cleared in reset, so one gesture can record both.
     */
    public static void setZoom(float zoom, boolean isQuickZoom) {
        GestureStatistic.isQuickZoom = isQuickZoom;
        if (zoom >= 1) {
            GestureStatistic.isZoomOut = true;
        } else {
            GestureStatistic.isZoomIn = true;
        }
    }

    public static void setOnDoubleTapZoomIn(int scaleLevel) {
        addStatistcsEvent(scaleLevel, "zoomIn");
    }

    public static void setTwoFingerSingleTapZoomOut(int scaleLevel) {
        addStatistcsEvent(scaleLevel, "zoomOut");
    }

    public static void setMultiFinger(boolean multiFinger) {
        GestureStatistic.isMultiFinger = multiFinger;
    }

    public static void onActionUp(int scaleLevel) {

        // Quick-zoom events go out whether or not the gesture is multi-finger.
        if (isQuickZoom) {
            if (isZoomIn) {
                addStatistcsEvent(scaleLevel, "zoomIn");
            }

            if (isZoomOut) {
                addStatistcsEvent(scaleLevel, "zoomOut");
            }
        }

        // During a multi-finger gesture the flags are kept, not reset, so onTwoFingerUp can report
        // them.
        if (!isMultiFinger) {
            if (isScroll) {
                addStatistcsEvent(scaleLevel, "scroll");
            }
            reset();
        }
    }

    public static void onTwoFingerUp(int scaleLevel) {
        if (isMultiFinger) {

            if (isScroll) {
                addStatistcsEvent(scaleLevel, "scroll");
            }

            if (isZoomIn) {
                addStatistcsEvent(scaleLevel, "zoomIn");
            }

            if (isZoomOut) {
                addStatistcsEvent(scaleLevel, "zoomOut");
            }
            reset();
        }
    }

    private static void reset() {
        isScroll = false;
        isZoomIn = false;
        isZoomOut = false;
        isMultiFinger = false;
        isQuickZoom = false;
    }

    /**
     * Nothing is sent when the switch is off. The timestamp is uptime milliseconds stored as a
     * string, while scaleLevel stays an integer.
     */
    public static void addStatistcsEvent(int scaleLevel, String typeName) {
        if (!ApolloHawaii.ALLOW_GESTURE_STATISTIC) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("timeStamp", SystemClock.uptimeMillis() + "");
        map.put("scaleLevel", scaleLevel);
        map.put("typeName", typeName);

        MapStatistics.track(GESTURE_EVENT_ID, map);
    }


}
