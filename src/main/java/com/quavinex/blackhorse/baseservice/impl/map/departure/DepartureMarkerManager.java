/*
 * Creates a departure bubble marker on a map and wraps it so callers can forward a marker callback
 * and start or stop its loading state. Instances come only from addDepartureMarker, and removal
 * goes through the static removeMarker using the same parameter's map.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import com.didi.common.map.model.LatLng;
import com.quavinex.blackhorse.utils.log.Logger;

public class DepartureMarkerManager {
    private static final String TAG = "h";
    private DepartureBubbleView bubbleView = null;
    private boolean unusedFlag = false;

    private DepartureMarkerManager() {
    }

    public DepartureBubbleView getBubbleView() {
        return bubbleView;
    }

    public void setMarkerCallback(DepartureMarkerView.MarkerCallback callback) {
        // Each delegating method does nothing while no bubble view is set.
        if (bubbleView != null) {
            bubbleView.setMarkerCallback(callback);
        }
    }

    public void stop() {
        if (null != bubbleView) {
            bubbleView.stopLoading();
        }
    }

    public void startLoading() {
        if (null != bubbleView) {
            bubbleView.startLoading();
        }
    }

    public static DepartureMarkerManager addDepartureMarker(DepartureParam param, LatLng unusedLatLng) {
        Logger.info(TAG, "addDepartureMarker()");

        // Returns null and adds nothing to the map when the parameter or its context field is
        // missing.
        if (param == null || param.context == null) {
            return null;
        }

        DepartureMarkerManager manager = new DepartureMarkerManager();
        manager.bubbleView = new DepartureBubbleView(param.getContext());
        param.getMap().addMarkerView(manager.bubbleView, 0.5f, 1.0f);

        Logger.info(TAG, "addDepartureMarker()  执行");
        return manager;
    }

    /**
     * Works on the parameter's map rather than on a manager instance, so any manager keeps its
     * bubble view reference.
     */
    public static void removeMarker(DepartureParam param) {
        Logger.info(TAG, "removeMarker()");
        if (param != null) {
            param.getMap().removeMarkerView();
        }
    }
}
