/*
 * Mutable settings read by the one-line info windows. A zero textSize, leftIconRes, bottomPadding
 * or arrowRes, or a null listener or message, makes the window that reads it leave that part
 * unchanged.
 */
package com.quavinex.blackhorse.baseservice.impl.map.infowindow;

import android.view.View;

public class InfoWindowOptions {
    /**
     * Defaults to false, which hides the arrow when setData runs.
     */
    private boolean arrowVisible;

    public float textSize;

    private CharSequence message;

    public int leftIconRes;

    public View.OnClickListener clickListener;

    public int bottomPadding;

    public int arrowRes;

    public InfoWindowOptions(CharSequence message) {
        this.message = message;
    }

    public InfoWindowOptions() {
    }

    public boolean getArrowVisible() {
        return arrowVisible;
    }

    /**
     * 设置箭头是否需要展示
     */
    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    public CharSequence getMessage() {
        return message;
    }

    /**
     * 设置提示文案
     */
    public void setMessage(CharSequence message) {
        this.message = message;
    }
}
