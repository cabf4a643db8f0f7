/*
 * Pairs one marker data item with its display state: selection, default info-window visibility and
 * the info-window view.
 */
package com.didi.bike.services.map.markers;

import android.view.View;

public class DataWrapper<T> {
    public T data;
    // 是否选中，用于控制InfoWindow的显示
    public boolean selected;
    // 是否默认显示InfoWindow
    public boolean defaultShowInfoWindow;

    public View infoWindowView;

    public DataWrapper(T data) {
        this.data = data;
    }
}
