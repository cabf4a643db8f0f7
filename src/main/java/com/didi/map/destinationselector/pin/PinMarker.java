/*
 * Wraps the widget used as the map's pin. addMarker2 is the only way to get an instance; it
 * creates the widget and installs it as the map's pin view. The other instance methods forward
 * show, hide, loading and click calls to the widget and do nothing when it is absent.
 */
package com.didi.map.destinationselector.pin;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.PinSelectorConfig;
import com.didi.map.destinationselector.util.LatLngUtils;
import com.didi.map.destinationselector.widget.DestinationPinMarkerView;
import com.didi.map.destinationselector.widget.PinMarkerWidget;
import com.sdk.poibase.PoiBaseLog;

/**
 * Pin点
 */
public class PinMarker {

    private static final String TAG = "a";

    // Marker
    private PinMarkerWidget marker = null;

    private PinMarker(){}

    public PinMarkerWidget getMarker() {
        return marker;
    }

    /**
     * 设置Marker的监听
     *
     * @param listener
     */
    public void setClickListener(DestinationPinMarkerView.OnPinClickListener listener) {
        if (null != marker) {
            marker.setClickListener(listener);
        }
    }

    /** The pin bobs while its place is looked up. */
    public void startLoading() {
        if (marker != null) {
            marker.startLoading();
        }
    }

    /** The lookup is over: the pin settles. */
    public void stopLoading() {
        if (marker != null) {
            marker.stopLoading();
        }
    }

    /**
     * 隐藏Marker
     */
    public void hide() {
        if (marker != null) {
            marker.hide();
        }
    }

    /**
     * 展示Marker
     */
    public void show() {
        if (marker != null) {
            marker.show();
        }
    }

    public static PinMarker addMarker2(PinSelectorConfig config, LatLng center) {
        // Returns null when there is no config or context, so callers must check the result before
        // use.
        if (config == null || config.context == null) {
            return null;
        }
        PoiBaseLog.log("Destinationpinmarker", "addMarker()");
        PinMarker pinMarker = new PinMarker();
        pinMarker.marker = new PinMarkerWidget(config.context);
        // Passes the anchor fractions 0.5 and 1, and a 6dp value converted to pixels, to the map's
        // pin view.
        config.map.setPinView(pinMarker.marker, 0.5f, 1f, LatLngUtils.dp2px(config.context, 6f));
        pinMarker.marker.onAdded();
        return pinMarker;
    }

    public void removeMarker2(PinSelectorConfig selectorConfig) {
        if (null == selectorConfig) {
            return;
        }
        PoiBaseLog.log("Destinationpinmarker", "removeMarker()");
        // Removes the pin view from the map but keeps the widget reference in this object.
        selectorConfig.map.removePinView();
    }


}
