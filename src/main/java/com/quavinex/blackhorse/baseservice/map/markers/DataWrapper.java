/*
 * Wraps one adapter item with its selection and info-window display state.
 */
package com.quavinex.blackhorse.baseservice.map.markers;

import android.view.View;

public class DataWrapper<T> {
    public T data;

    public boolean selected;

    public boolean defaultShowInfoWindow;

    /**
     * inner use only.
     */
    public View infoWindowView;

    /**
     * selected and defaultShowInfoWindow start false, and infoWindowView starts null.
     */
    public DataWrapper(T data) {
        this.data = data;
    }
}
