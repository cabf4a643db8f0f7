/*
 * Mutable per-item wrapper that pairs data with its view, a selection flag and a default
 * info-window flag.
 */
package com.quavinex.blackhorse.baseservice.map.markerset;

import android.view.View;

public class MarkerSetHolder<T> {

    public MarkerSetHolder(T data) {
        this.data = data;
    }

    public T data;
    public View view;
    public boolean selected;
    public boolean defaultShowInfoWindow;
}
