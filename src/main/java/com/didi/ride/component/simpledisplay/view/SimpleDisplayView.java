package com.didi.ride.component.simpledisplay.view;

import com.didi.onecar.base.ComponentView;

/**
 * Generic view that renders one data object handed to bind.
 */
public interface SimpleDisplayView<T> extends ComponentView {
    /**
     * The presenters hand the data over by bind; the views show it in updateData.
     */
    default void bind(T data) {
        updateData(data);
    }

    void updateData(T data);

    /**
     * DisplayCallback declares nothing to call back, so a view has nothing to keep of it; the
     * views report clicks through setOnSimpleClickListener.
     */
    default void setCallback(DisplayCallback callback) {
    }

    void setOnSimpleClickListener(OnSimpleClickListener listener);

    interface DisplayCallback {

    }

    interface OnSimpleClickListener {

        /**
         * The action is view-defined, such as a clicked view's id or a constant like
         * ACTION_CONFIRM.
         */
        void onSimpleClick(int action);
    }
}
