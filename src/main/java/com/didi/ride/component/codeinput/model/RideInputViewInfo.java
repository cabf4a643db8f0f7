/*
 * Says whether the manual input view is shown and with which title; the one-argument constructor
 * leaves the title null.
 */
package com.didi.ride.component.codeinput.model;

public class RideInputViewInfo {
    public CharSequence title;
    public boolean isShow;

    public RideInputViewInfo(CharSequence title, boolean isShow) {
        this.title = title;
        this.isShow = isShow;
    }

    public RideInputViewInfo(boolean isShow) {
        this.isShow = isShow;
    }
}
