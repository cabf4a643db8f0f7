/*
 * Fluent option set for an info window: each setter stores its value and returns this so calls can
 * chain, and the getters read the fields back. The defaults place the anchor at the center (0.5,
 * 0.5) and enable the window. Tap-to-hide, bubble style and dodging all start off.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

public final class InfoWindowOptions extends IMapElementOptions {

    /**
     * Anchor fractions are stored exactly as given; nothing checks that they stay within 0 to 1.
     */
    private float infoWindowAnchorU = 0.5f;
    private float infoWindowAnchorV = 0.5f;
    private boolean isInfoWindowEnable = true;
    private boolean infoWindowOnTapMapHidden = false;
    private boolean isBubbleInfoWindow = false;
    private boolean infoWindowDodgeEnabled = false;

    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }

    public boolean getInfoWindowOnTapMapHidden() {
        return infoWindowOnTapMapHidden;
    }

    public InfoWindowOptions infoWindowAnchor(float infoWindowAnchorU, float infoWindowAnchorV) {
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        return this;
    }

    public InfoWindowOptions infoWindowEnable(boolean isInfoWindowEnable) {
        this.isInfoWindowEnable = isInfoWindowEnable;
        return this;
    }

    public boolean isInfoWindowEnable() {
        return isInfoWindowEnable;
    }

    public InfoWindowOptions bubblesInfoWindow(boolean isInfoWindow) {
        isBubbleInfoWindow = isInfoWindow;
        return this;
    }

    public boolean isBubbleInfoWindow() {
        return isBubbleInfoWindow;
    }

    public InfoWindowOptions infoWindowOnTapMapHidden(boolean infoWindowOnTapMapHidden) {
        this.infoWindowOnTapMapHidden = infoWindowOnTapMapHidden;
        return this;
    }

    public InfoWindowOptions dodge(boolean enable) {
        this.infoWindowDodgeEnabled = enable;
        return this;
    }

    public boolean isDodgeEnabled() {
        return this.infoWindowDodgeEnabled;
    }



    /**
     * Alias of isBubbleInfoWindow, so both report the flag set by bubblesInfoWindow.
     */
    public boolean isBubblesInfoWindow() {
        return isBubbleInfoWindow();
    }
}
