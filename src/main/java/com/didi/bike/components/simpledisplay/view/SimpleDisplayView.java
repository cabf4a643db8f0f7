/*
 * Contract for a view that renders one data object and reports taps to one listener as integer
 * action codes.
 */
package com.didi.bike.components.simpledisplay.view;

import com.didi.onecar.base.IView;

public interface SimpleDisplayView<T> extends IView {

    void updateData(T data);

    void setOnSimpleClickListener(OnSimpleClickListener listener);

    interface OnSimpleClickListener {

        void onSimpleClick(int action);
    }
}
