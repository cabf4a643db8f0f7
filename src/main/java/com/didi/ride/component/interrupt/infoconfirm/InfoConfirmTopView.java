/*
 * Contract for the top view: it reports the map's top and bottom padding and calls back when that
 * padding should be reapplied.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import com.didi.onecar.base.DialogEventDispatcher;

public interface InfoConfirmTopView extends DialogEventDispatcher {

    void setCallback(TopViewCallback callback);

    int getMapPaddingTop();

    /**
     * @return 地图下边距
     */
    int getMapPaddingBottom();

    interface TopViewCallback {
        /**
         * 当地图可见区域上下边距需要重置时回调
         */
        void onReset();
    }
}
