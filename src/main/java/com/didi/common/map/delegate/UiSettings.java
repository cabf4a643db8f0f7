/*
 * Switches for the older API's map controls and gestures: each gesture on its own or all at once,
 * and the zoom, compass, my-location and scale controls. Every method declares
 * MapNotExistApiException.
 */
package com.didi.common.map.delegate;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Gesture and control switches of a map (older API than IUiSettingsDelegate).
 */
public interface UiSettings {

    /**
     * Margins here run left, top, right, bottom, unlike the left, right, top, bottom order of
     * CameraUpdateFactory's bounds methods.
     */
    void setMargins(int left, int top, int right, int bottom, int origin) throws MapNotExistApiException;

    void setAllGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    void setScrollGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    void setZoomGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    void setTiltGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException;

    void setCompassEnabled(boolean enabled) throws MapNotExistApiException;

    void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException;

    void setScaleViewEnabled(boolean enabled) throws MapNotExistApiException;
}
