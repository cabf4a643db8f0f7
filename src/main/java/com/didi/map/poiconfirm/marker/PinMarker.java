/*
 * Wraps one MarkerOverlay pin placed on the map described by a PoiConfirmConfig. Instances come
 * only from addMarker, which builds the overlay, adds it to config.map and calls onAdded. The
 * other instance methods forward to the overlay and do nothing while it is null. removeMarker asks
 * the map to remove its overlay view without passing this pin's overlay.
 */
package com.didi.map.poiconfirm.marker;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmConfig;
import com.didi.map.poiconfirm.util.DensityUtil;
import com.didi.map.poiconfirm.widget.MarkerOverlay;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.sdk.poibase.PoiBaseLog;

public class PinMarker {

    private static final String TAG = "a";

    private MarkerOverlay markerOverlay = null;

    /**
     * Private so that a PinMarker can be made only through addMarker, which sets the overlay.
     */
    private PinMarker() {

    }

    public MarkerOverlay getMarkerOverlay() {
        return markerOverlay;
    }

    public void setClickCallback(PoiConfirmMarkerView.ClickCallback callback) {
        if (markerOverlay != null) {
            markerOverlay.setClickCallback(callback);
        }
    }

    /** The pin bobs while its place is looked up. */
    public void showLoading() {
        if (markerOverlay != null) {
            markerOverlay.startLoading();
        }
    }

    /** The lookup is over: the pin settles. */
    public void hideLoading() {
        if (markerOverlay != null) {
            markerOverlay.stopLoading();
        }
    }

    public void hide() {
        if (markerOverlay != null) {
            markerOverlay.hide();
        }
    }

    public void show() {
        if (markerOverlay != null) {
            markerOverlay.show();
        }
    }

    /**
     * 地图添加大头针
     */
    public static PinMarker addMarker(PoiConfirmConfig config, LatLng markerPoint) {
        // A missing config or context gives null instead of a pin, so callers must check the
        // result before use.
        if (config == null || config.context == null) {
            return null;
        }
        PoiBaseLog.log("pinmarker", "addMarker()");
        PinMarker pinMarker = new PinMarker();
        pinMarker.markerOverlay =
                new MarkerOverlay(config.context);
        // The 6 dp value is converted to pixels for the device's screen density before it goes to
        // the map.
        config.map.addOverlayView(pinMarker.markerOverlay, 0.5f, 1f, DensityUtil.dip2px(config.context, 6.0f));
        // onAdded runs only after the map has been handed the overlay, in that order.
        pinMarker.markerOverlay.onAdded();
        return pinMarker;
    }

    /**
     * 移除大头针
     */
    public void removeMarker(PoiConfirmConfig config) {
        if (config == null) {
            return;
        }
        PoiBaseLog.log("pinmarker", "removeMarker()");
        // removeOverlayView takes no argument, so this pin does not choose which view the map
        // removes. markerOverlay stays set afterwards, and the forwarding methods keep reaching
        // it.
        config.map.removeOverlayView();
    }
}
