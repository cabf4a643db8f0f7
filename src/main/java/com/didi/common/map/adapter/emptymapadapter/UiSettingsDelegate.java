/*
 * Implements IUiSettingsDelegate with no behaviour at all. Every setter has an empty body, every
 * query returns false, and the class has no fields, so nothing a caller sets is ever read back. No
 * method here throws MapNotExistApiException despite the declarations, so callers can route
 * UI-setting calls through it without any failure path being taken.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.widget.RelativeLayout;

import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public class UiSettingsDelegate implements IUiSettingsDelegate {

    /**
     * The constructor stores nothing, so every instance behaves the same whatever map type string
     * it is built with.
     */
    public UiSettingsDelegate(String mapType) {

    }

    /**
     * Empty like every setter in this class: the request is dropped and no view or state changes.
     */
    @Override
    public void setCompassEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setCompassPadding(int leftPadding, int topPadding) throws MapNotExistApiException {

    }

    @Override
    public void setScaleViewEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException {

    }

    @Override
    public void setLogoGravity(int gravity) throws MapNotExistApiException {
    }

    @Override
    public void setLogoGravityWithMargin(int gravity, int top, int bottom, int left, int right) throws MapNotExistApiException {
    }

    @Override
    public void setScaleGravity(int gravity) throws MapNotExistApiException {
    }

    @Override
    public void setScaleGravityWithMargin(int gravity, int top, int bottom, int left, int right) throws MapNotExistApiException {
    }

    @Override
    public boolean isZoomControlsEnabled() throws MapNotExistApiException {
        // Always false, even right after setZoomControlsEnabled(true), because that setter records
        // nothing.
        return false;
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException {
    }

    @Override
    public boolean isZoomEnabled() throws MapNotExistApiException {
        // Reports false whatever setZoomEnabled received.
        return false;
    }

    @Override
    public void setZoomEnabled(boolean enabled) throws MapNotExistApiException {
    }

    @Override
    public void setZoomFromCenterByDoubleClickEnabled(boolean enabled) throws MapNotExistApiException {
    }

    @Override
    public void setZoomFromCenterByGestureEnabled(boolean enabled) throws MapNotExistApiException {
    }

    @Override
    public void setTouchEnabled(boolean enabled) throws MapNotExistApiException {
    }

    @Override
    public boolean isScrollEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setScrollEnabled(boolean enabled) throws MapNotExistApiException {
    }

    @Override
    public boolean isTiltEnabled() throws MapNotExistApiException {
        // Returns false regardless of setTiltEnabled.
        return false;
    }

    @Override
    public void setTiltEnabled(boolean enabled) throws MapNotExistApiException {
    }

    @Override
    public boolean isRotateGesturesEnabled() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException {
    }

    /**
     * Does not forward to setScrollEnabled, setTiltEnabled or the other gesture setters, and all
     * gesture queries stay false whether true or false is passed.
     */
    @Override
    public void setAllGesturesEnabled(boolean enabled) throws MapNotExistApiException {
    }

    /**
     * From here down the methods declare no checked exception, so calls to them need no try block
     * for MapNotExistApiException.
     */
    @Override
    public void setGoogleLogoLocation(RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    public void setGoogleLogoVisible(int visibility) {

    }

    @Override
    public void setScaleAndLogoMode(int mode) {

    }

    @Override
    public void setScaleViewLeft(int value) {

    }

    @Override
    public void setScaleViewBottom(int value) {

    }

    @Override
    public boolean isScaleViewVisible() {
        // False even after setScaleViewEnabled(true), since no visibility is kept.
        return false;
    }

    @Override
    public void setLogoLeft(int value) {

    }

    @Override
    public void setLogoBottom(int value) {

    }
}
