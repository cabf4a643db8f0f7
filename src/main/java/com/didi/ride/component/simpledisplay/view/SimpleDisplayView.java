package com.didi.ride.component.simpledisplay.view;

import com.didi.onecar.base.ComponentView;

/**
 * Generic view that renders one data object handed to bind.
 */
public interface SimpleDisplayView<T> extends ComponentView {
    void bind(T data);

    void setCallback(DisplayCallback callback);

    interface DisplayCallback {

    }
}
