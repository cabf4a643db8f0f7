/*
 * Each control, gesture, and logo or scale placement has its own setter. The zoom, scroll, tilt,
 * rotate and zoom-controls switches can also be read back. Methods up to setAllGesturesEnabled
 * declare MapNotExistApiException; the logo and scale position setters after it do not.
 */
package com.didi.common.map.internal;

import android.widget.RelativeLayout;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Vendor side of {@link com.didi.common.map.UiSettings}: controls, gestures, logo and scale.
 */
public interface IUiSettingsDelegate {

    void setCompassEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * Only left and top padding can be set for the compass.
     */
    void setCompassPadding(int leftPadding, int topPadding) throws MapNotExistApiException;

    void setScaleViewEnabled(boolean enabled) throws MapNotExistApiException;

    void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException;

    void setLogoGravity(int gravity) throws MapNotExistApiException;

    /**
     * After the gravity, margins here run top, bottom, left, right, not left, top, right, bottom.
     */
    void setLogoGravityWithMargin(int gravity, int top, int bottom, int left, int right) throws MapNotExistApiException;

    void setScaleGravity(int gravity) throws MapNotExistApiException;

    /**
     * Same margin order as setLogoGravityWithMargin.
     */
    void setScaleGravityWithMargin(int gravity, int top, int bottom, int left, int right) throws MapNotExistApiException;

    boolean isZoomControlsEnabled() throws MapNotExistApiException;

    void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isZoomEnabled() throws MapNotExistApiException;

    void setZoomEnabled(boolean enabled) throws MapNotExistApiException;

    void setZoomFromCenterByDoubleClickEnabled(boolean enabled) throws MapNotExistApiException;

    void setZoomFromCenterByGestureEnabled(boolean enabled) throws MapNotExistApiException;

    void setTouchEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isScrollEnabled() throws MapNotExistApiException;

    void setScrollEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isTiltEnabled() throws MapNotExistApiException;

    void setTiltEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isRotateGesturesEnabled() throws MapNotExistApiException;

    void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    void setAllGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    void setGoogleLogoLocation(RelativeLayout.LayoutParams layoutParams);

    /**
     * Visibility is an int here, not a boolean as in the other switches.
     */
    void setGoogleLogoVisible(int visibility);

    void setScaleAndLogoMode(int mode);

    /**
     * The scale view and the logo each take their own left and bottom values.
     */
    void setScaleViewLeft(int value);

    void setScaleViewBottom(int value);

    boolean isScaleViewVisible();

    void setLogoLeft(int value);

    void setLogoBottom(int value);
}
